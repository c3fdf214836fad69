/*
 * Shows the detail screen for one video, built from values that another screen packs into a Bundle
 * nested under BUNDLE_VIDEO_INFO with the TAG_VIDEO_INFO_* keys. onCreate copies those values into
 * fields and loads the account and every stored video type. It then fills in the title, rating,
 * type name, download count, size and intro, and loads the picture through Picasso. The download
 * image opens a confirmation dialog whose OK button requests the download for the current account
 * and reports the result in a toast. The cancel label closes the screen.
 */
package com.zendeno.gyroboard.videocenter;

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
import com.zendeno.gyroboardlib.model.VideoTypeData;
import com.zendeno.gyroboardlib.model.VideoTypeDataDao;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoInfoActivity extends AppCompatActivity {
    /**
     * Key of the nested Bundle. The TAG_ keys below name the values inside it, and senders must
     * use these same constants for onCreate to find them.
     */
    public static final String BUNDLE_VIDEO_INFO                = "BUNDLE_VIDEO_INFO";
    public static final String TAG_VIDEO_INFO_BUNDLE_ID         = "TAG_VIDEO_INFO_BUNDLE_ID";
    public static final String TAG_VIDEO_INFO_NAME              = "TAG_VIDEO_INFO_NAME";
    public static final String TAG_VIDEO_INFO_RATE              = "TAG_VIDEO_INFO_RATE";
    public static final String TAG_VIDEO_INFO_TYPE              = "TAG_VIDEO_INFO_TYPE";
    public static final String TAG_VIDEO_INFO_DOWNLOADTIMES     = "TAG_VIDEO_INFO_DOWNLOADTIMES";
    public static final String TAG_VIDEO_INFO_SIZE              = "TAG_VIDEO_INFO_SIZE";
    public static final String TAG_VIDEO_INFO_INTRO             = "TAG_VIDEO_INFO_INTRO";
    public static final String TAG_VIDEO_INFO_PICTUREURL        = "TAG_VIDEO_INFO_PICTUREURL";

    public static String[] users = {"User1", "User2", "User3", "User4", "User5", "User6"};

    private TextView imvCancel;
    private ImageView imvVideoPicture;
    private TextView txtLabel;
    private ImageView imvDownload;
    private RatingBar rtbRatingBar;
    private TextView txvVideoType;
    private TextView txvDownloadTimes;
    private TextView txvFileSize;
    private TextView txvVideoIntro;
    /**
     * The initial values stay only when the intent carries no BUNDLE_VIDEO_INFO bundle.
     */
    private String strVideoBundleId = "";
    private String strVideoName = "";
    private float fRate = 0;
    /**
     * -3 survives only without a bundle. A bundle that lacks the key makes getInt return 0
     * instead.
     */
    private int iVideoType = -3;
    private long lDownloadTimes = 0;
    private double dSize = 0;
    private String strVideoIntro = "";
    private String strVideoPhotoUrl = "";
    private Account mAccount    = null;
    private DatabaseAccessor mDatabaseAccessor = null;

    /**
     * Filled by loadAll in onCreate and used only to find the display name for iVideoType.
     */
    List<VideoTypeData> lstVideoTypes = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so this call
        // must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_video_info);

        Bundle bundle = getIntent().getBundleExtra(BUNDLE_VIDEO_INFO);
        if (bundle != null) {
            // getString without a default gives null for a missing key, replacing the "" initial
            // value.
            strVideoBundleId = bundle.getString(TAG_VIDEO_INFO_BUNDLE_ID);
            strVideoName = bundle.getString(TAG_VIDEO_INFO_NAME);
            fRate = bundle.getFloat(TAG_VIDEO_INFO_RATE, 0);
            iVideoType = bundle.getInt(TAG_VIDEO_INFO_TYPE);
            lDownloadTimes = bundle.getLong(TAG_VIDEO_INFO_DOWNLOADTIMES, 0);
            dSize = bundle.getDouble(TAG_VIDEO_INFO_SIZE, 0);
            strVideoIntro = bundle.getString(TAG_VIDEO_INFO_INTRO);
            strVideoPhotoUrl = bundle.getString(TAG_VIDEO_INFO_PICTUREURL);
        }

        // The account has to be loaded before the download dialog runs, because the dialog's OK
        // handler reads mAccount's SSO id and token.
        mDatabaseAccessor = DatabaseManager.getDBMANAGER(this).createDatabaseAccessor();

        VideoTypeDataDao videoTypeDataDao = AppController.getInstance().getDaoSession().getVideoTypeDataDao();
        lstVideoTypes = videoTypeDataDao.loadAll();

        mAccount = Account.getAccount(mDatabaseAccessor);

        txtLabel = (TextView)findViewById(R.id.txtLabel);
        txtLabel.setText(strVideoName);

        imvDownload = (ImageView)findViewById(R.id.imvDownload);
        imvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the size from the intent with "MB" appended (12.5 gives "12.5MB") and the
                // same fixed "900MB" string as the adapter.
                showCustomView(strVideoBundleId, strVideoName, dSize + "MB", "900MB");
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

        txvVideoType = (TextView)findViewById(R.id.txvVideoType);
        // Shows the name of the first type whose id equals iVideoType, then stops. If nothing
        // matches, the label keeps the text from its layout.
        for (VideoTypeData videoTypeData : lstVideoTypes) {
            if (videoTypeData.getId().equals(iVideoType)) {
                txvVideoType.setText(videoTypeData.getName());
                break;
            }
        }

        txvDownloadTimes = (TextView)findViewById(R.id.txvDownloadTimes);
        // Appending "" turns the long into a CharSequence for setText, so 42 becomes "42".
        txvDownloadTimes.setText(lDownloadTimes + "");

        txvFileSize = (TextView)findViewById(R.id.txvFileSize);
        // Double.toString formatting keeps a trailing ".0" on whole numbers, so a size of 300
        // shows as "300.0MB".
        txvFileSize.setText(dSize + "MB");

        txvVideoIntro = (TextView)findViewById(R.id.txvVideoIntro);
        txvVideoIntro.setText(strVideoIntro);

        imvVideoPicture = (ImageView)findViewById(R.id.imvVideoPicture);
        Picasso.with(getBaseContext()).load(strVideoPhotoUrl).into(imvVideoPicture);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Same flow as the adapter's dialog, but with this activity as the context for the dialog, the
     * preference lookup and the toasts.
     */
    public void showCustomView(final String bundleId, String videoName, String videoSize, String setupboxSize) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(videoName)
                .customView(R.layout.dialog_customview, true)
                .positiveText(R.string.action_ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        final String firebaseToken = FirebaseInstanceId.getInstance().getToken();
                        final String deviceToken = Prefs.getPreference(VideoInfoActivity.this, "KEY_DEVICE_TOKEN");
                        Utility.requestDownload(mAccount.serviceSSOId(), mAccount.serviceSSOToken(), firebaseToken, deviceToken, bundleId, new Account.FinishedCallback() {
                            @Override
                            public void finishedCallback(int returnCode) {
                                // Only a returnCode of 0 sets the login device id to 1 and shows
                                // the toast; any other code shows its error.
                                if (returnCode != 0) {
                                    Toast.makeText(VideoInfoActivity.this, Utility.stringFromErrorCode(VideoInfoActivity.this, returnCode), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mAccount.setLoginDeviceID(1L);

                                Toast.makeText(VideoInfoActivity.this, "正在開始下載", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).build();

        TextView txvVideoSize = (TextView)dialog.getCustomView().findViewById(R.id.txvVideoSize);
        txvVideoSize.setText(videoSize);

        TextView txvSetupboxSize = (TextView)dialog.getCustomView().findViewById(R.id.txvSetupboxSize);
        txvSetupboxSize.setText(setupboxSize);

        dialog.show();
    }

    /**
     * Keeps the last toast so that showToast can cancel it before showing the next one.
     */
    private android.widget.Toast mToast = null;
    private void showToast(String message) {
        if(mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
