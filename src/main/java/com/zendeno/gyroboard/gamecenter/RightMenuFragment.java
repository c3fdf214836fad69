/*
 * Shows a side panel that lists game types from the local database and passes the chosen type's id
 * to a listener. onCreateView loads the enter and exit animations, fills the list and slides the
 * panel in. hideDialog slides it out, and the end of the slide-out hides the parent container.
 * showDialog makes the container visible again, replays the enter animations and takes focus so
 * the back-key listener can close the panel. Item taps, taps on the main panel and the back key
 * all go through hideDialog.
 */
package com.zendeno.gyroboard.gamecenter;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeno.gyroboard.R;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.model.GameTypeData;
import com.zendeno.gyroboardlib.model.GameTypeData2;
import com.zendeno.gyroboardlib.model.GameTypeData2Dao;
import com.zendeno.gyroboardlib.model.GameTypeDataDao;
import com.zendeno.gyroboardlib.Utility;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RightMenuFragment  extends Fragment {
    /**
     * Receives the id of the tapped game type, taken from GameTypeData.getId().
     */
    public interface GameTypeFilterListener {
        public void onFilterChanged(String gameTypeId);
    }

    /**
     * Holds the container passed to onCreateView, not the fragment's own view, so hiding sets the
     * whole parent GONE and showDialog makes it VISIBLE again.
     */
    protected View m_lnlAll;

    /**
     * Set true when the back key closes the panel and reset to false by showDialog.
     */
    private boolean mIsBackClicked;
    protected RelativeLayout m_lnlMain;
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Loaded in onCreateView; each keeps its end state after running because fillAfter is set on
     * it.
     */
    Animation fadein, fadeout, slideleft, slideright;

    TextView txvCancel;
    LinearLayout lnlBackground;
    ListView lsvGameType;
    private GameTypeFilterListener mGameTypeFilterListener = null;
    /**
     * Backs the adapter in use, and item clicks index it by list position, so updateList and
     * updateList2 replace it together with the adapter.
     */
    List<GameTypeData> lstGameTypes = null;
    private DatabaseAccessor databaseAccessor;

    private boolean mIsDateScrolled;
    public GameTypeFilterListener getGameTypeFilterListener() {
        return mGameTypeFilterListener;
    }

    public void setGameTypeFilterListener(GameTypeFilterListener gameTypeFilterListener) {
        mGameTypeFilterListener = gameTypeFilterListener;
    }

    /**
     * Stores the title under the argument key "txvTitle" in the fragment's arguments bundle.
     */
    static RightMenuFragment newInstance(String txvTitle) {
        RightMenuFragment dialog = new RightMenuFragment();
        Bundle args = new Bundle();
        args.putString("txvTitle", txvTitle);
        dialog.setArguments(args);
        return dialog;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        databaseAccessor = DatabaseManager.getDBMANAGER(getActivity()).createDatabaseAccessor();
        View v = inflater.inflate(R.layout.fragment_dialog_game_types, container, false);

        //動畫宣告
        fadein = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        fadeout = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
        slideleft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left);
        slideright = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right);
        // Hiding finishes only when the slide-out ends: the container turns GONE here, after the
        // animation, so the panel is seen sliding away first.
        slideright.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                m_lnlAll.setVisibility(View.GONE);
            }
        });
        //動畫填充設定
        fadein.setFillAfter(true);
        fadeout.setFillAfter(true);
        slideleft.setFillAfter(true);
        slideright.setFillAfter(true);
        fadein.setFillBefore(false);
        fadeout.setFillBefore(false);
        slideleft.setFillBefore(false);
        slideright.setFillBefore(false);

        lsvGameType = (ListView)v.findViewById(R.id.lsvGameType);
        // Needs lsvGameType, found just above; the localized list it builds is what the click
        // handler below indexes.
        updateList2();
        lsvGameType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameTypeData gameTypeData = lstGameTypes.get(position);
                // A listener must be set through setGameTypeFilterListener before any tap, because
                // it is called directly here.
                mGameTypeFilterListener.onFilterChanged(gameTypeData.getId());
                hideDialog();
            }
        });



        m_lnlMain = (RelativeLayout) v.findViewById(R.id.lnlMain);
        m_lnlMain.startAnimation(slideleft);
        m_lnlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
        lnlBackground = (LinearLayout) v.findViewById(R.id.lnlBackground);
        lnlBackground.startAnimation(fadein);
        initElement(savedInstanceState);
        initVars();
        // Assigned only after the views are built; hideDialog and the slide-out end listener read
        // it later.
        m_lnlAll = container;
        return v;
    }

    /**
     * Loads GameTypeData rows as stored, without the per-locale name handling that updateList2
     * does.
     */
    public void updateList() {
        GameTypeDataDao gameTypeDataDao = AppController.getInstance().getDaoSession().getGameTypeDataDao();
        lstGameTypes = gameTypeDataDao.loadAll();
        GameTypeAdapter adapt = new GameTypeAdapter(getActivity(), R.layout.listitem_game_center, lstGameTypes);
        lsvGameType.setAdapter(adapt);
    }

    public void updateList2() {
        String lcid;
        // Builds a language_country key: a zh-TW locale gives "zh_TW" and lcid "1028", while any
        // other locale, such as en_US or zh_HK, falls to "1033".
        switch (Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()) {
            case "zh_TW":
                lcid = "1028";
                break;
            case "zh_CN":
                lcid = "2052";
                break;
            default:
                lcid = "1033";
        }
        GameTypeData2Dao gameTypeDataDao = AppController.getInstance().getDaoSession().getGameTypeData2Dao();
        List<GameTypeData2> lstGameTypes2 = gameTypeDataDao.loadAll();
        lstGameTypes = new ArrayList<>();
        for (GameTypeData2 gameTypeData2 : lstGameTypes2) {
            GameTypeData gameTypeData = new GameTypeData();
            // The id later passed to the filter listener is the record's unique_id.
            gameTypeData.setId(gameTypeData2.getUnique_id());

            // item_name is either a plain name (also null, or text that is not JSON) or a JSON object
            // keyed by locale id, read by lcid or else by its first entry
            JsonElement jsonElement = Utility.parseLocalized(gameTypeData2.getItem_name());
            // For example, under a zh_CN locale lcid is "2052", so a JSON name is read at that
            // key; a non-object result shows the raw item_name.
            if (jsonElement.isJsonObject())
                 gameTypeData.setName(Utility.localizedEntry(jsonElement.getAsJsonObject(), lcid).getAsString());
            else
                gameTypeData.setName(gameTypeData2.getItem_name());
            lstGameTypes.add(gameTypeData);
        }
        GameTypeAdapter adapt = new GameTypeAdapter(getActivity(), R.layout.listitem_game_center, lstGameTypes);
        lsvGameType.setAdapter(adapt);
    }

    protected void initElement(Bundle savedInstanceState) {
    }
    //取代BACK按鈕動畫
    public boolean hideDialog() {
        // Uses isShown, so a container that is already hidden, or sits inside a hidden parent,
        // starts no animation and returns false.
        boolean visible = m_lnlAll.isShown();
        if (visible) {
            // The container stays visible until the end listener on slideright hides it.
            lnlBackground.startAnimation(fadeout);
            m_lnlMain.startAnimation(slideright);
        }
        return visible;
    }
    //一開始顯示動畫
    public void showDialog() {

        mIsBackClicked = false;
        // The container is made visible before the enter animations start, so they play on a shown
        // view.
        m_lnlAll.setVisibility(View.VISIBLE);
        lnlBackground.startAnimation(fadein);
        m_lnlMain.startAnimation(slideleft);
        // The background takes focus so key events, including BACK, reach mBackKeyListener.
        lnlBackground.setFocusable(true);
        lnlBackground.setFocusableInTouchMode(true);
        lnlBackground.requestFocus();
        lnlBackground.setOnKeyListener(mBackKeyListener);
    }
    private void initVars() {
    }


    private View.OnKeyListener mBackKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = true;
            // Consumes both the down and up BACK events but acts only on ACTION_UP, so one press
            // closes the panel once; other keys return false and pass on.
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    mIsBackClicked = true;
                    hideDialog();
                }
            } else {
                handled = false;
            }
            return handled;
        }
    };
}
