/*
 * Fetches video categories and a video list from the server and shows the videos in an animated
 * list that the user can narrow by category. onCreate loads the database accessor and account,
 * shows a spinner, then enqueues two requests without waiting for either. The category request
 * writes each category to the database and then asks the filter fragment to refresh. The video
 * request converts each server item into a VideoCenterData, keeps the result in mAllVideoList and
 * redraws the list through updateVideoListByFilter. The fragment reports a chosen category to
 * onFilterChanged, which stores it in mVideoTypeFilter, so a choice made before the videos arrive
 * is applied once they do.
 */
package com.zendeno.gyroboard.videocenter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.VideoCenterData;
import com.zendeno.gyroboardlib.model.VideoCenterData2;
import com.zendeno.gyroboardlib.model.VideoTypeData;
import com.zendeno.gyroboardlib.model.VideoTypeData2;
import com.zendeno.gyroboardlib.model.VideoTypeData2Dao;
import com.zendeno.gyroboardlib.model.VideoTypeDataDao;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Registers itself with the filter fragment as its VideoTypeFilterListener, so category choices
 * come back through onFilterChanged.
 */
public class VideoCenterActivity extends Activity implements OnDismissCallback, RightMenuFragment.VideoTypeFilterListener {
    /**
     * Milliseconds the list animation waits before items start to swing in; passed to the view
     * animator on every redraw.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    /**
     * The list the adapter is built from. For the three built-in filters it is the same object as
     * mAllVideoList; for a category it is a new filtered list.
     */
    List<VideoCenterData> mShowVideoList;
    /**
     * Stays null until a video request succeeds, which is why onFilterChanged checks it before
     * redrawing.
     */
    List<VideoCenterData> mAllVideoList;

    private ProgressBar prbLoading;
    RightMenuFragment menuVideoTypeFilter;

    /**
     * Filter ids that keep the whole list. Any other string passed to onFilterChanged is taken as
     * a category id.
     */
    public final static String VIDEO_FILTER_ALLVIDEO = "VIDEO_FILTER_ALLVIDEO";
    public final static String VIDEO_FILTER_MYVIDEO = "VIDEO_FILTER_MYVIDEO";
    public final static String VIDEO_FILTER_LATESTVIDEO = "VIDEO_FILTER_LATESTVIDEO";

