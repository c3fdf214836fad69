/*
 * Shows coach records stored in the local greenDAO database, newest start time first, in the same
 * list screen as the server-backed variant. onCreate queries the records synchronously and builds
 * the adapter at once, so the Edit and Cancel handlers always find an adapter. Deleting checked
 * rows removes each record from three places in turn: its Firebase entry, the adapter's list and
 * the local table.
 */
package com.zendeno.gyroboard.coachrecords;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendeno.gyroboard.R;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.model.Account;
import com.zendeno.gyroboardlib.model.DaoSession;
import com.zendeno.gyroboardlib.model.GyroCoachRecordData;
import com.zendeno.gyroboardlib.model.GyroCoachRecordDataDao;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.List;

public class CoachRecordsActivity extends Activity{

    /**
     * DAO for the local record table; the same instance serves the initial query and the
     * deletions.
     */
    private GyroCoachRecordDataDao gyroCoachRecordDataDao;

    // Constants
    private static final int INITIAL_DELAY_MILLIS = 300;

    // GUI Components
    private ListView mListView;
    private CoachRecordsAdapter adapt;
    private ProgressBar prbLoading;
    private TextView txvEdit;
    private TextView imvCancel;

    /**
     * Query result handed directly to the adapter, so adapter.remove shrinks this list as well.
     */
    List<GyroCoachRecordData> mShowRecordList;
    private int downloadCount=0;
    private boolean isEditting=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_records);

        // The DAO comes from the application-wide greenDAO session held by AppController.
        DaoSession daoSession = AppController.getInstance().getDaoSession();
        gyroCoachRecordDataDao = daoSession.getGyroCoachRecordDataDao();

        imvCancel = (TextView)findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isEditting){
                    finish();
                }else{
                    isEditting=false;
                    txvEdit.setText(R.string.edit);
                    imvCancel.setText(R.string.back);
                    adapt.setEditting(isEditting);
                    for(int i=0;i<mShowRecordList.size();i++){
                        mListView.setItemChecked(i, false);
                    }
                    adapt.notifyDataSetChanged();
                }
            }
        });

        txvEdit = (TextView)findViewById(R.id.txvEdit);
        txvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First tap enters check mode; the second deletes the checked rows and leaves it.
                isEditting=!isEditting;
                if(isEditting){
                    txvEdit.setText(R.string.delete);
                    imvCancel.setText(R.string.action_cancel);
                    adapt.setEditting(isEditting);
                    for(int i=0;i<mShowRecordList.size();i++){
                        mListView.setItemChecked(i, false);
                    }
                    adapt.notifyDataSetChanged();
                }else{
                    // Must run before the checks are cleared below, because deleteRecords reads
                    // them by position.
                    deleteRecords();
                    txvEdit.setText(R.string.edit);
                    imvCancel.setText(R.string.back);
                    adapt.setEditting(isEditting);
                }
                // Clears checks that would otherwise sit on rows shifted up by the deletions.
                for(int i=0;i<mShowRecordList.size();i++){
                    mListView.setItemChecked(i, false);
                }
                adapt.notifyDataSetChanged();
            }
        });

        mListView = (ListView) findViewById(R.id.activity_googlecards_listview);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        prbLoading=(ProgressBar)findViewById(R.id.prbLoading);
        // orderDesc on StartTime puts the newest record at position 0.
        mShowRecordList = gyroCoachRecordDataDao.queryBuilder().orderDesc(GyroCoachRecordDataDao.Properties.StartTime).list();
        if(downloadCount==0) {
            showRecordList();
        }
    }

    /**
     * Removes every checked row from Firebase, from the adapter and from the local table. i
     * indexes the shrinking list while j counts every original position, so the check marks are
     * read as they stood before any removal.
     */
    private void deleteRecords(){
        DatabaseAccessor mDatabaseAccessor = DatabaseManager.getDBMANAGER(this).createDatabaseAccessor();
        Account mAccount = Account.getAccount(mDatabaseAccessor);
        // Encode the account name for use as a Firebase path segment
        String account = mAccount.account().replaceAll("@", "%40").replaceAll("\\.", "_");

        int j=0;
        mListView.getCount();
        for (int i = 0; i < mShowRecordList.size(); i++) {
            GyroCoachRecordData record = mShowRecordList.get(i);
            if (mListView.isItemChecked(j)) {
                // Each record lives at gyrocoach_record/<encoded account>/<start time>, so start
                // time serves as the record's key there.
                DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("gyrocoach_record/" + account + "/" + record.getStartTime());
                mDatabase.removeValue();
                // ArrayAdapter.remove edits mShowRecordList directly, which shrinks the loop bound.
                adapt.remove(record);
                // Deleting the local row too keeps the record from reappearing the next time this
                // screen queries the table.
                gyroCoachRecordDataDao.delete(record);
                // The removal shifted the remaining items, so stay on this index
                i--;
                adapt.notifyDataSetChanged();
            }
            j++;
        }
    }

    /**
     * Wraps the adapter in an animation adapter, which needs its list view set before
     * getViewAnimator is used.
     */
    private void showRecordList() {
        adapt = new CoachRecordsAdapter(this, R.layout.listitem_game_center,mShowRecordList);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapt);
        swingBottomInAnimationAdapter.setAbsListView(mListView);

        assert swingBottomInAnimationAdapter.getViewAnimator() != null;
        swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

        mListView.setAdapter(swingBottomInAnimationAdapter);
        swingBottomInAnimationAdapter.notifyDataSetChanged();
    }
}
