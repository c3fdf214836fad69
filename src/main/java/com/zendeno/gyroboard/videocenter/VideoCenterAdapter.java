/*
 * Feeds a list with rows that each pair two VideoCenterData items, so row p shows items 2p and
 * 2p+1. getView inflates a row, loads both thumbnails through Picasso at one fixed size, and
 * stores each item as its views' tag so the click listeners read it back from the clicked view.
 * Tapping a thumbnail starts VideoPlayerActivity with that item's video URL. Tapping the download
 * label shows a toast for purchased items; otherwise it opens a confirmation dialog whose OK
 * button sends a download request for the account loaded in the constructor.
 * openVideoDetailActivity packs detail fields under VideoInfoActivity's keys so that screen can
 * read them back.
 */
package com.zendeno.gyroboard.videocenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeno.gyroboard.R;
import com.zendeno.gyroboard.materialdialogs.DialogAction;
import com.zendeno.gyroboard.materialdialogs.MaterialDialog;
import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.Account;
import com.zendeno.gyroboardlib.model.VideoCenterData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * getCount and getView read videoList, which is the caller's list kept by reference. They do not
 * use the superclass's storage, which the two-argument super call leaves empty.
 */
public class VideoCenterAdapter extends ArrayAdapter<VideoCenterData> {

    private Context context;
    private List<VideoCenterData> videoList;
    /**
     * Thumbnail box in dp, a 16:9 ratio (160:90). getView converts it to pixels.
     */
    private static int PICSIZE_W = 160;
    private static int PICSIZE_H = 90;
    /**
     * Holds the toast that showToast last displayed, so that a new message cancels it instead of
     * queuing behind it.
     */
    private Toast mToast = null;
    /**
     * Read once from the local database when the adapter is built. The download dialog sends its
     * SSO id and token, and on success the dialog updates its login device id.
     */
    private Account   mAccount = null;

    public VideoCenterAdapter(Context context, int resource, List<VideoCenterData> objects) {
        super(context, resource);
        this.context = context;
        videoList = objects;

        // The accessor is only needed to load the account, so it is not kept as a field.
        DatabaseAccessor mDatabaseAccessor = DatabaseManager.getDBMANAGER(context).createDatabaseAccessor();
        mAccount = Account.getAccount(mDatabaseAccessor);
    }

