/*
 * Shows a horizontal bar chart of calories per game for a chosen period, loaded from the server.
 * Four tabs set type to 0 through 3 (day, week, month, season). Each change calls
 * loadGyroCaloriesData2, which builds a JSON request from app info, the account session and a date
 * range, then enqueues it through Retrofit. When the result code is 0, the returned list replaces
 * lstGames, and setData feeds it into the chart, reusing the existing data set when there is one.
 * The x-axis formatter reads lstGames each time it draws to turn a bar index into a localized,
 * shortened game name, so that list is shared between the network callback and chart rendering.
 */
package com.zendeno.gyroboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeno.gyroboard.network.GyroApi;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.Account;
import com.zendeno.gyroboardlib.model.CaloriesData;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HealthActivity extends Activity {

    /**
     * Closes the screen without setting a result.
     */
    private TextView imvCancel;
    // TEXT
    private TextView txvDay, txvWeek, txvMonth, txvSeason;

    // Account
    private Account mAccount = null;

    private DatabaseAccessor mDatabaseAccessor = null;

    private ProgressDialog mProgressDialog = null;

    /**
     * Filled only by a successful response; both setData and the x-axis formatter read it.
     */
    private List<CaloriesData> lstGames;

    protected HorizontalBarChart mChart;

    /**
     * Selected period: 0 day, 1 week, 2 month, 3 season. It starts at 0 to match txvDay being
     * marked selected further down.
     */
    private int type = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_health);

        mDatabaseAccessor = DatabaseManager.getDBMANAGER(HealthActivity.this)
                .createDatabaseAccessor();
        // The account supplies the session id and token sent with every request.
        mAccount = Account.getAccount(mDatabaseAccessor);

        mDatabaseAccessor = DatabaseManager.getDBMANAGER(HealthActivity.this)
                .createDatabaseAccessor();
        mAccount = Account.getAccount(mDatabaseAccessor);

        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txvDay = (TextView) findViewById(R.id.txvDay);
        txvDay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already active does nothing, so no repeat request is
                // sent.
                if (type != 0) {
                    type = 0;
                    txvDay.setSelected(true);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);
                    // txvWeek and the other tabs are assigned later in onCreate, but clicks only
                    // arrive after onCreate returns, so they are set by then.
                    loadGyroCaloriesData2(type);
                }
            }
        });


        txvWeek = (TextView) findViewById(R.id.txvWeek);
        txvWeek.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 1) {
                    type = 1;
                    txvDay.setSelected(false);
                    txvWeek.setSelected(true);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);
                    loadGyroCaloriesData2(type);
                }
            }
        });

        txvMonth = (TextView) findViewById(R.id.txvMonth);
        txvMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 2) {
                    type = 2;
                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(true);
                    txvSeason.setSelected(false);
                    // 加载网络数据
                    loadGyroCaloriesData2(type);
                }
            }
        });

        txvSeason = (TextView) findViewById(R.id.txvSeason);
        txvSeason.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 3) {
                    type = 3;
                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(true);
                    // 加载网络数据
                    loadGyroCaloriesData2(type);
                }
            }
        });
        // 默认
        txvDay.setSelected(true);

        // Configures the chart once; data arrives later through setData.
        mChart = (HorizontalBarChart) findViewById(R.id.chart1);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription(null);
        // The library draws value labels only while fewer than this many entries are on screen.
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTextColor(Color.WHITE);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        // A granularity of 1 keeps axis labels on whole indices, giving one label per bar.
        xl.setGranularity(1f);
        xl.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // While the list is empty, every label is blank.
                if (lstGames.size() > 0) {
                    String lcid;
                    // Maps the device locale to the id sent as language_id and used as the key
                    // into localized names. zh_TW and zh_CN get their own ids, and every other
                    // locale falls to the default. loadGyroCaloriesData2 uses the same mapping.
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
                    // item_name may be a JSON object keyed by the language id or a plain string; a
                    // plain string, even one that does not parse, is shown as it is. An object
                    // without the language id shows its first name.
                    JsonElement jsonElement = Utility.parseLocalized(lstGames
                            .get((int) value % lstGames.size()).getItem_name());
                    String title = "";

                    if (jsonElement.isJsonObject()) {
                        title = Utility.localizedEntry(jsonElement.getAsJsonObject(), lcid)
                                .getAsString();
                    } else {
                        title = lstGames
                                .get((int) value % lstGames.size())
                                .getItem_name();
                    }
                    // Truncate the label to 18 units, counting multi-byte characters as 2
                    StringBuffer info = new StringBuffer();
                    String tempStr = "";
                    int str_num = 0;
                    for (int i = 0; i < title.length(); i++) {
                        tempStr = title.substring(i, i + 1);
                        // getBytes uses the platform default charset, so under UTF-8 any character
                        // of 2 or more bytes counts as 2. For 10 CJK characters, the 9th brings
                        // the total to 18 and the 10th to 20, so the label becomes 9 characters
                        // plus "...". For 20 ASCII letters, the label becomes 18 letters plus
                        // "...".
                        if (title.substring(i, i + 1).getBytes().length >= 2) {
                            str_num = str_num + 2;
                        } else {
                            str_num = str_num + 1;
                        }
                        if (str_num > 18) {
                            info.append("...");
                            break;
                        }
                        info.append(tempStr);
                    }
                    return info.toString();
                } else {
                    return "";
                }

            }
        });

        YAxis yl = mChart.getAxisLeft();
        yl.setTextColor(Color.WHITE);
        yl.setDrawAxisLine(true);
        yl.setDrawGridLines(true);
        // y轴的最小值
        yl.setAxisMinValue(0f);

        YAxis yr = mChart.getAxisRight();
        yr.setTextColor(Color.WHITE);
        yr.setDrawAxisLine(true);
        yr.setDrawGridLines(false);
        // Both value axes start at 0, so bars grow from a common base even when every value is
        // large.
        yr.setAxisMinValue(0f);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        l.setFormSize(10f);
        l.setXEntrySpace(4f);
        l.setTextColor(Color.WHITE);

        // The first load uses type 0 to match the default tab.
        loadGyroCaloriesData2(type);
    }

    /**
     * Builds a request shaped as {app, login, parameters} and posts it under the action name
     * requestGetGameCaloriesReport. The callback runs later and is the only place lstGames and the
     * chart are updated, so a quick tab switch can leave whichever response arrives last on
     * screen.
     */
    private void loadGyroCaloriesData2(int type) {
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);
        JsonObject app = new JsonObject();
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
                break;
        }
        app.addProperty("language_id", lcid);
        app.addProperty("bundle_id", getApplicationContext().getPackageName());
        app.addProperty("platform_type", 1);

        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.serviceSSOId());
        login.addProperty("session_token", mAccount.serviceSSOToken());

        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // End date is today, formatted yyyy-MM-dd in the default time zone.
        String todayTime = formatter.format(date);

        String dayTime = "";

        // The start date goes back 0, 7, 30 or 90 days. For type 3, 1000L*60*60*24*30*3 is
        // 7,776,000,000 ms, which only fits because 1000L makes the product a long; in int
        // arithmetic it would overflow past 2,147,483,647.
        switch (type) {
            case 0:
                dayTime = formatter.format(new Date(System.currentTimeMillis()));
                break;
            case 1:
                dayTime = formatter.format(new Date(System.currentTimeMillis()
                        - 1000L * 60 * 60 * 24 * 7));
                break;
            case 2:
                dayTime = formatter.format(new Date(System.currentTimeMillis()
                        - 1000L * 60 * 60 * 24 * 30));
                break;
            case 3:
                dayTime = formatter.format(new Date(System.currentTimeMillis()
                        - 1000L * 60 * 60 * 24 * 30 * 3));
                break;
            default:
                dayTime = formatter.format(new Date(System.currentTimeMillis()));
                break;
        }

        JsonObject parameters = new JsonObject();
        parameters.addProperty("start_date", dayTime);
        parameters.addProperty("end_date", todayTime);

        JsonObject content = new JsonObject();
        content.add("app", app);
        content.add("login", login);
        content.add("parameters", parameters);

        Call<GyroResponse> call = gyroApi.coachRecordsApi(
                "requestGetGameCaloriesReport", content);
        // Retrofit on Android delivers these callbacks on the main thread, so the chart can be
        // touched directly.
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call,
                                   Response<GyroResponse> response) {
                // This method never shows a dialog itself, but it closes one left open by
                // loadGyroCaloriesData.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                // The body is null for a non-2xx response; in that case nothing changes.
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int iErrorCode = gyroResponse.getResult();
                    if (iErrorCode == 0) {

                        // Only a JSON array in data_content is used. Any other shape leaves the
                        // chart with its previous data.
                        JsonArray data_content = gyroResponse.getData_content() != null && gyroResponse.getData_content().isJsonArray()
                                ? gyroResponse.getData_content().getAsJsonArray() : null;
                        if (data_content != null) {
                            Type listType = new TypeToken<List<CaloriesData>>() {
                            }.getType();
                            List<CaloriesData> games = new Gson().fromJson(
                                    data_content, listType);
                            // lstGames is replaced before setData so that the bars and the
                            // formatter labels both come from the same list.
                            lstGames = games;
                            setData();
                            mChart.animateY(2500);
                            mChart.setScaleEnabled(false);
                            // With one x unit per bar, at most about 8.8 bars show at once and the
                            // rest are reached by scrolling, since scaling is turned off.
                            mChart.setVisibleXRangeMaximum(8.8f);
                            mChart.centerViewToY(30, YAxis.AxisDependency.LEFT);

                        }

                    } else {
                        // A nonzero result code goes to Utility.getErrMessage, and the chart keeps
                        // its previous data.
                        Utility.getErrMessage(iErrorCode, null);
                    }
                }
            }
            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                // On a network or conversion failure only a toast is shown, and the chart is left
                // as it was.
                Toast.makeText(HealthActivity.this, R.string.err_server_not_response, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sends a flat request that carries its action name as a field, posts it through appApi, and
     * reads the list from getData instead of getData_content. Every locale goes through the same
     * branch, which also shows a progress dialog while the call is pending.
     */
    private void loadGyroCaloriesData(int type) {
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);
        JsonObject obj = new JsonObject();
        obj.addProperty("action", "requestGameCaloriesReport");
        obj.addProperty("session_id", mAccount.serviceSSOId());
        obj.addProperty("session_token", mAccount.serviceSSOToken());
        obj.addProperty("type", type);
        switch (Locale.getDefault().toString()) {
            case "zh_TW":
            case "zh_CN":
            default:
                // A dialog already showing is reused, so only one is shown at a time.
                if (mProgressDialog == null) {
                    mProgressDialog = ProgressDialog.show(
                            HealthActivity.this,
                            null,
                            getString(R.string.dialog_message_synchronizingaccountinformation));
                }
                Call<GyroResponse> call = gyroApi.appApi(obj);
                call.enqueue(new Callback<GyroResponse>() {
                    @Override
                    public void onResponse(Call<GyroResponse> call,
                                           Response<GyroResponse> response) {
                        if (HealthActivity.this.mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        GyroResponse gyroResponse = response.body();
                        if (gyroResponse != null) {
                            int iErrorCode = gyroResponse.getResult();
                            if (iErrorCode == 0) {

                                JsonArray data = gyroResponse.getData() != null && gyroResponse.getData().isJsonArray()
                                        ? gyroResponse.getData().getAsJsonArray() : null;
                                if (data != null) {
                                    Type listType = new TypeToken<List<CaloriesData>>() {
                                    }.getType();
                                    List<CaloriesData> games = new Gson()
                                            .fromJson(data, listType);
                                    lstGames = games;
                                    setData();
                                    mChart.animateY(2500);
                                    mChart.setScaleEnabled(false);
                                    mChart.setVisibleXRangeMaximum(8.8f);
                                    mChart.centerViewToY(30, YAxis.AxisDependency.LEFT);

                                }

                            } else {
                                Utility.getErrMessage(iErrorCode, null);
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<GyroResponse> call, Throwable t) {
                        t.printStackTrace();
                        // On failure the dialog is closed before the toast so the screen does not
                        // stay blocked.
                        if (HealthActivity.this.mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        Toast.makeText(HealthActivity.this, R.string.err_server_not_response, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * Places bar i at x = i with height item_calories. For 3 games, bars sit at x 0, 1 and 2; a
     * width of 0.5 leaves a half-unit gap between them.
     */
    private void setData() {
        float barWidth = 0.5f;
        float spaceForBar = 1f;
        ArrayList<BarEntry> yVals1 = new ArrayList<>();

        for (int i = 0; i < lstGames.size(); i++) {
            yVals1.add(new BarEntry(i * spaceForBar, lstGames.get(i)
                    .getItem_calories()));
        }

        // The first call builds BarData labelled with R.string.cal. Later calls swap new values
        // into data set 0 and notify both the data and the chart so that the axis ranges are
        // recomputed for the new values.
        if (mChart.getData() != null
                && mChart.getData().getDataSetCount() > 0) {
            BarDataSet set1;
            set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(yVals1, getString(R.string.cal));
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setValueTextColor(Color.WHITE);
            data.setBarWidth(barWidth);
            mChart.setData(data);
        }
    }

    /**
     * Adds nothing to the default key handling, so back simply closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
