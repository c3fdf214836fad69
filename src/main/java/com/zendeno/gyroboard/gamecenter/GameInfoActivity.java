/*
 * Shows one game's details, read from the nested bundle in the starting intent, and lets the user
 * request its download. onCreate copies the extras into fields and loads the account and all game
 * type rows. It then fills the title, rating, download count, size, intro and picture, and looks
 * up the game type's display name for the device locale. The download button opens the same
 * confirmation dialog the list adapter uses, whose OK button sends the download request; the
 * cancel label closes the screen.
 */
package com.zendeno.gyroboard.gamecenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeno.gyroboard.R;
import com.zendeno.gyroboard.materialdialogs.DialogAction;
import com.zendeno.gyroboard.materialdialogs.MaterialDialog;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.Account;
import com.zendeno.gyroboardlib.model.GameTypeData2;
import com.zendeno.gyroboardlib.model.GameTypeData2Dao;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class GameInfoActivity extends AppCompatActivity {

    /**
     * Extra name under which the nested bundle arrives; the TAG_ constants below are keys inside
     * that bundle.
     */
    public static final String BUNDLE_GAME_INFO = "BUNDLE_GAME_INFO";
    public static final String TAG_GAME_INFO_BUNDLE_ID = "TAG_GAME_INFO_BUNDLE_ID";
    public static final String TAG_GAME_INFO_NAME = "TAG_GAME_INFO_NAME";
    public static final String TAG_GAME_INFO_RATE = "TAG_GAME_INFO_RATE";
    public static final String TAG_GAME_INFO_TYPE = "TAG_GAME_INFO_TYPE";
    public static final String TAG_GAME_INFO_DOWNLOADTIMES = "TAG_GAME_INFO_DOWNLOADTIMES";
    public static final String TAG_GAME_INFO_SIZE = "TAG_GAME_INFO_SIZE";
    public static final String TAG_GAME_INFO_INTRO = "TAG_GAME_INFO_INTRO";
    public static final String TAG_GAME_INFO_PICTUREURL = "TAG_GAME_INFO_PICTUREURL";

    /**
     * These initial values remain only when the intent carries no nested bundle.
     */
    private String strGameBundleId = "";
    private String strGameName = "";
    private float fRate = 0.0f;
    /**
     * Compared with each game type's unique id in onCreate to pick the type label.
     */
    private String iGameType = "GAME_FILTER_MYGAME2";
    private long lDownloadTimes = 0L;
    private double dSize = 0.00;
    private String strGameIntro = "";
    private String strGamePhotoUrl = "";

    private TextView txtLabel;

    private ImageView imvDownload;
    private TextView imvCancel;

    private RatingBar rtbRatingBar;
    private TextView txvGameType;
    private TextView txvDownloadTimes;
    private TextView txvFileSize;
    private TextView txvGameIntro;
    private ImageView imvGamePicture;

    /**
     * Read in onCreate; its SSO credentials go with each download request sent from the dialog.
     */
    private Account mAccount = null;
    private DatabaseAccessor mDatabaseAccessor = null;
    private Toast mToast;
    /**
     * Every game type row, loaded in onCreate and searched for the one matching iGameType.
     */
    List<GameTypeData2> lstGameTypes = null;

    public static String[] users = new String[]{
            "Aaron",
            "Bella",
            "Carl",
            "Dana",
            "Ethan",
            "Fiona"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隱藏標題
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before content is set, so requestWindowFeature has to
        // come first.
        setContentView(R.layout.fragment_game_info);

        // With the nested bundle, a missing string key yields null, since getString has no default
        // there, while the numeric keys fall back to 0.
        Bundle bundle = this.getIntent().getBundleExtra(GameInfoActivity.BUNDLE_GAME_INFO);
        if (bundle != null) {
            strGameBundleId = bundle.getString(GameInfoActivity.TAG_GAME_INFO_BUNDLE_ID);
            strGameName = bundle.getString(GameInfoActivity.TAG_GAME_INFO_NAME);
            fRate = bundle.getFloat(GameInfoActivity.TAG_GAME_INFO_RATE, 0.0f);
            iGameType = bundle.getString(GameInfoActivity.TAG_GAME_INFO_TYPE);
            lDownloadTimes = bundle.getLong(GameInfoActivity.TAG_GAME_INFO_DOWNLOADTIMES, 0L);
            dSize = bundle.getDouble(GameInfoActivity.TAG_GAME_INFO_SIZE, 0.00);
            strGameIntro = bundle.getString(GameInfoActivity.TAG_GAME_INFO_INTRO);
            strGamePhotoUrl = bundle.getString(GameInfoActivity.TAG_GAME_INFO_PICTUREURL);
        }

        mDatabaseAccessor = DatabaseManager
                .getDBMANAGER(this).createDatabaseAccessor();

        // loadAll reads every game type row each time the screen is created.
        GameTypeData2Dao gameTypeData2Dao = AppController.getInstance().getDaoSession().getGameTypeData2Dao();
        lstGameTypes = gameTypeData2Dao.loadAll();
        mAccount = Account.getAccount(mDatabaseAccessor);

        txtLabel = (TextView)findViewById(R.id.txtLabel);
        txtLabel.setText(strGameName);

        imvDownload = (ImageView) findViewById(R.id.imvDownload);
        imvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is recomputed from dSize on each tap, e.g. 1572864 bytes / 1024 / 1024
                // = 1.50, formatted with the default locale.
                String strGameSize = String.format("%.2f", dSize/1024/1024);

                showCustomView(strGameBundleId, strGameName, strGameSize+"MB", "900MB");
            }
        });

        imvCancel = (TextView)findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rtbRatingBar = (RatingBar)findViewById(R.id.rtbRatingBar);
        rtbRatingBar.setRating(fRate);

        txvGameType = (TextView)findViewById(R.id.txvGameType);
        // Maps the device locale to the key used in the game type's JSON name. The match is on
        // language and country, whatever the script, so variants such as zh_HK fall back to "1033".
        String lcid = "1033"; //1033 = en-US, 1028 zh-TW, 2052 zh-CN
        Locale locale = Locale.getDefault();

        // The key joins language and country, e.g. zh_TW. A device locale with no country gives
        // zh_, which matches no case and keeps 1033.
        switch(locale.getLanguage() + "_" + locale.getCountry())
        {
            case "zh_TW":
                lcid = "1028";
                break;

            case "zh_CN":
                lcid = "2052";
                break;
            case "en_US": //En
                break;
        }

        // Only the first type whose unique id equals iGameType is used. If none matches, or
        // iGameType is null so equals returns false, the type label keeps its layout text.
        for(GameTypeData2 gameTypeData : lstGameTypes){
            if(gameTypeData.getUnique_id().equals(iGameType)){
                // item_name is either a JSON object of names keyed by locale code (without lcid, its
                // first entry is shown), or plain text (also null, or text that is not JSON) that is
                // shown unchanged.
                JsonElement tGameType = Utility.parseLocalized(gameTypeData.getItem_name());
                if(tGameType.isJsonObject()){
                    txvGameType.setText(Utility.localizedEntry(tGameType.getAsJsonObject(), lcid).getAsString());
                }else{
                    txvGameType.setText(gameTypeData.getItem_name());
                }
                break;
            }
        }

        txvDownloadTimes = (TextView)findViewById(R.id.txvDownloadTimes);
        // Shown as a plain decimal number with no digit grouping.
        txvDownloadTimes.setText(""+lDownloadTimes);
        txvFileSize = (TextView)findViewById(R.id.txvFileSize);
        // Same megabyte conversion as the download dialog, so both show the same figure.
        String strGameSize = String.format("%.2f", dSize/1024/1024);
        txvFileSize.setText(strGameSize+"MB");
        txvGameIntro = (TextView)findViewById(R.id.txvGameIntro);
        txvGameIntro.setText(strGameIntro);

        imvGamePicture = (ImageView)findViewById(R.id.imvGamePicture);
        // No resize call here, unlike the list's fixed 160x90 dp thumbnails.
        Picasso.with(getBaseContext()).load(strGamePhotoUrl).into(imvGamePicture);

    }

    /**
     * Both overrides only call through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Same dialog as the list adapter's, built on this activity. Both sizes are written into its
     * custom view before it is shown, and the request is sent only on OK.
     */
    public void showCustomView(final String bundleId, String gameName, String gameSize, String setupboxSize) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(gameName)
                .customView(R.layout.dialog_customview, true)
                .positiveColorRes(R.color.pink_transparent)
                .negativeColorRes(R.color.pink_transparent)
                .positiveText(R.string.action_ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Tokens are read when OK is pressed; the device token comes from Prefs
                        // under KEY_DEVICE_TOKEN.
                        String firebaseToken = FirebaseInstanceId.getInstance().getToken();
                        String deviceToken = Prefs.getPreference(GameInfoActivity.this, "KEY_DEVICE_TOKEN");
                        // The toast and the device ID update run only when returnCode is 0; any other
                        // code shows its error.
                        Utility.requestDownload(mAccount.serviceSSOId(), mAccount.serviceSSOToken(), firebaseToken, deviceToken, bundleId, new Account.FinishedCallback() {
                            @Override
                            public void finishedCallback(int returnCode) {
                                if (returnCode != 0) {
                                    Toast.makeText(GameInfoActivity.this, Utility.stringFromErrorCode(GameInfoActivity.this, returnCode), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mAccount.setLoginDeviceID(1L);
                                Toast.makeText(GameInfoActivity.this, "正在開始下載", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).build();

        TextView txvGameSize = (TextView) dialog.getCustomView().findViewById(R.id.txvGameSize);
        txvGameSize.setText(gameSize);
        TextView txvSetupboxSize = (TextView) dialog.getCustomView().findViewById(R.id.txvSetupboxSize);
        txvSetupboxSize.setText(setupboxSize);

        dialog.show();
    }

    /**
     * Cancels any earlier toast first, so a new message replaces the old one instead of queueing
     * behind it.
     */
    private void showToast(String message) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }

        mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        mToast.show();
    }

}