    // Each row shows two videos side by side
    @Override
    public int getCount() {
        // Rounds up so an odd last item still gets a row. For example, 5 items give 5/2 + 5%2 = 2
        // + 1 = 3 rows, and 4 items give 2 + 0 = 2.
        return videoList.size() == 0 ? 0 : videoList.size() / 2 + videoList.size() % 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so listeners and images are always set on fresh
        // views. With attachToRoot false, the list attaches the row itself.
        View view = inflater.inflate(R.layout.listitem_video_center, parent, false);

        // position*2 is always in range because getCount rounds up. The second index may not be:
        // with 5 items, row 2 reads index 4, and index 5 is past the end, so video2 stays null.
        VideoCenterData video1 = videoList.get(position * 2);
        VideoCenterData video2 = null;
        if (position*2+1 < videoList.size()) {
            video2 = videoList.get(position * 2 + 1);
        }

        LinearLayout lnlVideoImage1 = (LinearLayout)view.findViewById(R.id.lnlVideoImage1);
        TextView tv1 = (TextView) view.findViewById(R.id.txvVideoName1);
        ImageView img1 = (ImageView) view.findViewById(R.id.imvVideoImage1);
        TextView txvDownload1 = (TextView) view.findViewById(R.id.imvDownload1);
        LinearLayout lnlVideoImage2 = (LinearLayout)view.findViewById(R.id.lnlVideoImage2);
        TextView tv2 = (TextView) view.findViewById(R.id.txvVideoName2);
        ImageView img2 = (ImageView) view.findViewById(R.id.imvVideoImage2);
        TextView txvDownload2 = (TextView) view.findViewById(R.id.imvDownload2);

        tv1.setText(video1.getName());
        // Both pixel sizes come from Utility.convertDpToPixel once per row and are reused for the
        // second thumbnail.
        int sizeW = (int) Utility.convertDpToPixel(PICSIZE_W, context);
        int sizeH = (int) Utility.convertDpToPixel(PICSIZE_H, context);
        // Picasso scales the image to exactly sizeW by sizeH pixels before putting it into the
        // ImageView.
        Picasso.with(getContext()).load(video1.getMain_image_url()).resize(sizeW, sizeH).into(img1);

        // The item travels as the view's tag, so the listener takes its data from the clicked view
        // rather than from a captured variable.
        txvDownload1.setTag(video1);
        txvDownload1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoCenterData videoCenterData = (VideoCenterData)v.getTag();
                // An unpurchased item opens the dialog, with its file size suffixed "MB" and the
                // fixed string "900MB" as the two size fields. A purchased item only gets a toast
                // through showToast.
                if (!videoCenterData.getIs_purchased()) {
                    showCustomView(videoCenterData.getBundle_id(), videoCenterData.getName(), videoCenterData.getFilesize() + "MB", "900MB");
                }
                else {
                    showToast("遊戲已下載");
                }
            }
        });

        lnlVideoImage1.setTag(video1);
        lnlVideoImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoCenterData videoCenterData = (VideoCenterData) v.getTag();
                displayVideoPlayerActivity(videoCenterData.getVideo_url());
            }
        });


        // The second slot is wired only when an item exists. Otherwise its text and image are
        // cleared and its download label is hidden, and lnlVideoImage2 gets no listener, so a tap
        // on the empty half does nothing.
        if (video2 != null) {
            tv2.setText(video2.getName());
            Picasso.with(getContext()).load(video2.getMain_image_url()).resize(sizeW, sizeH).into(img2);

            txvDownload2.setTag(video2);
            txvDownload2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoCenterData videoCenterData = (VideoCenterData) v.getTag();
                    if (!videoCenterData.getIs_purchased()) {
                        showCustomView(videoCenterData.getBundle_id(), videoCenterData.getName(), videoCenterData.getFilesize() + "MB", "900MB");
                    }
                    else {
                        showToast("遊戲已下載");
                    }
                }
            });

            lnlVideoImage2.setTag(video2);
            lnlVideoImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoCenterData videoCenterData = (VideoCenterData) v.getTag();
                    displayVideoPlayerActivity(videoCenterData.getVideo_url());
                }
            });
        }
        else {
            tv2.setText(null);
            // Resource id 0 clears the image.
            img2.setImageResource(0);
            txvDownload2.setVisibility(View.GONE);
        }

        return view;

    }

    /**
     * Builds a dialog on the dialog_customview layout, fills its two size fields and shows it.
     * Only the positive button acts: it requests the download of bundleId with the account's
     * credentials and both push tokens.
     */
    public void showCustomView(final String bundleId, String videoName, String videoSize, String setupboxSize) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(videoName)
                .customView(R.layout.dialog_customview, true)
                .positiveText(R.string.action_ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Both tokens are read when OK is pressed, not when the dialog is built.
                        final String firebaseToken = FirebaseInstanceId.getInstance().getToken();
                        final String deviceToken = Prefs.getPreference(context, "KEY_DEVICE_TOKEN");
                        // The outcome comes back as an int code through finishedCallback, not as a
                        // return value.
                        Utility.requestDownload(mAccount.serviceSSOId(), mAccount.serviceSSOToken(), firebaseToken, deviceToken, bundleId, new Account.FinishedCallback() {
                            @Override
                            public void finishedCallback(int returnCode) {
                                // Only a returnCode of 0 sets the login device id to 1 and shows
                                // the toast; any other code shows its error.
                                if (returnCode != 0) {
                                    Toast.makeText(context, Utility.stringFromErrorCode(context, returnCode), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mAccount.setLoginDeviceID(1L);

                                Toast.makeText(context, "正在開始下載", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).build();

        // getCustomView gives the layout inflated by build(), so these lookups have to run after
        // build() and before show().
        TextView txvVideoSize = (TextView)dialog.getCustomView().findViewById(R.id.txvVideoSize);
        txvVideoSize.setText(videoSize);

        TextView txvSetupboxSize = (TextView)dialog.getCustomView().findViewById(R.id.txvSetupboxSize);
        txvSetupboxSize.setText(setupboxSize);

        dialog.show();
    }

    /**
     * Each argument goes into a Bundle under the matching VideoInfoActivity key. That Bundle is
     * then nested as a single extra under BUNDLE_VIDEO_INFO, which is where
     * VideoInfoActivity.onCreate reads it with getBundleExtra.
     */
    public void openVideoDetailActivity(String videoBundleId, String videoName, float fRate, int iVideoCategory, long lDownloadTimes, double dSize, String strVideoIntro, String strVideoPUrl) {
        Bundle displayIntentBundle = new Bundle();
        Intent displayIntent = new Intent();
        displayIntent.setClass(context, VideoInfoActivity.class);

        displayIntentBundle.putString(VideoInfoActivity.TAG_VIDEO_INFO_BUNDLE_ID, videoBundleId);
        displayIntentBundle.putString(VideoInfoActivity.TAG_VIDEO_INFO_NAME, videoName);
        displayIntentBundle.putFloat(VideoInfoActivity.TAG_VIDEO_INFO_RATE, fRate);
        displayIntentBundle.putInt(VideoInfoActivity.TAG_VIDEO_INFO_TYPE, iVideoCategory);
        displayIntentBundle.putLong(VideoInfoActivity.TAG_VIDEO_INFO_DOWNLOADTIMES, lDownloadTimes);
        displayIntentBundle.putDouble(VideoInfoActivity.TAG_VIDEO_INFO_SIZE, dSize);
        displayIntentBundle.putString(VideoInfoActivity.TAG_VIDEO_INFO_INTRO, strVideoIntro);
        displayIntentBundle.putString(VideoInfoActivity.TAG_VIDEO_INFO_PICTUREURL, strVideoPUrl);

        displayIntent.putExtra(VideoInfoActivity.BUNDLE_VIDEO_INFO, displayIntentBundle);
        context.startActivity(displayIntent);

    }

    /**
     * Cancelling the previous toast first means rapid taps replace the message instead of stacking
     * several in a row.
     */
    private void showToast(String message) {
        if(mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Starts the player in direct-URL mode. The URL goes under "Bundle_DirectPlayVideoURL" only
     * when it is non-empty.
     */
    private void displayVideoPlayerActivity(String videoPath) {
        Intent intent = new Intent();
        if (intent != null) {
            intent.setClass(context, VideoPlayerActivity.class);

            Bundle bundle = new Bundle();
            if (bundle != null) {
                bundle.putInt("Bundle_PlayType", VideoPlayerActivity.PlayType_DirectPlayVideoURL);
                try {
                    // TextUtils.isEmpty is true for both null and "". In either case the player
                    // receives only the play type.
                    if (!TextUtils.isEmpty(videoPath)) {
                        bundle.putString("Bundle_DirectPlayVideoURL", videoPath);
                    }
                }
                catch (Exception e) {

                }
                // Unlike openVideoDetailActivity, the keys are put flat into the intent's extras
                // rather than nested under one Bundle key.
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
    }
}
