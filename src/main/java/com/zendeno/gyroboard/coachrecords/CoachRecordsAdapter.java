/*
 * Turns coach records into list rows showing their update time and an image, preferring the
 * preview and falling back to the full image, with a progress bar while neither exists. Outside
 * edit mode a tap on a row opens ImageViewerActivity, downloading the full image first when the
 * record lacks it. The image string reaches the viewer as a sticky EventBus post. The owning
 * activity switches edit mode with setEditting and then calls notifyDataSetChanged, because
 * getView reads the flag only when it binds a row.
 */
package com.zendeno.gyroboard.coachrecords;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendeno.gyroboard.R;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.Account;
import com.zendeno.gyroboardlib.model.GyroCoachRecordData;
import com.zendeno.messages.PicEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoachRecordsAdapter extends ArrayAdapter<GyroCoachRecordData> {
    String url = "http://services.hanselandpetal.com/photos/";
    private Context context;

    /**
     * The same list object the activity passed in, which ArrayAdapter also uses, so remove, set
     * and get here all act on the activity's list.
     */
    private List<GyroCoachRecordData> recordList;
    /**
     * The record last tapped; the download callback writes the downloaded image into it.
     */
    GyroCoachRecordData currentData;
    private ProgressDialog dialog;

    /**
     * Account read at construction, whose session id and token authorize full-image downloads.
     */
    private Account mAccount;
    private boolean isEditting=false;

    /**
     * Reads the account from the database on each construction, so a new adapter picks up the
     * current session.
     */
    public CoachRecordsAdapter(Context context, int resource, List<GyroCoachRecordData> objects) {
        super(context, resource, objects);
        this.context = context;
        recordList = objects;
        DatabaseAccessor mDatabaseAccessor=DatabaseManager.getDBMANAGER(context).createDatabaseAccessor();
        mAccount=Account.getAccount(mDatabaseAccessor);
    }

    public void setEditting(boolean isEditting){
        this.isEditting=isEditting;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are recycled, so every branch below sets each visibility and the click listener
        // explicitly, or a reused row would keep the state of the record it showed before.
        View customView;
        if (convertView == null) {
            customView = LayoutInflater.from(getContext()).inflate(R.layout.checkable_linear_layout, parent, false);
        } else {
            customView = convertView;
        }

        ProgressBar pgbImage = (ProgressBar) customView.findViewById(R.id.pgbImage);
        TextView tv = (TextView) customView.findViewById(R.id.txvRecordName);
        ImageView img = (ImageView) customView.findViewById(R.id.imvRecordImage);
        ImageView imvCheck = (ImageView) customView.findViewById(R.id.imvCheck);
        LinearLayout lnlRecord = (LinearLayout)customView.findViewById(R.id.lnlRecord);
        // Reads from recordList instead of getItem; both refer to the same list.
        GyroCoachRecordData data = recordList.get(position);

        // The update time string is shown exactly as the server sent it.
        tv.setText(data.getItem_update_datetime());

        // Prefer the preview image, fall back to the full image, otherwise show progress
        if(!TextUtils.isEmpty(data.getItem_preview_data())){
            Bitmap myBitmap = Utility.decryptImageString(data.getItem_preview_data());
            img.setImageBitmap(myBitmap);
            pgbImage.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
        }else{
            if(!TextUtils.isEmpty(data.getItem_data())){
                Bitmap myBitmap = Utility.decryptImageString(data.getItem_data());
                img.setImageBitmap(myBitmap);
                pgbImage.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
            }else{
                pgbImage.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
            }
        }

        // In edit mode the listener is removed, so a tap only toggles the row's check and never
        // opens the viewer.
        if(isEditting){
            imvCheck.setVisibility(View.VISIBLE);
            lnlRecord.setOnClickListener(null);
        }else{
            imvCheck.setVisibility(View.GONE);
            // The tag carries this row's record to the listener, which reads it back from the
            // tapped view.
            lnlRecord.setTag(data);
            lnlRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GyroCoachRecordData data=(GyroCoachRecordData) v.getTag();
                    currentData=data;

                    // A full image already stored on the record opens immediately; otherwise it is
                    // downloaded first, and the stored copy makes the next tap on it immediate.
                    if(!TextUtils.isEmpty(data.getItem_data())) {
                        Intent mainIntent = new Intent();
                        if (mainIntent != null) {
                            mainIntent.setClass(context, ImageViewerActivity.class);
                            context.startActivity(mainIntent);
                        }
                        // A sticky post keeps the image string so a subscriber that registers
                        // after this call still receives it, which matters because startActivity
                        // returns before the viewer exists.
                        EventBus.getDefault().postSticky(currentData.getItem_data());
                    }else {
                        // The modal dialog blocks further taps while the full image downloads.
                        dialog = ProgressDialog.show(context, context.getResources().getString(R.string.loading), context.getResources().getString(R.string.plz_wait), true);
                        // The row position goes with the request and comes back as index in the
                        // callback, where it chooses the list slot to write.
                        Utility.imageDownload2(AppController.getInstance(),
                                position,
                                data.getUnique_id(),
                                mAccount.serviceSSOId(),
                                mAccount.serviceSSOToken(),
                                new Utility.PicFinishedCallback2() {
                                    @Override
                                    public void finishedCallback(int index,String base64String) {
                                        dialog.dismiss();
                                        currentData.setItem_data(base64String);
                                        // Storing the image on the record lets getView use it as
                                        // the fallback when the preview is missing.
                                        recordList.set(index,currentData);
                                        Intent mainIntent = new Intent();
                                        if (mainIntent != null) {
                                            mainIntent.setClass(context, ImageViewerActivity.class);
                                            context.startActivity(mainIntent);
                                        }
                                        EventBus.getDefault().postSticky(currentData.getItem_data());
                                    }
                                });
                    }
                }
            });
        }

        return customView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicEvent(PicEvent event) {
    }
}
