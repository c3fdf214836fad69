/*
 * Shows a panel that slides in and lists video types read from the local database. Each name is
 * picked for the current language. Tapping a row passes its id to the VideoTypeFilterListener and
 * hides the panel. m_lnlAll is the host container: showDialog makes it visible and animates in.
 * hideDialog only starts the exit animations, and the end of slideright sets the container to
 * GONE. setVideoTypeFilterListener must be called before a row is tapped, since onItemClick calls
 * the listener directly.
 */
package com.zendeno.gyroboard.videocenter;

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
import com.zendeno.gyroboardlib.model.VideoTypeData;
import com.zendeno.gyroboardlib.model.VideoTypeData2;
import com.zendeno.gyroboardlib.model.VideoTypeData2Dao;
import com.zendeno.gyroboardlib.model.VideoTypeDataDao;
import com.zendeno.gyroboardlib.Utility;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RightMenuFragment extends Fragment {

    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
    TextView txvCancel;
    protected View m_lnlAll;
    protected RelativeLayout m_lnlMain;
    LinearLayout lnlBackground;
    ListView lsvVideoType;
    Animation fadein;
    Animation fadeout;
    Animation slideleft;
    Animation slideright;
    private DatabaseAccessor databaseAccessor;

    /**
     * showDialog sets it false, and releasing back on the panel sets it true.
     */
    private boolean mIsBackClicked;
    private boolean mIsDateScrolled;

    /**
     * 視個人設計取用
     */
    public interface VideoTypeFilterListener {
        void onFilterChanged(String filterId);
    }

    private VideoTypeFilterListener mVideoTypeFilterListener = null;

    public VideoTypeFilterListener getVideoTypeFilterListener() {
        return mVideoTypeFilterListener;
    }

    public void setVideoTypeFilterListener(final VideoTypeFilterListener videoTypeFilterListener) {
        mVideoTypeFilterListener = videoTypeFilterListener;
    }

    /**
     * The title is stored in the arguments under "txvTitle".
     */
    static RightMenuFragment newInstance(String strTitle) {
        RightMenuFragment fragment = new RightMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("txvTitle", strTitle);
        fragment.setArguments(bundle);
        return fragment;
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
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        databaseAccessor = DatabaseManager.getDBMANAGER(getActivity()).createDatabaseAccessor();
        View v = inflater.inflate(R.layout.fragment_dialog_video_types, container, false);
        fadein = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        fadeout = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
        slideleft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left);
        slideright = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right);
        // This end handler is what hides the container, so hideDialog never changes visibility
        // itself.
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
        // fillAfter keeps each animation's end state, so the panel stays slid in or out and the
        // background stays faded.
        fadein.setFillAfter(true);
        fadeout.setFillAfter(true);
        slideleft.setFillAfter(true);
        slideright.setFillAfter(true);
        fadein.setFillBefore(false);
        fadeout.setFillBefore(false);
        slideleft.setFillBefore(false);
        slideright.setFillBefore(false);

        lsvVideoType = (ListView) v.findViewById(R.id.lsvVideoType);

        // This must follow the findViewById above, because updateList2 sets the adapter on
        // lsvVideoType.
        updateList2();

        lsvVideoType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes lstVideoTypes, the same list the current adapter was built
                // from.
                VideoTypeData videoTypeData = lstVideoTypes.get(i);
                mVideoTypeFilterListener.onFilterChanged(videoTypeData.getId());
                hideDialog();
            }
        });

        m_lnlMain = (RelativeLayout) v.findViewById(R.id.lnlMain);
        // The panel animates in as soon as the view is built, so it first appears shown.
        m_lnlMain.startAnimation(slideleft);
        m_lnlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDialog();
            }
        });

        lnlBackground = (LinearLayout) v.findViewById(R.id.lnlBackground);
        lnlBackground.startAnimation(fadein);

        initElement(savedInstanceState);
        initVars();
        // The container passed in, not the inflated view, is what show and hide toggle.
        m_lnlAll = container;
        return v;
    }

    List<VideoTypeData> lstVideoTypes = null;
    /**
     * Lists VideoTypeData rows as stored, with the listitem_video_center layout, and replaces
     * lstVideoTypes.
     */
    public void updateList() {
        VideoTypeDataDao videoTypeDataDao = AppController.getInstance().getDaoSession().getVideoTypeDataDao();
        lstVideoTypes = videoTypeDataDao.loadAll();

        VideoTypeAdapter adapt = new VideoTypeAdapter(getActivity(), R.layout.listitem_video_center, lstVideoTypes);
        lsvVideoType.setAdapter(adapt);
    }

    /**
     * Builds VideoTypeData from VideoTypeData2 rows, using unique_id as the id and a name chosen
     * by locale. The result is shown with the listitem_game_center layout.
     */
    public void updateList2() {
        String lcid;

        // Maps the locale's language and country to the Windows LCID used as a key in item_name:
        // zh_TW gives 1028, zh_CN gives 2052, and anything else gives 1033. A script, as in
        // "zh_TW_#Hant", does not change the id.
        switch (Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()) {
            case "zh_TW":
                lcid = "1028";
                break;
            case "zh_CN":
                lcid = "2052";
                break;
            default:
                lcid = "1033";
                break;
        }


        VideoTypeData2Dao videoTypeDataDao = AppController.getInstance().getDaoSession().getVideoTypeData2Dao();
        List<VideoTypeData2> lstVideoTypes2 = videoTypeDataDao.loadAll();

        lstVideoTypes = new ArrayList<>();
        for (VideoTypeData2 videoTypeData2 : lstVideoTypes2) {
            VideoTypeData videoTypeData = new VideoTypeData();
            videoTypeData.setId(videoTypeData2.getUnique_id());

            // Get Name
            String jsonString = videoTypeData2.getItem_name();
            // item_name is either a JSON object keyed by LCID or a plain name (also null, or text
            // that is not JSON), which is used as it stands.
            JsonElement jsonElement = Utility.parseLocalized(jsonString);
            // For example, item_name {"1033":"Jumps","2052":"Tiao"} under zh_TW has no "1028" key,
            // so the first entry gives "Jumps".
            if (jsonElement.isJsonObject()) {
                // Without the current lcid key, the object's first entry is used.
                videoTypeData.setName(Utility.localizedEntry(jsonElement.getAsJsonObject(), lcid).getAsString());
            }
            else {
                videoTypeData.setName(videoTypeData2.getItem_name());
            }

            lstVideoTypes.add(videoTypeData);
        }

        VideoTypeAdapter adapt = new VideoTypeAdapter(getActivity(), R.layout.listitem_game_center, lstVideoTypes);
        lsvVideoType.setAdapter(adapt);
    }


    protected void initElement(Bundle savedInstanceState){
    }

    /**
     * Returns whether the container was on screen. Only then are the exit animations started, and
     * slideright's end sets it to GONE.
     */
    public boolean hideDialog(){
        // isShown is false if the container or any ancestor is not visible.
        boolean bCanceled = m_lnlAll.isShown();
        if(bCanceled) {
            lnlBackground.startAnimation(fadeout);
            m_lnlMain.startAnimation(slideright);
        }
        return bCanceled;
    }

    public void showDialog() {
        mIsBackClicked = false;
        // Visibility is set first so the entry animations run on a visible view.
        m_lnlAll.setVisibility(View.VISIBLE);
        lnlBackground.startAnimation(fadein);
        m_lnlMain.startAnimation(slideleft);

        //將控制往上一層傳遞
        lnlBackground.setFocusable(true);
        // The background must be focusable and hold focus, or its key listener would never get the
        // back key.
        lnlBackground.setFocusableInTouchMode(true);
        lnlBackground.requestFocus();
        lnlBackground.setOnKeyListener(mBackKeyListener);
    }

    private void initVars() {
    }

    private View.OnKeyListener mBackKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Both down and up of back are consumed, so the activity never sees them. Only the
            // release hides the panel, so one press hides it once.
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    mIsBackClicked = true;
                    hideDialog();
                }
                return true;
            }
            return false;
        }
    };
}