    private ListView mListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_center);
        // mAccount supplies the session id and token that initGyroDataType and loadVideoList send,
        // so it has to be loaded before either is called.
        mDatabaseAccessor =  DatabaseManager.getDBMANAGER(this).createDatabaseAccessor();
        mAccount = Account.getAccount(mDatabaseAccessor);

        TextView imvCancel= (TextView)findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView imvFilter= (ImageView)findViewById(R.id.imvFilter);
        imvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every tap, just before the dialog opens, so a
                // selection in it always reaches onFilterChanged.
                menuVideoTypeFilter.setVideoTypeFilterListener(VideoCenterActivity.this);
                menuVideoTypeFilter.showDialog();
            }
        });

        mListView = (ListView) findViewById(R.id.activity_googlecards_listview);


        prbLoading= (ProgressBar) findViewById(R.id.prbLoading);
        // Stays visible until loadVideoList2 gets an answer; see the comment in its callback for
        // when it is hidden.
        prbLoading.setVisibility(View.VISIBLE);

        // Both requests are only enqueued here. Their responses can arrive in either order and
        // after onCreate has returned.
        initGyroDataType2();


        loadVideoList2();

        // The fragment is created after the requests are enqueued, but both callbacks and the
        // filter button use menuVideoTypeFilter. It is assigned here, synchronously in onCreate,
        // and is added to the ShowCalendarFragment container.
        FragmentTransaction  ft = getFragmentManager().beginTransaction();
        menuVideoTypeFilter = new RightMenuFragment();
        ft.add(R.id.ShowCalendarFragment, menuVideoTypeFilter);
        ft.commit();
    }



    /**
     * Older form of the category request. It sends a flat body with an action name, the account's
     * session id and token, and an lcid, and reads the result from getData rather than
     * getData_content.
     */
    public void initGyroDataType(){
        if (mDatabaseAccessor != null )
        {
        }
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);

        JsonObject postParam = new JsonObject();
        postParam.addProperty("action", "getVideoCategoryList2");
        postParam.addProperty("session_id", mAccount.serviceSSOId());
        postParam.addProperty("session_token", mAccount.serviceSSOToken());
        String lcid;
        // Language and country, as in zh_TW (whatever the script). Any other locale, including
        // zh_HK or plain zh, falls back to 1033.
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
        postParam.addProperty("lcid", lcid);

        Call<GyroResponse> call = gyroApi.videoApi(postParam);
        // 執行這個call
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                VideoTypeDataDao videoTypeDataDao = AppController.getInstance().getDaoSession().getVideoTypeDataDao();
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {

                    int iErrorCode = gyroResponse.getResult();

                    if (iErrorCode == 0) {
                        // A result of 0 means success. The categories are the elements of the JSON
                        // array in the response data.
                        JsonArray  rootObj = gyroResponse.getData().getAsJsonArray();
                        if (rootObj != null) {

                            Type listType = new TypeToken<List<VideoTypeData>>(){}.getType();

                            List<VideoTypeData> videoTypeDatas = new Gson().fromJson(rootObj, listType);
                            for (VideoTypeData videoTypeData :videoTypeDatas){
                                // insertOrReplace overwrites a stored row with the same key, so
                                // repeating the request updates categories instead of adding
                                // duplicates.
                                videoTypeDataDao.insertOrReplace(videoTypeData);
                            }


                            // Called only after every category has been written, so the fragment
                            // sees the complete set.
                            menuVideoTypeFilter.updateList();
                        }
                    } else {
                        // 這邊可以判斷各種錯誤訊息

                        Utility.getErrMessage(iErrorCode, null);
                    }
                }

            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }



    /**
     * Older form of the video request. It uses the same flat body with action getVideoList2 and
     * keeps the parsed VideoCenterData items as they are, without any field mapping.
     */
    private void loadVideoList(){

        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);

        JsonObject postParam = new JsonObject();
        postParam.addProperty("action", "getVideoList2");
        postParam.addProperty("session_id", mAccount.serviceSSOId());
        postParam.addProperty("session_token", mAccount.serviceSSOToken());
        String lcid;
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
        postParam.addProperty("lcid", lcid);

        Call<GyroResponse> call = gyroApi.videoApi(postParam);
        // 執行這個call
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {

                GyroResponse gyroResponse = response.body();

                if (gyroResponse != null) {

                    int iErrorCode = gyroResponse.getResult();

                    if (iErrorCode == 0) {
                        JsonArray  rootObj = gyroResponse.getData().getAsJsonArray();
                        if (rootObj != null) {

                            Type listType = new TypeToken<List<VideoCenterData>>(){}.getType();
                            List<VideoCenterData> videos = new Gson().fromJson(rootObj, listType);
                            for (VideoCenterData videoCenterData :videos ){
                                // Every item goes through generateSubitem before it reaches the
                                // adapter.
                                videoCenterData.generateSubitem();
                            }

                            mAllVideoList = videos;
                            // On this path the spinner is hidden only on success. An error code or
                            // a network failure leaves it showing.
                            prbLoading.setVisibility(View.GONE);
                            updateVideoListByFilter();
                        }
                    } else {
                        // 這邊可以判斷各種錯誤訊息
                        Utility.getErrMessage(iErrorCode, null);
                    }
                }

            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    private DatabaseAccessor mDatabaseAccessor = null;
    private Account         mAccount = null;

    /**
     * Category request used by onCreate. The body is wrapped as
     * {"app":{"language_id":lcid,"bundle_id":package,"platform_type":1}}, and the action name is
     * passed separately to gameApi2.
     */
    public void initGyroDataType2(){
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);

        JsonObject appParam = new JsonObject();
        String lcid;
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
        appParam.addProperty("language_id", lcid); //1028 1033 zh_TW en_US
        // bundle_id is the app's own package name, and platform_type is always sent as 1.
        appParam.addProperty("bundle_id", getApplicationContext().getPackageName());
        appParam.addProperty("platform_type", 1);

        JsonObject contentParam = new JsonObject();

        contentParam.add("app", appParam);

        Call<GyroResponse> call = gyroApi.gameApi2("requestVideoCategories", contentParam);
        // 執行這個call
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                VideoTypeData2Dao videoTypeDataDao = AppController.getInstance().getDaoSession().getVideoTypeData2Dao();
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {

                    int iErrorCode = gyroResponse.getResult();

                    if (iErrorCode == 0) {

                        // This API returns its payload in getData_content, not in getData as the
                        // older requests do.
                        JsonArray  rootObj = gyroResponse.getData_content().getAsJsonArray();
                        if (rootObj != null) {
                            Type listType = new TypeToken<List<VideoTypeData2>>(){}.getType();
                            List<VideoTypeData2> videoTypeDatas = new Gson().fromJson(rootObj, listType);
                            for (VideoTypeData2 videoTypeData :videoTypeDatas){
                                videoTypeDataDao.insertOrReplace(videoTypeData);
                            }


                            // The fragment is refreshed with updateList2 to match the
                            // VideoTypeData2 rows just stored.
                            menuVideoTypeFilter.updateList2();
                        }
                    } else {
                        // 這邊可以判斷各種錯誤訊息
                        Utility.getErrMessage(iErrorCode, null);
                    }
                }

            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();

            }
        });
    }


    /**
     * Video request used by onCreate. It has the same body shape as initGyroDataType2 and the
     * action requestVideoList, and it maps each VideoCenterData2 onto the VideoCenterData type
     * that the adapter and the filter use.
     */
    private void loadVideoList2(){

        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);

        JsonObject appParam = new JsonObject();

        String lcid;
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
        // The chosen id is copied into a final local so the anonymous callback can read it when it
        // picks localized text.
        final String langId = lcid;
        appParam.addProperty("language_id", lcid); //1028 1033 zh_TW en_US
        appParam.addProperty("bundle_id", getApplicationContext().getPackageName());
        appParam.addProperty("platform_type", 1);
        JsonObject contentParam = new JsonObject();
        contentParam.add("app", appParam);

        Call<GyroResponse> call = gyroApi.gameApi2("requestVideoList", contentParam);
        // 執行這個call
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {

                GyroResponse gyroResponse = response.body();

                if (gyroResponse != null) {

                    int iErrorCode = gyroResponse.getResult();

                    if (iErrorCode == 0) {
                        JsonArray  rootObj = gyroResponse.getData_content().getAsJsonArray();
                        if (rootObj != null) {

                            Type listType = new TypeToken<List<VideoCenterData2>>(){}.getType();
                            List<VideoCenterData2> games2 = new Gson().fromJson(rootObj, listType);

                            List<VideoCenterData> games = new ArrayList<>();
                            for (VideoCenterData2 gameCenterData2 :games2 ){
                                VideoCenterData gameCenterData = new VideoCenterData();
                                // The server's unique_id is stored as bundle_id, and
                                // category_unique_id becomes category_id, which
                                // updateVideoListByFilter compares against the filter id.
                                gameCenterData.setBundle_id(gameCenterData2.getUnique_id());
                                gameCenterData.setCategory_id(gameCenterData2.getCategory_unique_id());
                                gameCenterData.setSub_category_id(gameCenterData2.getSub_category_unique_id());
                                // item_name and item_description come either as a plain string
                                // (also null, or text that is not JSON) or as a JSON object keyed
                                // by language id. An object without langId gives its first entry.
                                JsonElement jsonElementDescription = Utility.parseLocalized(gameCenterData2.getItem_description());
                                // Example: a description of {"1028":"A","1033":"B"} with langId
                                // "1033" gives "B". A plain string is stored exactly as received.
                                if (jsonElementDescription.isJsonObject()){
                                    gameCenterData.setDescription(Utility.localizedEntry(jsonElementDescription.getAsJsonObject(), langId).getAsString());
                                }else{
                                    gameCenterData.setDescription(gameCenterData2.getItem_description());
                                }
                                // Every item is marked as not purchased. Nothing from the server
                                // sets this flag.
                                gameCenterData.setIs_purchased(false);
                                // Each item must carry a main_image object with a "url" key, and
                                // at least one entry in files. The first file becomes the video
                                // URL.
                                gameCenterData.setMain_image_url(gameCenterData2.getMain_image().get("url").getAsString());
                                JsonElement jsonElementName = Utility.parseLocalized(gameCenterData2.getItem_name());
                                if (jsonElementName.isJsonObject()){
                                    gameCenterData.setName(Utility.localizedEntry(jsonElementName.getAsJsonObject(), langId).getAsString());
                                }else{
                                    gameCenterData.setName(gameCenterData2.getItem_name());
                                }

                                gameCenterData.setViews(gameCenterData2.getItem_view_times());
                                gameCenterData.setVideo_url(gameCenterData2.getFiles().get(0).getAsString());
                                games.add(gameCenterData);
                            }


                            for (VideoCenterData gameCenterData :games ){
                                gameCenterData.generateSubitem();
                            }

                            // The spinner is hidden on a successful load, and with a toast on an
                            // error code or a network failure. On a null body it stays visible.
                            mAllVideoList = games;
                            prbLoading.setVisibility(View.GONE);
                            updateVideoListByFilter();
                        }
                    } else {
                        // 這邊可以判斷各種錯誤訊息
                        prbLoading.setVisibility(View.GONE);
                        // The error code is passed through getErrMessage, then
                        // resultCodeFromWebServiceReturnCode, then stringFromErrorCode to get the
                        // message that is shown.
                        Toast.makeText(VideoCenterActivity.this, Utility.stringFromErrorCode(VideoCenterActivity.this,
                                Utility.resultCodeFromWebServiceReturnCode(Utility.getErrMessage(iErrorCode, null))), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                prbLoading.setVisibility(View.GONE);
                // A network failure shows a fixed server-not-responding message, and no retry is
                // made.
                Toast.makeText(VideoCenterActivity.this, R.string.err_server_not_response, Toast.LENGTH_SHORT).show();
            }
        });
    }

    String[] videoName = {"3D暴力摩托","3D终极狂飙4","4D极速沙滩赛车","3D摩托","随风飞行","AIR ATTACK HD","三维重力迷宫","Beach Buggy Blitz","平衡板","疯狂滑雪","涂鸦空战","迷宮","益智迷宫","纸飞机 3","激流竞速3D","极速摩托","3D竞速球","激流快艇2","激流快艇","滚球入洞","七星傳說2","弗雷德滑雪","公路骑手","猪猪侠百变飞车","狂野飙车极速版","TurboFly HD","暴力摩托"};

    /**
     * Starts at the all-videos filter and is replaced by each onFilterChanged call, even before
     * the list has loaded.
     */
    private String mVideoTypeFilter = VIDEO_FILTER_ALLVIDEO;
    private void updateVideoListByFilter(){
        // The three built-in filter ids show the whole list unchanged. Any other id is treated as
        // a category id and matched against getCategory_id, so a category filter needs
        // mAllVideoList to be loaded already; onFilterChanged does not call this before it is.
        if (mVideoTypeFilter == VIDEO_FILTER_ALLVIDEO || mVideoTypeFilter == VIDEO_FILTER_MYVIDEO ||mVideoTypeFilter == VIDEO_FILTER_LATESTVIDEO){
            mShowVideoList = mAllVideoList;

        }else{
            // Example: with filter "7", only items whose getCategory_id() equals "7" are kept. If
            // none match, the list shows empty.
            mShowVideoList = new ArrayList<>();
            for (VideoCenterData videoCenterData :mAllVideoList){
                if (videoCenterData.getCategory_id().equals(mVideoTypeFilter) ){
                    mShowVideoList.add(videoCenterData);
                }
            }
        }

        // A new adapter is built on every call, so each filter change replaces the list contents
        // and plays the swing-in animation again.
        VideoCenterAdapter adapt = new VideoCenterAdapter(this, R.layout.listitem_video_center,mShowVideoList);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapt);
        // setAbsListView is called before getViewAnimator is read. The assert states that the
        // animator exists at that point.
        swingBottomInAnimationAdapter.setAbsListView(mListView);

        assert swingBottomInAnimationAdapter.getViewAnimator() != null;
        swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
        mListView.setAdapter(swingBottomInAnimationAdapter);
        swingBottomInAnimationAdapter.notifyDataSetChanged();

    }



    @Override
    public void onDismiss(@NonNull ViewGroup listView, @NonNull int[] reverseSortedPositions) {

        for (int position : reverseSortedPositions) {
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is always reported as handled. Every other key goes to the default Activity
        // handling.
        boolean Ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: { // 手機返回鍵
                // If hideDialog returns false, the activity closes with RESULT_CANCELED. If it
                // returns true, the activity stays open.
                if (menuVideoTypeFilter.hideDialog() == false){
                    setResult(RESULT_CANCELED);
                    finish();
                }
                Ret = true;
            }
            break;
            default: {
                Ret = super.onKeyDown(keyCode, event);
            }
            break;
        }
        return Ret;
    }

    @Override
    public void onFilterChanged(String id) {
        // The id is stored before the null check, so a filter chosen while videos are still
        // loading is applied when loadVideoList2 later calls updateVideoListByFilter.
        mVideoTypeFilter = id;
        if (mAllVideoList == null){
            return;
        }
        updateVideoListByFilter();
    }
}
