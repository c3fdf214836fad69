/*
 * Shows a list of games fetched from a web service, with a filter menu that narrows the list by
 * category. onCreate creates a database accessor, reads the account, starts two asynchronous
 * requests (categories and games) and attaches the filter fragment. Categories are stored through
 * a DAO and the menu is told to refresh. Games are converted to GameCenterData, kept in
 * mAllGameList and bound to the list view. The filter id in mGameTypeFilter is shared state:
 * onFilterChanged sets it from the menu, and updateGameListByFilter applies it whenever the list
 * or the filter changes.
 */
package com.zendeno.gyroboard.gamecenter;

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
import com.zendeno.gyroboardlib.model.GameCenterData;
import com.zendeno.gyroboardlib.model.GameCenterData2;
import com.zendeno.gyroboardlib.model.GameTypeData;
import com.zendeno.gyroboardlib.model.GameTypeData2;
import com.zendeno.gyroboardlib.model.GameTypeData2Dao;
import com.zendeno.gyroboardlib.model.GameTypeDataDao;
import com.zendeno.gyroboardlib.model.GyroResponse;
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
 * Implements the menu's filter listener so the chosen category id arrives in onFilterChanged.
 */
public class GameCenterActivity extends Activity implements OnDismissCallback,
        RightMenuFragment.GameTypeFilterListener {
    private ListView mListView;

    /**
     * Every game from the last successful list request; null until one arrives, which
     * onFilterChanged checks before filtering.
     */
    List<GameCenterData> mAllGameList;
    /**
     * What the adapter shows: for the three built-in filters it is the same list object as
     * mAllGameList, otherwise a new filtered copy.
     */
    List<GameCenterData> mShowGameList;

    /**
     * Created and attached at the end of onCreate; the filter button, both category callbacks and
     * the back key all use it.
     */
    RightMenuFragment menuGameTypeFilter;

    private ProgressBar prbLoading;

    /**
     * Initial delay in milliseconds handed to the swing-in animator each time a new adapter is
     * built.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    String[] gameName = new String[] {
            "3D\u66b4\u529b\u6469\u6258", "3D\u7ec8\u6781\u72c2\u98d94",
            "4D\u6781\u901f\u6c99\u6ee9\u8d5b\u8f66", "3D\u6469\u6258", "\u968f\u98ce\u98de\u884c", "AIR ATTACK HD",
            "\u4e09\u7ef4\u91cd\u529b\u8ff7\u5bab", "Beach Buggy Blitz", "\u5e73\u8861\u677f",
            "\u75af\u72c2\u6ed1\u96ea", "\u6d82\u9e26\u7a7a\u6218", "\u8ff7\u5bae", "\u76ca\u667a\u8ff7\u5bab",
            "\u7eb8\u98de\u673a 3", "\u6fc0\u6d41\u7ade\u901f3D", "\u6781\u901f\u6469\u6258", "3D\u7ade\u901f\u7403",
            "\u6fc0\u6d41\u5feb\u82472", "\u6fc0\u6d41\u5feb\u8247", "\u6eda\u7403\u5165\u6d1e",
            "\u4e03\u661f\u50b3\u8aaa2", "\u5f17\u96f7\u5fb7\u6ed1\u96ea", "\u516c\u8def\u9a91\u624b",
            "\u732a\u732a\u4fa0\u767e\u53d8\u98de\u8f66", "\u72c2\u91ce\u98d9\u8f66\u6781\u901f\u7248", "TurboFly HD",
            "\u66b4\u529b\u6469\u6258"
    };

    /**
     * Ids of the three built-in filter rows seeded into the category tables;
     * updateGameListByFilter treats any of them as "show every game".
     */
    public static final String GAME_FILTER_MYGAME = "GAME_FILTER_MYGAME2";
    public static final String GAME_FILTER_ALLGAME = "GAME_FILTER_ALLGAME2";
    public static final String GAME_FILTER_LATESTGAME = "GAME_FILTER_LATESTGAME2";
    /**
     * Starts at the all-games filter, so the first loaded list is shown unfiltered.
     */
    private String mGameTypeFilter = GAME_FILTER_ALLGAME;

    private DatabaseAccessor mDatabaseAccessor = null;
    private Account mAccount = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center);

        // The accessor comes first because the account, whose session id and token the older
        // requests send, is read from it.
        mDatabaseAccessor = DatabaseManager.getDBMANAGER(this).createDatabaseAccessor();
        mAccount = Account.getAccount(mDatabaseAccessor);

        TextView imvCancel = (TextView)findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView imvFilter = (ImageView)findViewById(R.id.imvFilter);
        imvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every tap, just before the menu's dialog is shown.
                menuGameTypeFilter.setGameTypeFilterListener(GameCenterActivity.this);
                menuGameTypeFilter.showDialog();
            }
        });

        mListView = (ListView)findViewById(R.id.activity_googlecards_listview);
        prbLoading = (ProgressBar)findViewById(R.id.prbLoading);
        // Hidden when the game list arrives, and with a toast on a failed call or a nonzero
        // result.
        prbLoading.setVisibility(View.VISIBLE);

        // Both calls only enqueue requests and return at once; their callbacks use
        // menuGameTypeFilter, which is assigned only below, after they are enqueued.
        initGyroDataType2();
        loadGameList2();


        FragmentTransaction ft = getFragmentManager().beginTransaction();
        menuGameTypeFilter = new RightMenuFragment();
        ft.add(R.id.ShowCalendarFragment, menuGameTypeFilter);
        ft.commit();
    }


    /**
     * Older category request: seeds three built-in rows if the GameTypeData table is empty, then
     * posts a flat JSON body with an action, session credentials and a locale id. Each returned
     * category is stored with insertOrReplace, and the menu then refreshes through updateList.
     */
    public void initGyroDataType() {
        GameTypeDataDao gameTypeDataDao = AppController.getInstance().getDaoSession().getGameTypeDataDao();

        List<GameTypeData> all = gameTypeDataDao.loadAll();
        // Seeding only on an empty table keeps the built-in rows from being written again on every
        // start, while categories fetched later are added beside them.
        if(all.size()==0) {
            GameTypeData gameType0 = new GameTypeData();
            gameType0.setId(GAME_FILTER_MYGAME);
            gameType0.setName(getString(R.string.game_type_01));
            gameTypeDataDao.insertOrReplace(gameType0);

            GameTypeData gameType1 = new GameTypeData();
            gameType1.setId(GAME_FILTER_ALLGAME);
            gameType1.setName(getString(R.string.game_type_02));
            gameTypeDataDao.insertOrReplace(gameType1);

            GameTypeData gameType2 = new GameTypeData();
            gameType2.setId(GAME_FILTER_LATESTGAME);
            gameType2.setName(getString(R.string.game_type_03));
            gameTypeDataDao.insertOrReplace(gameType2);
        }

        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);

        JsonObject postParam = new JsonObject();
        postParam.addProperty("action", "getGameCategoryList");
        postParam.addProperty("session_id", mAccount.serviceSSOId());
        postParam.addProperty("session_token", mAccount.serviceSSOToken());
        // Matches language and country, so only zh_TW and zh_CN (with any script) get their own
        // id. Every other locale, including plain zh or zh_HK, sends 1033.
        String lcid = "1033";
        switch (Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()) {
            case "zh_TW":
                lcid = "1028";
                break;
            case "zh_CN":
                lcid = "2052";
                break;
        }
        postParam.addProperty("lcid", lcid);

        // The response arrives later in onResponse or onFailure.
        Call<GyroResponse> call = gyroApi.gameApi(postParam);
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();

                // Retrofit leaves the body null for a non-success HTTP status; such a response is
                // dropped without any message.
                if(gyroResponse!=null) {
                    int iErrorCode = gyroResponse.getResult();
                    if(iErrorCode==0) {
                        JsonArray data = gyroResponse.getData().getAsJsonArray();
                        if(data!=null) {
                            Type listType = new TypeToken<List<GameTypeData>>(){}.getType();
                            List<GameTypeData> gameTypeDatas = new Gson().fromJson(data, listType);

                            // insertOrReplace overwrites a row with the same key, so fetching
                            // again updates categories instead of adding copies.
                            for (GameTypeData gameTypeData : gameTypeDatas) {
                                gameTypeDataDao.insertOrReplace(gameTypeData);
                            }
                            menuGameTypeFilter.updateList();
                        }
                    } else {
                        // A nonzero result only goes through getErrMessage; nothing is shown and
                        // the stored categories are left as they were.
                        Utility.getErrMessage(iErrorCode, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // A failed call only logs the stack trace.
                t.printStackTrace();
            }
        });
    }

    /**
     * The fetched games are kept only in mAllGameList; nothing is written to the
     * database here.
     */
    private void loadGameList() {
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);

        JsonObject postParam = new JsonObject();
        // Same flat body and locale mapping as the older category request, with the action
        // getGameList.
        postParam.addProperty("action", "getGameList");
        postParam.addProperty("session_id", mAccount.serviceSSOId());
        postParam.addProperty("session_token", mAccount.serviceSSOToken());
        String lcid = "1033";
        switch (Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()) {
            case "zh_TW":
                lcid = "1028";
                break;
            case "zh_CN":
                lcid = "2052";
                break;
        }
        postParam.addProperty("lcid", lcid);

        Call<GyroResponse> call = gyroApi.gameApi(postParam);
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();

                if(gyroResponse!=null) {
                    int iErrorCode = gyroResponse.getResult();
                    if(iErrorCode==0) {
                        JsonArray data = gyroResponse.getData().getAsJsonArray();
                        if(data!=null) {
                            Type listType = new TypeToken<List<GameCenterData>>(){}.getType();
                            List<GameCenterData> games = new Gson().fromJson(data, listType);

                            for (GameCenterData gameCenterData : games) {
                                // generateSubitem runs for every game before the list is published
                                // and handed to the adapter.
                                gameCenterData.generateSubitem();
                            }

                            mAllGameList = games;

                            // On this path the progress bar is hidden only on success; a nonzero
                            // result or a failed call leaves it showing.
                            prbLoading.setVisibility(View.GONE);
                            updateGameListByFilter();

                        }
                    } else {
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

    ///////////////////////////////////////////////////////////////////
    /// Gyro API 2


    public void initGyroDataType2() {
        // Newer category request: the same seeding as initGyroDataType, but into the GameTypeData2
        // table, then a call named requestGameCategories. Results are read from getData_content
        // rather than getData, stored with insertOrReplace, and the menu refreshes through
        // updateList2.
        GameTypeData2Dao gameTypeDataDao = AppController.getInstance().getDaoSession().getGameTypeData2Dao();

        List<GameTypeData2> all = gameTypeDataDao.loadAll();
        if(all.size()==0) {
            GameTypeData2 gameType0 = new GameTypeData2();
            gameType0.setUnique_id(GAME_FILTER_MYGAME);
            gameType0.setItem_name(getString(R.string.game_type_01));
            gameTypeDataDao.insertOrReplace(gameType0);

            GameTypeData2 gameType1 = new GameTypeData2();
            gameType1.setUnique_id(GAME_FILTER_ALLGAME);
            gameType1.setItem_name(getString(R.string.game_type_02));
            gameTypeDataDao.insertOrReplace(gameType1);

            GameTypeData2 gameType2 = new GameTypeData2();
            gameType2.setUnique_id(GAME_FILTER_LATESTGAME);
            gameType2.setItem_name(getString(R.string.game_type_03));
            gameTypeDataDao.insertOrReplace(gameType2);
        }

        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);

        // The body is an object with a single "app" member holding language_id, bundle_id and
        // platform_type 1; unlike the older requests it carries no session id or token.
        JsonObject appParam = new JsonObject();
        String lcid = "1033";
        switch (Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()) {
            case "zh_TW":
                lcid = "1028";
                break;
            case "zh_CN":
                lcid = "2052";
                break;
        }
        appParam.addProperty("language_id", lcid);
        // bundle_id is this app's package name.
        appParam.addProperty("bundle_id", getApplicationContext().getPackageName());
        appParam.addProperty("platform_type", 1);

        JsonObject contentParam = new JsonObject();
        contentParam.add("app", appParam);

        Call<GyroResponse> call = gyroApi.gameApi2("requestGameCategories", contentParam);
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();

                if(gyroResponse!=null) {
                    int iErrorCode = gyroResponse.getResult();
                    if(iErrorCode==0) {
                        // The v2 responses carry their payload in data_content, so both v2
                        // callbacks read that field.
                        JsonArray data = gyroResponse.getData_content().getAsJsonArray();
                        if(data!=null) {
                            Type listType = new TypeToken<List<GameTypeData2>>(){}.getType();
                            List<GameTypeData2> gameTypeDatas = new Gson().fromJson(data, listType);

                            for (GameTypeData2 gameTypeData : gameTypeDatas) {
                                gameTypeDataDao.insertOrReplace(gameTypeData);
                            }
                            menuGameTypeFilter.updateList2();
                        }
                    } else {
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
     * Fetches games with requestGameList, converts each GameCenterData2 into the GameCenterData
     * that the adapter uses, then shows the result; both the error and the failure paths hide the
     * progress bar and show a toast.
     */
    private void loadGameList2() {
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);

        JsonObject appParam = new JsonObject();
        String lcid = "1033";
        switch (Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()) {
            case "zh_TW":
                lcid = "1028";
                break;
            case "zh_CN":
                lcid = "2052";
                break;
        }
        // lcid is reassigned in the switch, so it is not effectively final and the anonymous
        // callback cannot capture it; this final copy is what the conversion uses to pick
        // localized texts.
        final String langId = lcid;
        appParam.addProperty("language_id", lcid);
        appParam.addProperty("bundle_id", getApplicationContext().getPackageName());
        appParam.addProperty("platform_type", 1);

        JsonObject contentParam = new JsonObject();
        contentParam.add("app", appParam);

        Call<GyroResponse> call = gyroApi.gameApi2("requestGameList", contentParam);
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();

                if(gyroResponse!=null) {
                    int iErrorCode = gyroResponse.getResult();
                    if(iErrorCode==0) {
                        JsonArray data = gyroResponse.getData_content().getAsJsonArray();
                        if(data!=null) {
                            Type listType = new TypeToken<List<GameCenterData2>>(){}.getType();
                            List<GameCenterData2> games2 = new Gson().fromJson(data, listType);
                            // Conversion keeps the server's order and builds each entry field by
                            // field.
                            List<GameCenterData> games = new ArrayList<>();
                            for(GameCenterData2 gameCenterData2:games2) {
                                GameCenterData gameCenterData = new GameCenterData();

                                gameCenterData.setBundle_id(gameCenterData2.getItem_bundle_id());
                                gameCenterData.setCategory_id(gameCenterData2.getCategory_unique_id());
                                gameCenterData.setDownloads(gameCenterData2.getItem_download_times());
                                // item_description may arrive as plain text (also null, or text
                                // that is not JSON) or as JSON. An object without an entry for
                                // langId gives its first entry.
                                JsonElement jsonElementDescription = Utility.parseLocalized(gameCenterData2.getItem_description());

                                // Localized texts arrive as a JSON object keyed by language id
                                if(jsonElementDescription.isJsonObject()){
                                    gameCenterData.setDescription(Utility.localizedEntry(jsonElementDescription.getAsJsonObject(), langId).getAsString());
                                } else {
                                    // Plain text is copied unchanged.
                                    gameCenterData.setDescription(gameCenterData2.getItem_description());
                                }

                                // The file size is read as a long from the file object's
                                // item_file_size member, and the image address from main_image's
                                // url member.
                                gameCenterData.setFilesize(gameCenterData2.getFile().
                                        get("item_file_size").getAsLong());
                                // Every converted game is marked not purchased.
                                gameCenterData.setIs_purchased(false);
                                gameCenterData.setMain_image_url(gameCenterData2.getMain_image().get("url")
                                        .getAsString());
                                // Names follow the same rule as descriptions. Example: for
                                // {"1028": "A", "2052": "B"} with langId 2052 the name is "B";
                                // with langId 1033, which has no entry, it is "A", the first
                                // entry.
                                JsonElement jsonElementName = Utility.parseLocalized(gameCenterData2.getItem_name());
                                if(jsonElementName.isJsonObject()){
                                    gameCenterData.setName(Utility.localizedEntry(jsonElementName.getAsJsonObject(), langId).getAsString());
                                } else {
                                    gameCenterData.setName(gameCenterData2.getItem_name());
                                }
                                gameCenterData.setRating(gameCenterData2.getItem_rating());

                                games.add(gameCenterData);
                            }

                            // As in loadGameList, generateSubitem runs for each game before the
                            // list is published.
                            for (GameCenterData gameCenterData : games) {
                                gameCenterData.generateSubitem();
                            }

                            // Assigned only after every item is converted, so the filter always
                            // works on the complete new list.
                            mAllGameList = games;

                            prbLoading.setVisibility(View.GONE);
                            updateGameListByFilter();

                        }
                    } else {
                        // The toast text comes from three steps: getErrMessage turns the result
                        // code into a message, resultCodeFromWebServiceReturnCode maps that to a
                        // result code, and stringFromErrorCode gives the text.
                        prbLoading.setVisibility(View.GONE);
                        Toast.makeText(GameCenterActivity.this, Utility.stringFromErrorCode(GameCenterActivity.this,
                                Utility.resultCodeFromWebServiceReturnCode(Utility.getErrMessage(iErrorCode, null))), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // A network or parsing failure hides the progress bar and shows the generic
                // no-response message.
                t.printStackTrace();
                prbLoading.setVisibility(View.GONE);
                Toast.makeText(GameCenterActivity.this, R.string.err_server_not_response, Toast.LENGTH_SHORT).show();
            }
        });
    }
    ///////////////////////////////////////////////////////////////////


    private void updateGameListByFilter() {
        // The three built-in ids show everything; any other id is taken as a category id and
        // matched exactly against each game's category_id. Example: "GAME_FILTER_LATESTGAME2"
        // shows all games, while a filter "7" keeps only the games whose category id is "7", in
        // their original order.
        if(mGameTypeFilter.equals(GAME_FILTER_ALLGAME) ||
                mGameTypeFilter.equals(GAME_FILTER_MYGAME) ||
                mGameTypeFilter.equals(GAME_FILTER_LATESTGAME)) {
            mShowGameList = mAllGameList;
        } else {
            mShowGameList = new ArrayList<>();

            for (GameCenterData gameCenterData : mAllGameList) {
                if(gameCenterData.getCategory_id().equals(mGameTypeFilter)) {
                    mShowGameList.add(gameCenterData);
                }
            }
        }


        // A new adapter and a new animation wrapper are built on each call and replace the
        // previous ones on the list view.
        GameCenterAdapter adapt = new GameCenterAdapter(this, R.layout.listitem_game_center, mShowGameList);

        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapt);
        // The list view is attached before getViewAnimator is read on the next lines.
        swingBottomInAnimationAdapter.setAbsListView(mListView);
        assert swingBottomInAnimationAdapter.getViewAnimator() != null;
        swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
        mListView.setAdapter(swingBottomInAnimationAdapter);

        swingBottomInAnimationAdapter.notifyDataSetChanged();
    }



    @Override
    public void onDismiss(@NonNull final ViewGroup listView, @NonNull final int[] reverseSortedPositions) {
        for (int position : reverseSortedPositions) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first asks the menu to hide its dialog; only when hideDialog returns false does the
        // activity finish with RESULT_CANCELED. The key is consumed in both cases, and every other
        // key goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(!menuGameTypeFilter.hideDialog()) {
                setResult(RESULT_CANCELED);
                GameCenterActivity.this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFilterChanged(String id) {
        // The filter is stored before the null check, so a choice made while the games are still
        // loading is applied once loadGameList2 publishes the list.
        mGameTypeFilter = id;
        if(mAllGameList == null) {
            return;
        }

        updateGameListByFilter();
    }
}
