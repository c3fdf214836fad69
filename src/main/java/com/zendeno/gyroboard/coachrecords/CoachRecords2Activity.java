/*
 * Fetches the signed-in account's coach records from the web service and shows them in a list with
 * animated rows and one preview image per row, and lets the user select rows and delete them on
 * the server. onCreate reads the account and then calls updateRecordList, whose asynchronous
 * response fills mShowRecordList, builds the adapter through showRecordList and starts one preview
 * download per record. The Edit label switches the list into a check mode; the second tap on it
 * calls deleteRecords2, which sends one delete request per checked row and removes that row at
 * once. Cancel leaves check mode without deleting, or closes the screen when not in it.
 */
package com.zendeno.gyroboard.coachrecords;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeno.gyroboard.R;
import com.zendeno.gyroboard.network.GyroApi;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.Account;
import com.zendeno.gyroboardlib.model.GyroCoachRecordData;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CoachRecords2Activity extends Activity{

    // Constants
    private static final int INITIAL_DELAY_MILLIS = 300;

    // GUI Components
    private ListView mListView;
    private CoachRecordsAdapter adapt;
    private ProgressBar prbLoading;
    private TextView txvEdit;
    private TextView imvCancel;

    /**
     * Records from the last successful list response, null until one arrives; showRecordList hands
     * this very list to the adapter, so adapter removals change it too.
     */
    List<GyroCoachRecordData> mShowRecordList;

    private int downloadCount=0;
    /**
     * True while rows show check marks; the adapter gets the same flag so it can disable
     * tap-to-open during selection.
     */
    private boolean isEditting=false;
    /**
     * Read once in onCreate; its session id and token go into the list request and into every
     * preview download.
     */
    private Account mAccount=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_records);

        // The account has to be loaded here, before updateRecordList runs, because the request
        // body is built from its session values.
        DatabaseAccessor mDatabaseAccessor=DatabaseManager.getDBMANAGER(this).createDatabaseAccessor();
        mAccount=Account.getAccount(mDatabaseAccessor);

        imvCancel = (TextView)findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel means two things: outside check mode it closes the screen, inside it
                // leaves check mode and drops the selection without deleting anything. Check mode
                // can only start once adapt exists, so mShowRecordList is set whenever this branch
                // runs.
                if(!isEditting){
                    finish();
                }else{
                    isEditting=false;
                    txvEdit.setText(R.string.edit);
                    imvCancel.setText(R.string.back);
                    adapt.setEditting(isEditting);
                    // Check states belong to the ListView, not to the records, so they are cleared
                    // position by position for the next edit to start empty.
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
                // Before a list has arrived there is nothing to edit.
                if(adapt==null){
                    return;
                }
                // First tap enters check mode and relabels the button Delete; the next tap deletes
                // whatever is checked and returns to normal mode.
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
                    // Deletion must run before the checks are cleared below, since deleteRecords2
                    // reads which positions are checked.
                    deleteRecords2();
                    txvEdit.setText(R.string.edit);
                    imvCancel.setText(R.string.back);
                    adapt.setEditting(isEditting);
                }
                // After removals the remaining rows have moved up, so any leftover check would now
                // mark a different record; clearing them all avoids that.
                for(int i=0;i<mShowRecordList.size();i++){
                    mListView.setItemChecked(i, false);
                }
                adapt.notifyDataSetChanged();
            }
        });

        mListView = (ListView) findViewById(R.id.activity_googlecards_listview);
        // Multiple choice lets the ListView keep one checked flag per position, which
        // deleteRecords2 reads back.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        prbLoading=(ProgressBar)findViewById(R.id.prbLoading);
        // Stays visible until either callback of the list request hides it.
        prbLoading.setVisibility(View.VISIBLE);

        updateRecordList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateRecordList(){
        Retrofit retrofit = AppController.getInstance().getRetrofit();

        GyroApi gyroApi = retrofit.create(GyroApi.class);

        // The request body has an app object (language id, package name, platform type) and a
        // login object (session id and token), both wrapped in one content object.
        JsonObject appParam=new JsonObject();
        String lcid="1033";
        // Language and country zh_TW and zh_CN get their own id, whatever script the locale also
        // names (zh_TW_#Hant is zh_TW). Any other locale falls back to 1033.
        switch(Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry()){
            case "zh_TW":{
                lcid="1028";
                break;
            }
            case "zh_CN":{
                lcid="2052";
                break;
            }
            default:{
                break;
            }

        }
        appParam.addProperty("language_id", lcid);
        appParam.addProperty("bundle_id", getApplicationContext().getPackageName());
        appParam.addProperty("platform_type", 1);

        JsonObject loginParam=new JsonObject();
        loginParam.addProperty("session_id", mAccount.serviceSSOId());
        loginParam.addProperty("session_token", mAccount.serviceSSOToken());

        JsonObject contentParam=new JsonObject();
        contentParam.add("app", appParam);
        contentParam.add("login", loginParam);

        // enqueue sends the request in the background; Retrofit on Android delivers the callbacks
        // on the main thread, so the views can be touched in them.
        Call<GyroResponse> call = gyroApi.coachRecordsApi("reqeustGetCoachShareFileList", contentParam);

        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // Hidden on every response, including error results and an empty body.
                prbLoading.setVisibility(View.GONE);
                GyroResponse gyroResponse= response.body();
                // body() is null for an unsuccessful HTTP status, and then the screen just stays
                // empty with no message.
                if (gyroResponse != null) {
                    int iErrorCode = gyroResponse.getResult();
                    // A result of 0 means success; any other value is turned into a message in the
                    // else branch.
                    if(iErrorCode==0){//success
                        JsonArray data= gyroResponse.getData_content().getAsJsonArray();
                        if(data!=null){
                            Type listType = new TypeToken<List<GyroCoachRecordData>>(){}.getType();

                            Gson gson = new Gson();
                            // Gson maps each element of the data array onto a GyroCoachRecordData
                            // through the list type captured by the TypeToken.
                            mShowRecordList= gson.fromJson(data, listType);
                            // The adapter is built before the loop below, over the same record
                            // objects, so the times set and previews stored later show up on its
                            // next refresh.
                            showRecordList();
                            int i=0;
                            for(final GyroCoachRecordData gyroCoachRecordData:mShowRecordList){
                                // Times are read as "yyyy-MM-dd HH:mm:ss" in the device's default
                                // time zone and kept as epoch milliseconds; a value that does not
                                // parse leaves the start time unchanged.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = null;
                                try {
                                    date = formatter.parse(gyroCoachRecordData.getItem_update_datetime());
                                    gyroCoachRecordData.setStartTime(date.getTime());
                                } catch (ParseException e) {
                                }
                                mShowRecordList.set(i,gyroCoachRecordData);
                                // Load the preview image asynchronously and refresh the list when it arrives
                                Utility.imagePreviewDownload(AppController.getInstance(),
                                        i,
                                        gyroCoachRecordData.getUnique_id(),
                                        mAccount.serviceSSOId(),
                                        mAccount.serviceSSOToken(),
                                        new Utility.PicFinishedCallback2(){

                                    @Override
                                    public void finishedCallback(int index,String base64String) {
                                        // The preview goes to the record it was asked for, not to
                                        // position index, which rows deleted since may have shifted.
                                        gyroCoachRecordData.setItem_preview_data(base64String);
                                        adapt.notifyDataSetChanged();
                                    }
                                });
                                i++;
                            }
                        }
                    }else{
                        // The numeric result goes through Utility to a message key and then to a
                        // localized string, shown as a short toast.
                        String errorMessage=Utility.getErrMessage(iErrorCode,null);
                        Toast.makeText(CoachRecords2Activity.this, Utility.stringFromErrorCode(CoachRecords2Activity.this,
                                Utility.resultCodeFromWebServiceReturnCode(errorMessage)), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // Log error here since request failed
                t.printStackTrace();
                // Network errors and exceptions land here, so the spinner must also be hidden here
                // or it would never go away.
                prbLoading.setVisibility(View.GONE);
                Toast.makeText(CoachRecords2Activity.this, R.string.err_server_not_response, Toast.LENGTH_SHORT).show();
            }
        });
    }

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
                DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("gyrocoach_record/" + account + "/" + record.getStartTime());
                mDatabase.removeValue();
                // ArrayAdapter.remove edits mShowRecordList itself, which is why the loop bound
                // shrinks.
                adapt.remove(record);
                // The removal shifted the remaining items, so stay on this index
                i--;
                adapt.notifyDataSetChanged();
            }
            j++;
        }
    }

    /**
     * Sends one delete request per checked row and removes each such row from the adapter right
     * away. The requests run in parallel, and only failures are reported, each as a toast.
     */
    private void deleteRecords2(){
        DatabaseAccessor mDatabaseAccessor = DatabaseManager.getDBMANAGER(this).createDatabaseAccessor();
        Account mAccount = Account.getAccount(mDatabaseAccessor);

        // i is the index in the shrinking list, while j counts every position visited, removed or
        // not, so the check marks are read by the positions the rows had before this loop began
        // removing them.
        int j=0;
        mListView.getCount();
        for (int i = 0; i < mShowRecordList.size(); i++) {
            GyroCoachRecordData record = mShowRecordList.get(i);
            if (mListView.isItemChecked(j)) {
                Retrofit retrofit = AppController.getInstance().getRetrofit();
                GyroApi gyroApi = retrofit.create(GyroApi.class);

                JsonObject appParam=new JsonObject();
                String lcid="1033";
                // The same locale-to-language-id choice as in updateRecordList.
                switch(Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry()){
                    case "zh_TW":{
                        lcid="1028";
                        break;
                    }
                    case "zh_CN":{
                        lcid="2052";
                        break;
                    }
                    default:{
                        break;
                    }

                }
                appParam.addProperty("language_id", lcid);
                appParam.addProperty("bundle_id", getApplicationContext().getPackageName());
                appParam.addProperty("platform_type", 1);

                JsonObject loginParam=new JsonObject();
                loginParam.addProperty("session_id", mAccount.serviceSSOId());
                loginParam.addProperty("session_token", mAccount.serviceSSOToken());

                JsonObject parametersParam=new JsonObject();
                // The server identifies the file to delete by the record's unique id, the same id
                // used for its preview download.
                parametersParam.addProperty("file_unique_id", record.getUnique_id());

                JsonObject contentParam=new JsonObject();
                contentParam.add("app", appParam);
                contentParam.add("login", loginParam);
                contentParam.add("parameters", parametersParam);

                Call<GyroResponse> call = gyroApi.coachRecordsApi("reqeustDeleteCoachShareFile", contentParam);

                call.enqueue(new Callback<GyroResponse>() {
                    @Override
                    public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                        GyroResponse gyroResponse= response.body();
                        if (gyroResponse != null) {
                            int iErrorCode = gyroResponse.getResult();
                            // Success needs no further step, because the row was already removed
                            // below when the request was sent.
                            if(iErrorCode==0){//success

                            }else{
                                String errorMessage=Utility.getErrMessage(iErrorCode,null);
                                Toast.makeText(CoachRecords2Activity.this, Utility.stringFromErrorCode(CoachRecords2Activity.this,
                                        Utility.resultCodeFromWebServiceReturnCode(errorMessage)), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GyroResponse> call, Throwable t) {
                        // Log error here since request failed
                        Log.e("","error");
                        // The failing request's row is already gone from the list and stays gone
                        // until the list is loaded again.
                        Toast.makeText(CoachRecords2Activity.this, R.string.err_server_not_response, Toast.LENGTH_SHORT).show();
                    }
                });

                // The row leaves the list at once, whatever the server later answers; a failure
                // is only shown.
                adapt.remove(record);
                // The removal shifted the remaining items, so stay on this index
                i--;
                adapt.notifyDataSetChanged();
            }
            j++;
        }
    }

    /**
     * Builds a new adapter over mShowRecordList and wraps it in an animation adapter, so every
     * fresh list plays the swing-in animation again.
     */
    private void showRecordList() {
        adapt = new CoachRecordsAdapter(this, R.layout.listitem_game_center,mShowRecordList);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapt);
        // The animation adapter needs its list view before getViewAnimator can hand out an
        // animator, so this call has to come first.
        swingBottomInAnimationAdapter.setAbsListView(mListView);

        assert swingBottomInAnimationAdapter.getViewAnimator() != null;
        // Rows start animating in 300 ms after the list is shown.
        swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

        mListView.setAdapter(swingBottomInAnimationAdapter);
        swingBottomInAnimationAdapter.notifyDataSetChanged();
    }

}
