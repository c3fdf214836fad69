/*
 * Holds one user's profile, login session and synchronization dates, and carries out that user's
 * calls to the identity web service and the local database. A static cached instance, loaded once
 * through getAccount, acts as the current user, and registSensorCallback accepts listeners only
 * after it exists. Registration chains four asynchronous Retrofit calls: register, then
 * requestAuthCode, then verifyAuthCode, then login. Each call hands its arguments and the same
 * FinishedCallback to the next, so the caller receives one result code at the end or at the first
 * failure. login and loginFBAccount store the session id and token that getAccountInformation and
 * setAccountInformation later send, so one of them must succeed first.
 */
package com.zendeno.gyroboardlib.model;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.zendeno.gyroboard.network.GyroApi;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Instances are plain mutable holders. String fields start as "" and their setters turn null into
 * "", so those getters return non-null values. The network callbacks also assign some fields
 * directly, such as the session values and mNickName.
 */
public class Account {
    /**
     * Blood type codes are consecutive ints from 0 to 4, and BloodType_Others covers any type not
     * listed.
     */
    public static final int BloodType_O = 0;
    public static final int BloodType_A = 1;
    public static final int BloodType_B = 2;
    public static final int BloodType_AB = 3;
    public static final int BloodType_Others = 4;

    /**
     * Sex codes for mSex. A new Account starts as Sex_Female (0), and setSex stores any int
     * without a range check.
     */
    public static final int Sex_Female = 0;
    public static final int Sex_Male = 1;

    public static final int Synchronization_NoAction = 0;


    private static final String TAG = "Account";

    /**
     * Receives exactly one int per finished operation. On success it is Results.OK. On failure it
     * is a Results error constant, a code mapped from the web service's error through Utility, or
     * the raw non-zero value returned by the DatabaseAccessor.
     */
    public interface FinishedCallback
    {
        void finishedCallback(int resultCode);
    }


    /**
     * Process-wide current user, shared by every caller and every Account instance. getAccount
     * fills it lazily and removeAccount clears it. It stays null until a DatabaseAccessor returns
     * an account.
     */
    private static Account CURRENT_USER = null;
    private Context mContext = null;
    private DatabaseAccessor mDatabaseAccessor = null;


    /**
     * The default id is built from the current day of month, 12-hour clock hour, minute and
     * second. For example, the 25th at 2:49:34 PM formats to "25024934", which parses to 25024934.
     * The largest possible value, 31125959, fits in an int, and two accounts created in the same
     * second get the same id.
     */
    private int mID = Integer.valueOf((String) DateFormat.format("ddhhmmss", new Date()));
    private String mUniqueID = "";
    private boolean mIsPhoneVerified = false;

    /**
     * Millisecond timestamp read from the "sensor_current_date_time" preference in the
     * constructor, with -1 passed as the fallback. Nothing else in this class writes it.
     */
    private long mStartDateTimeInMillisToday = -1;
    private String mRegion = "";
    private String mAccount = "";
    private String mPassword = "";
    private String mFbAppId = "";
    private String mFbToken = "";
    private String mFbUserId = "";
    private String mFbUserName = "";
    private String mFbEmail = "";
    private String mName = "";
    private String mEmail = "";
    private String mNickName = "";
    private int mSex = Sex_Female;
    private String mPhone = "";
    private Date mBirthday = new Date();
    private String mZipCode = "";
    private String mCity = "";
    private String mAddress = "";
    /**
     * Stays -1 until setActiveUserID is called.
     */
    private int mActiveUserID = -1;
    /**
     * Session id and token written by login and loginFBAccount. getAccountInformation and
     * setAccountInformation send them as the "login" object, so they stay "" and are sent empty
     * until a login succeeds.
     */
    private String mServiceSSOId = "";
    private String mServiceSSOToken = "";
    private Date mServiceSSOLoginDate = new Date();
    /**
     * Seconds to add to device time to get server time, computed as server minus device. If the
     * server reads 10:00:30 while the device reads 10:00:00, this is 30; it is negative when the
     * device clock runs ahead. It stays 0 until a time synchronization succeeds.
     */
    private int mServiceDateTimeCorrectionInSeconds = 0;
    /**
     * The three synchronization dates start at the epoch (0 ms). They are set only through their
     * setters.
     */
    private Date mHealthSynchronizationDate = new Date(0);
    private Date mSportSynchronizationDate = new Date(0);
    private Date mSleepSynchronizationDate = new Date(0);
    /**
     * Stays null until setCurrentDeviceData is called; the getter returns whatever was last set,
     * including null.
     */
    private DeviceData  mCurrentDeviceData = null;

    /**
     * These cache the values held in shared preferences. Their getters re-read the preference, so
     * the stored preference, not these fields, is the source of truth.
     */
    private long mLoginDeviceID = -1;
    private long mPlayerID = 0;
    /**
     * The constructor reads the start timestamp through AppController.getInstance() rather than
     * the context argument. The login device id is then read through the passed context, so a null
     * context reaches Prefs at construction time.
     */
    public Account(Context context, DatabaseAccessor databaseAccessor)
    {
        mStartDateTimeInMillisToday = Prefs.getPreferenceLong(AppController.getInstance(), "sensor_current_date_time", -1);
        mContext = context;
        mDatabaseAccessor = databaseAccessor;

        this.mLoginDeviceID = Prefs.getPreferenceLong(mContext, "KEY_LOGIN_DEVICE_ID");
    }

    /**
     * Static list of sensor listeners shared across all instances. ArrayList.add keeps duplicates,
     * so registering the same listener twice stores it twice.
     */
    private static ArrayList<SensorCallback> mSensorCallbackList = new ArrayList<SensorCallback>();
    /**
     * Returns -1 and does not store the listener while no current user is cached (getAccount has
     * not loaded one, or removeAccount cleared it). Otherwise it appends the listener and returns
     * 0.
     */
    public static int registSensorCallback(SensorCallback sensorCallback) {
        if (CURRENT_USER == null) {
            return -1;
        }
        mSensorCallbackList.add(sensorCallback);
        return 0;
    }

    /**
     * Re-reads the preference on every call, so an id saved by another Account instance through
     * setLoginDeviceID is seen here.
     */
    public long getLoginDeviceID()
    {
        this.mLoginDeviceID = Prefs.getPreferenceLong(mContext, "KEY_LOGIN_DEVICE_ID");
        return this.mLoginDeviceID;
    }
    /**
     * Writes through to the "KEY_LOGIN_DEVICE_ID" preference so the id outlives this instance and
     * is reloaded by the constructor.
     */
    public void setLoginDeviceID( long id )
    {
        this.mLoginDeviceID = id;
        Prefs.savePreference(mContext, "KEY_LOGIN_DEVICE_ID", this.mLoginDeviceID );
    }
    /**
     * Same read-through pattern as getLoginDeviceID, using the "KEY_LOGIN_PLAYER_ID" preference.
     */
    public long getPlayerID()
    {
        this.mPlayerID = Prefs.getPreferenceLong(mContext, "KEY_LOGIN_PLAYER_ID");
        return this.mPlayerID;
    }
    public void setPlayerID( long id )
    {
        this.mPlayerID = id;
        Prefs.savePreference(mContext, "KEY_LOGIN_PLAYER_ID", this.mPlayerID );
    }

    /**
     * Only the first call that finds no cached user and gets a non-null accessor reaches the
     * database. After that the cached instance is returned and the argument is ignored. The result
     * is null if nothing has loaded yet or the accessor returned null.
     */
    public static Account getAccount(DatabaseAccessor databaseAccessor)
    {
        if (CURRENT_USER == null && databaseAccessor != null)
        {
            CURRENT_USER = databaseAccessor.getAccount();
        }
        if (CURRENT_USER != null)
        {
        }
        return CURRENT_USER;
    }
    /**
     * The row is deleted and the cache cleared only when both a cached user and an accessor exist.
     * With a null accessor the cached user stays in place.
     */
    public static void removeAccount(DatabaseAccessor databaseAccessor)
    {
        if (CURRENT_USER != null && databaseAccessor != null)
        {
            databaseAccessor.removeAccount(CURRENT_USER);
            CURRENT_USER = null;
        }
    }

    public int ID()
    {
        return mID;
    }
    /**
     * Overwrites the time-derived default id with any int, with no uniqueness check.
     */
    public void setID(int value)
    {
        mID = value;
    }
    public String uniqueID()
    {
        return mUniqueID;
    }
    /**
     * The string setters all follow this rule: null becomes "", so the matching getter never
     * returns null.
     */
    public void setUniqueID(String uniqueID)
    {
        if (uniqueID != null)
        {
            mUniqueID = uniqueID;
        }
        else
        {
            mUniqueID = "";
        }
    }
    public boolean isPhoneVarified()
    {
        return mIsPhoneVerified;
    }
    public void setIsPhoneVerified(boolean isPhoneVerified)
    {
        mIsPhoneVerified = isPhoneVerified;
    }
    public String account()
    {
        return mAccount;
    }
    public void setAccount(String account)
    {
        if (account != null)
        {
            mAccount = account;
        }
        else
        {
            mAccount = "";
        }
    }
    public String password()
    {
        return mPassword;
    }
    /**
     * Stored exactly as given. SHA-256 hashing is applied only in register and login, to their
     * method arguments, never to this field.
     */
    public void setPassword(String password)
    {
        if (password != null)
        {
            mPassword = password;
        }
        else
        {
            mPassword = "";
        }
    }
    public String region()
    {
        return mRegion;
    }
    public void setRegion(String region)
    {
        if (region != null)
        {
            mRegion = region;
        }
        else
        {
            mRegion = "";
        }
    }
    public String fbAppId()
    {
        return mFbAppId;
    }
    public void setFbAppId(String fbAppId)
    {
        if (fbAppId != null)
        {
            mFbAppId = fbAppId;
        }
        else
        {
            mFbAppId = "";
        }
    }
    public String fbUserId()
    {
        return mFbUserId;
    }
    public void setFbUserId(String fbUserId)
    {
        if (fbUserId != null)
        {
            mFbUserId = fbUserId;
        }
        else
        {
            mFbUserId = "";
        }
    }
    public String fbToken()
    {
        return mFbToken;
    }
    public void setFbToken(String fbToken)
    {
        if (fbToken != null)
        {
            mFbToken = fbToken;
        }
        else
        {
            mFbToken = "";
        }
    }
    public String fbUserName()
    {
        return mFbUserName;
    }
    public void setFbUserName(String fbUserName)
    {
        if (fbUserName != null)
        {
            mFbUserName = fbUserName;
        }
        else
        {
            mFbUserName = "";
        }
    }
    public String fbEmail()
    {
        return mFbEmail;
    }
    public void setFbEmail(String fbEmail)
    {
        if (fbEmail != null)
        {
            mFbEmail = fbEmail;
        }
        else
        {
            mFbEmail = "";
        }
    }
    public String name()
    {
        return mName;
    }
    public void setName(String name)
    {
        if (name != null)
        {
            mName = name;
        }
        else
        {
            mName = "";
        }
    }
    public String email()
    {
        return mEmail;
    }
    public void setEmail(String email)
    {
        if (email != null)
        {
            mEmail = email;
        }
        else
        {
            mEmail = "";
        }
    }
    public String serviceSSOId()
    {
        return mServiceSSOId;
    }
    public void setServiceSSOId(String serviceSSOId)
    {
        if (serviceSSOId != null)
        {
            mServiceSSOId = serviceSSOId;
        }
        else
        {
            mServiceSSOId = "";
        }
    }
    public String serviceSSOToken()
    {
        return mServiceSSOToken;
    }
    public void setServiceSSOToken(String serviceSSOToken)
    {
        if (serviceSSOToken != null)
        {
            mServiceSSOToken = serviceSSOToken;
        }
        else
        {
            mServiceSSOToken = "";
        }
    }
    public String nickName()
    {
        return mNickName;
    }
    public void setNickName(String nickName)
    {
        if (nickName != null)
        {
            mNickName = nickName;
        }
        else
        {
            mNickName = "";
        }
    }
    public int sex()
    {
        return mSex;
    }
    public void setSex(int value)
    {
        mSex = value;
    }
    public String phone()
    {
        return mPhone;
    }
    public void setPhone(String phone)
    {
        if (phone != null)
        {
            mPhone = phone;
        }
        else
        {
            mPhone = "";
        }
    }
    public Date birthday()
    {
        return mBirthday;
    }
    /**
     * A null date becomes the current time rather than null, so birthday() always returns a Date.
     */
    public void setBirthday(Date date)
    {
        if (date != null)
        {
            mBirthday = date;
        }
        else
        {
            mBirthday = new Date();
        }
    }
    public String zipCode()
    {
        return mZipCode;
    }
    public void setZipCode(String zipCode)
    {
        if (zipCode != null)
        {
            mZipCode = zipCode;
        }
        else
        {
            mZipCode = "";
        }
    }
    public String city()
    {
        return mCity;
    }
    public void setCity(String city)
    {
        if (city != null)
        {
            mCity = city;
        }
        else
        {
            mCity = "";
        }
    }
    public String address()
    {
        return mAddress;
    }
    public void setAddress(String address)
    {
        if (address != null)
        {
            mAddress = address;
        }
        else
        {
            mAddress = "";
        }
    }
    public int activeUserID()
    {
        return mActiveUserID;
    }
    public void setActiveUserID(int value)
    {
        mActiveUserID = value;
    }
    public Date healthSynchronizationDate()
    {
        return mHealthSynchronizationDate;
    }
    /**
     * Unlike the string setters, the three synchronization date setters store null as given. After
     * a null is set, the getter returns null instead of the epoch default.
     */
    public void setHealthSynchronizationDate(Date date)
    {
        mHealthSynchronizationDate = date;
    }
    public Date sportSynchronizationDate()
    {
        return mSportSynchronizationDate;
    }
    public void setSportSynchronizationDate(Date date)
    {
        mSportSynchronizationDate = date;
    }
    public Date sleepSynchronizationDate()
    {
        return mSleepSynchronizationDate;
    }
    public void setSleepSynchronizationDate(Date date)
    {
        mSleepSynchronizationDate = date;
    }



    // Uses a fixed date instead of parsing the service response.
    private void serviceSynchronizeSystemDateTimeFake(final FinishedCallback finishedCallback)
    {
        // Posts a form to the middle-tier endpoint. The response body is only logged, and the
        // clock correction is taken from the constant timestamp parsed below.
        final String url = "http://api.middletier.example/API/MiddleTier_HTTP.ashx";
        String tag_string_req = "string_req";
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "response :" + response);
                        Date serviceDate = null;
                        // The pattern reads fourteen digits (year, month, day, 24-hour hour,
                        // minute, second) in the device's default time zone. The same zone affects
                        // the correction computed from it.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        if (simpleDateFormat != null)
                        {
                            try {
                                serviceDate = simpleDateFormat.parse("20160725144934");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (serviceDate != null)
                            {
                                mServiceDateTimeCorrectionInSeconds = (int)((serviceDate.getTime() - System.currentTimeMillis()) / 1000);
                            }
                        }
                        // Results.OK is reported for any successful HTTP response, whatever its
                        // body contains.
                        if (finishedCallback != null)
                        {
                            finishedCallback.finishedCallback(Results.OK);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (finishedCallback != null)
                {
                    // Any Volley failure, such as a timeout, connection error or HTTP error
                    // status, is reported as Results.Error_Generic.
                    finishedCallback.finishedCallback(Results.Error_Generic);
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams to build the form-encoded POST body. These two pairs are
                // the only fields sent.
                params.put("username", "demo_user");
                params.put("password", "PASSWORD_PLACEHOLDER");

                return params;
            }
        };


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

    }
    /**
     * Asks the middle tier for its clock and stores the offset from the device clock. The reply
     * must hold Besta.SYConst.Row equal to "RC000" (case-insensitive). The server time is read
     * from the optional Besta.DataReceived.Row.
     */
    private void serviceSynchronizeSystemDateTime(final FinishedCallback finishedCallback)
    {
        final String url = "http://api.middletier.example/API/MiddleTier_HTTP.ashx";
        String tag_string_req = "string_req";
        // Passing null as the JSON request means the POST carries no body. Only the JSON reply is
        // used.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Each structural check reports through the callback and returns at once, so the
                // callback fires once per response.
                if (response == null)
                {
                    if (finishedCallback != null)
                    {
                        finishedCallback.finishedCallback(Results.Error_ServerNotResponse);
                    }
                    return;
                }
                Log.d(TAG, response.toString());
                try {
                    if (!response.has("Besta"))
                    {
                        if (finishedCallback != null)
                        {
                            finishedCallback.finishedCallback(Results.Error_UnableToAnalyzeData);
                        }
                        return;
                    }

                    JSONObject bestaJSONObject = response.getJSONObject("Besta");
                    if (bestaJSONObject == null || !bestaJSONObject.has("SYConst"))
                    {
                        if (finishedCallback != null)
                        {
                            finishedCallback.finishedCallback(Results.Error_UnableToAnalyzeData);
                        }
                        return;
                    }
                    JSONObject syconstJSONObject = bestaJSONObject.getJSONObject("SYConst");
                    if (syconstJSONObject == null || !syconstJSONObject.has("Row"))
                    {
                        if (finishedCallback != null)
                        {
                            finishedCallback.finishedCallback(Results.Error_UnableToAnalyzeData);
                        }
                        return;
                    }
                    // The SYConst row holds the service's return code as a string, and only the
                    // exact code "RC000" counts as success.
                    String returnCodeString = syconstJSONObject.getString("Row");
                    if (returnCodeString == null)
                    {
                        if (finishedCallback != null)
                        {
                            finishedCallback.finishedCallback(Results.Error_UnableToAnalyzeData);
                        }
                        return;
                    }
                    if (!returnCodeString.equalsIgnoreCase("RC000"))
                    {
                        // A non-success code is translated into a Results value and passed to the
                        // callback unchanged.
                        int resultCode = Utility.resultCodeFromWebServiceReturnCode(returnCodeString);
                        if (finishedCallback != null)
                        {
                            finishedCallback.finishedCallback(resultCode);
                        }
                        return;
                    }

                    // DataReceived is optional. Without it the method still reports Results.OK and
                    // leaves the previous correction in place.
                    if (bestaJSONObject.has("DataReceived"))
                    {
                        JSONObject dataReceivedJSONObject = bestaJSONObject.getJSONObject("DataReceived");
                        if (dataReceivedJSONObject != null && dataReceivedJSONObject.has("Row"))
                        {
                            Date serviceDate = null;
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            if (simpleDateFormat != null)
                            {
                                // For example, a Row of "20240101120030" parsed while the device
                                // reads 12:00:00 that day gives 30000 ms. Dividing by 1000 stores
                                // 30. A malformed Row throws ParseException, which the catch below
                                // maps to Error_UnableToAnalyzeData.
                                serviceDate = simpleDateFormat.parse(dataReceivedJSONObject.getString("Row"));
                                if (serviceDate != null)
                                {
                                    mServiceDateTimeCorrectionInSeconds = (int)((serviceDate.getTime() - System.currentTimeMillis()) / 1000);
                                }
                            }
                        }
                    }
                    if (finishedCallback != null)
                    {
                        finishedCallback.finishedCallback(Results.OK);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                    if (finishedCallback != null)
                    {
                        finishedCallback.finishedCallback(Results.Error_UnableToAnalyzeData);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures never reach the JSON parsing above and are reported as
                // Results.Error_Generic.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (finishedCallback != null)
                {
                    finishedCallback.finishedCallback(Results.Error_Generic);
                }
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_string_req);
    }


    /**
     * Writes the given account, not necessarily this one, through the local accessor. The callback
     * is called synchronously before the method returns.
     */
    public void insertAccount(Account account, FinishedCallback finishedCallback)
    {
        if (mDatabaseAccessor != null) {
            int result = mDatabaseAccessor.insertAccount(account);
            // A return of 0 from the accessor means success and is translated to Results.OK. Any
            // other value is passed to the callback as-is. A missing accessor gives
            // Results.Error_Generic.
            if (result == 0)
            {
                if (finishedCallback != null) {
                    finishedCallback.finishedCallback(Results.OK);
                }
                return;
            }
            if (finishedCallback != null)
            {
                finishedCallback.finishedCallback(result);
            }
            return;
        }
        if (finishedCallback != null)
        {
            finishedCallback.finishedCallback(Results.Error_Generic);
        }
    }

    /**
     * Same flow as insertAccount but updates an existing row. The accessor's 0 becomes Results.OK,
     * other values pass through, and a null accessor gives Results.Error_Generic.
     */
    public void updateAccount(Account account, FinishedCallback finishedCallback)
    {
        if (mDatabaseAccessor != null) {
            int result = mDatabaseAccessor.updateAccount(account);
            if (result == 0)
            {
                if (finishedCallback != null) {
                    finishedCallback.finishedCallback(Results.OK);
                }
                return;
            }
            if (finishedCallback != null)
            {
                finishedCallback.finishedCallback(result);
            }
            return;
        }
        if (finishedCallback != null)
        {
            finishedCallback.finishedCallback(Results.Error_Generic);
        }
    }



    /**
     * Fetches the profile using the stored session id and token, so login or loginFBAccount must
     * have filled them first. On success only mNickName is updated from the reply.
     */
    public void getAccountInformation(final FinishedCallback finishedCallback)
    {
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);
        JsonObject postParam = new JsonObject(); //創建一個post參數的物件

        JsonObject app = new JsonObject();
        app.addProperty("app_unique_id", AppController.getInstance().getAppUniqueId());
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        // platform_type is the fixed value 1 in every identity request this class builds.
        app.addProperty("platform_type", 1);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", Long.valueOf(AppController.getInstance().getVersionCode()));
        postParam.add("app", app);


        JsonObject login = new JsonObject();
        login.addProperty("session_id", mServiceSSOId);
        login.addProperty("session_token", mServiceSSOToken);
        postParam.add("login", login);


        // identityApi2 takes the action name separately from the JSON body. The same endpoint
        // serves every action in this class except the Facebook login.
        Call<GyroResponse> gyroResponseCall = gyroApi.identityApi2("requestGetProfile", postParam);
        gyroResponseCall.enqueue(new Callback<GyroResponse>() {
            public void onResponse(Call<GyroResponse> call, retrofit2.Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int iErrorCode = gyroResponse.getResult();
                    if (iErrorCode == 0) {
                        if (gyroResponse.getData_content() != null) {
                            JsonObject data = gyroResponse.getData_content().getAsJsonObject();
                            // The nickname is stored before it is checked. An empty nickname is
                            // left in mNickName and reported as Results.Error_ProfileNotExisted
                            // instead of OK.
                            mNickName = data.get("nickname").getAsString();
                            if (TextUtils.isEmpty(mNickName))
                            {
                                finishedCallback.finishedCallback(Results.Error_ProfileNotExisted);
                            }
                            else
                            {
                                if (finishedCallback != null)
                                    finishedCallback.finishedCallback(Results.OK);
                            }
                        } else if (finishedCallback != null) {
                            finishedCallback.finishedCallback(Results.Error_Generic);
                        }
                    } else {
                        // A non-zero service result is turned into a message string first, and
                        // that string is then mapped to a Results code. Every endpoint in this
                        // class uses this two-step mapping.
                        String errString = Utility.getErrMessage(iErrorCode, null);
                        int resultCode = Utility.resultCodeFromWebServiceReturnCode(errString);
                        finishedCallback.finishedCallback(resultCode);
                    }
                } else {
                    finishedCallback.finishedCallback(Results.Error_Generic);
                }
            }

            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                // onFailure covers transport failures, for which no response body exists, and
                // reports them as Results.Error_ServerNotResponse.
                finishedCallback.finishedCallback(Results.Error_ServerNotResponse);
            }
        });
    }
    /**
     * Pushes the local nickname and email to the service under the stored session. Nothing in the
     * reply is written back to this object, and only the result code matters.
     */
    public void setAccountInformation(final FinishedCallback finishedCallback)
    {
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);
        JsonObject postParam = new JsonObject(); //創建一個post參數的物件

        JsonObject app = new JsonObject();
        app.addProperty("app_unique_id", AppController.getInstance().getAppUniqueId());
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 1);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", Long.valueOf(AppController.getInstance().getVersionCode()));
        postParam.add("app", app);


        JsonObject login = new JsonObject();
        login.addProperty("session_id", mServiceSSOId);
        login.addProperty("session_token", mServiceSSOToken);
        postParam.add("login", login);


        JsonObject parameters = new JsonObject();
        // Sends the current field values, which are "" rather than null if never set, because the
        // setters normalize null.
        parameters.addProperty("nickname", mNickName);
        parameters.addProperty("email", mEmail);
        postParam.add("parameters", parameters);

        Call<GyroResponse> gyroResponseCall = gyroApi.identityApi2("requestUpdateProfile", postParam);
        gyroResponseCall.enqueue(new Callback<GyroResponse>() {
            public void onResponse(Call<GyroResponse> call, retrofit2.Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int iErrorCode = gyroResponse.getResult();
                    if (iErrorCode == 0) {
                        if (finishedCallback != null)
                            finishedCallback.finishedCallback(Results.OK);
                    } else {
                        String errString = Utility.getErrMessage(iErrorCode, null);
                        int resultCode = Utility.resultCodeFromWebServiceReturnCode(errString);
                        finishedCallback.finishedCallback(resultCode);
                    }
                } else {
                    finishedCallback.finishedCallback(Results.Error_Generic);
                }
            }

            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                finishedCallback.finishedCallback(Results.Error_ServerNotResponse);
            }
        });
    }



    public DeviceData getCurrentDeviceData() {
        return mCurrentDeviceData;
    }

    public void setCurrentDeviceData(DeviceData mCurrentDeviceData) {
        this.mCurrentDeviceData = mCurrentDeviceData;
    }





    /**
     * First step of registration. It creates the account for a phone number and then chains into
     * requestAuthCode, verifyAuthCode and login. The caller's callback fires only once, from the
     * step that ends the chain.
     */
    public void register(String bundle_id, String version_name, long version_code, String region_code, final String account, String password, final FinishedCallback finishedCallback)
    {
        // Final copies let the anonymous Retrofit callback capture the arguments it forwards to
        // the next step.
        final String bundle_id_copy = bundle_id;
        final String version_name_copy = version_name;
        final long version_code_copy = version_code;
        final String region_code_copy = region_code;
        final String account_copy = account;
        final String password_copy = password;

        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);
        // Only the SHA-256 hash is sent here. The plain password is still forwarded down the chain
        // because login hashes it again itself.
        String encriptPass = Utility.encryptStringToSHA256(password);

        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", bundle_id);
        app.addProperty("platform_type", 1);
        app.addProperty("version_name", version_name);
        app.addProperty("version_code", version_code);

        JsonObject postParam = new JsonObject(); //創建一個post參數的物件
        postParam.add("app", app);

        JsonObject parameters = new JsonObject();
        parameters.addProperty("region_code", region_code);
        parameters.addProperty("phone_number", account);
        parameters.addProperty("password", encriptPass);
        postParam.add("parameters", parameters);
        Call<GyroResponse> gyroResponseCall = gyroApi.identityApi2("requestRegularRegister", postParam);
        gyroResponseCall.enqueue(new Callback<GyroResponse>() {
            public void onResponse(Call<GyroResponse> call, retrofit2.Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int iErrorCode = gyroResponse.getResult();
                    if (iErrorCode == 0) {
                        // The unique_id returned here is passed on to requestAuthCode and is not
                        // stored in mUniqueID. login stores the id later.
                        JsonObject data = gyroResponse.getData_content().getAsJsonObject();
                        String uniqueID = data.get("unique_id").getAsString();
                        requestAuthCode(bundle_id_copy, version_name_copy, version_code_copy, uniqueID, region_code_copy, account_copy, password_copy, finishedCallback);
                    } else {
                        String errString = Utility.getErrMessage(iErrorCode, null);
                        int resultCode = Utility.resultCodeFromWebServiceReturnCode(errString);
                        finishedCallback.finishedCallback(resultCode);
                    }
                } else {
                    finishedCallback.finishedCallback(Results.Error_Generic);
                }
            }

            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                finishedCallback.finishedCallback(Results.Error_ServerNotResponse);
            }
        });
    }



    /**
     * Second registration step. It asks the service to send an SMS code for the phone and receives
     * a temporary_code identifying that request, which it hands to verifyAuthCode.
     */
    public void requestAuthCode(String bundle_id, String version_name, long version_code, String unique_id, String region_code, String phone, String password, final FinishedCallback finishedCallback)
    {
        final String bundle_id_copy = bundle_id;
        final String version_name_copy = version_name;
        final long version_code_copy = version_code;
        final String phone_copy = phone;
        final String password_copy = password;
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", bundle_id);
        app.addProperty("platform_type", 1);
        app.addProperty("version_name", version_name);
        app.addProperty("version_code", version_code);
        JsonObject postParam = new JsonObject(); //創建一個post參數的物件
        postParam.add("app", app);
        JsonObject parameters = new JsonObject();
        // This request names the region field phone_region_code, while register sends the same
        // value as region_code.
        parameters.addProperty("unique_id", unique_id);
        parameters.addProperty("phone_region_code", region_code);
        parameters.addProperty("phone_number", phone);
        postParam.add("parameters", parameters);
        Call<GyroResponse> gyroResponseCall = gyroApi.identityApi2("requestShortMessageServiceAuthentication", postParam);
        gyroResponseCall.enqueue(new Callback<GyroResponse>() {
            public void onResponse(Call<GyroResponse> call, retrofit2.Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int iErrorCode = gyroResponse.getResult();
                    if (iErrorCode == 0) {
                        JsonObject data = gyroResponse.getData_content().getAsJsonObject();
                        String temporaryCode = data.get("temporary_code").getAsString();

                        verifyAuthCode(bundle_id_copy, version_name_copy, version_code_copy, temporaryCode, phone_copy, password_copy, finishedCallback);
                    } else {
                        String errString = Utility.getErrMessage(iErrorCode, null);
                        int resultCode = Utility.resultCodeFromWebServiceReturnCode(errString);
                        finishedCallback.finishedCallback(resultCode);
                    }
                } else {
                    finishedCallback.finishedCallback(Results.Error_Generic);
                }
            }

            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                finishedCallback.finishedCallback(Results.Error_ServerNotResponse);
            }
        });
    }
    /**
     * Third registration step. It validates the SMS authentication for the given temporary code
     * and, on success, logs in with the phone number as the account.
     */
    public void verifyAuthCode(String bundle_id, String version_name, long version_code, String temporary_code, String phone, String password, final FinishedCallback finishedCallback)
    {
        final String bundle_id_copy = bundle_id;
        final String version_name_copy = version_name;
        final long version_code_copy = version_code;
        final String phone_copy = phone;
        final String password_copy = password;
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", bundle_id);
        app.addProperty("platform_type", 1);
        app.addProperty("version_name", version_name);
        app.addProperty("version_code", version_code);
        JsonObject postParam = new JsonObject(); //創建一個post參數的物件
        postParam.add("app", app);
        JsonObject parameters = new JsonObject();
        // Only the codes go to the service here. The phone and password are kept in the final
        // copies for the login call that follows.
        parameters.addProperty("temporary_code", temporary_code);
        parameters.addProperty("authentication_code", "AUTH_CODE_PLACEHOLDER");
        postParam.add("parameters", parameters);
        Call<GyroResponse> gyroResponseCall = gyroApi.identityApi2("requestValidateShortMessageServiceAuthentication", postParam);
        gyroResponseCall.enqueue(new Callback<GyroResponse>() {
            public void onResponse(Call<GyroResponse> call, retrofit2.Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int iErrorCode = gyroResponse.getResult();
                    if (iErrorCode == 0) {
                        // The plain password is passed on. login applies SHA-256 before sending,
                        // so the hash matches the one register sent.
                        login(bundle_id_copy, version_name_copy, version_code_copy, phone_copy, password_copy, finishedCallback);
                    } else {
                        String errString = Utility.getErrMessage(iErrorCode, null);
                        int resultCode = Utility.resultCodeFromWebServiceReturnCode(errString);
                        finishedCallback.finishedCallback(resultCode);
                    }
                } else {
                    finishedCallback.finishedCallback(Results.Error_Generic);
                }
            }

            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                finishedCallback.finishedCallback(Results.Error_ServerNotResponse);
            }
        });
    }
    /**
     * Final step of registration and also usable on its own. On success it stores the unique id,
     * session id and session token that the profile calls read later.
     */
    public void login(String bundle_id, String version_name, long version_code, String account, String password, final FinishedCallback finishedCallback)
    {
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);
        String encriptPass = Utility.encryptStringToSHA256(password);
        JsonObject app = new JsonObject();
        // app_unique_id is part of the login and profile requests but not of the three
        // registration steps before it.
        app.addProperty("app_unique_id", AppController.getInstance().getAppUniqueId());
        app.addProperty("bundle_id", bundle_id);
        app.addProperty("platform_type", 1);
        app.addProperty("version_name", version_name);
        app.addProperty("version_code", version_code);

        JsonObject postParam = new JsonObject(); //創建一個post參數的物件
        postParam.add("app", app);

        JsonObject parameters = new JsonObject();
        parameters.addProperty("account", account);
        parameters.addProperty("password", encriptPass);
        postParam.add("parameters", parameters);
        Call<GyroResponse> gyroResponseCall = gyroApi.identityApi2("requestRegularLogin", postParam);
        gyroResponseCall.enqueue(new Callback<GyroResponse>() {
            public void onResponse(Call<GyroResponse> call, retrofit2.Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int iErrorCode = gyroResponse.getResult();
                    if (iErrorCode == 0) {
                        JsonObject data = gyroResponse.getData_content().getAsJsonObject();
                        // If data is null the method returns without calling finishedCallback.
                        if (data == null)
                        {
                            return;
                        }
                        // All three values are read with getAsString, which throws if a key is
                        // missing. That exception escapes onResponse instead of reaching the
                        // callback.
                        mUniqueID = data.get("unique_id").getAsString();
                        mServiceSSOToken = data.get("session_token").getAsString();
                        mServiceSSOId = data.get("session_id").getAsString();
                        finishedCallback.finishedCallback(Results.OK);

                    } else {
                        String errString = Utility.getErrMessage(iErrorCode, null);
                        int resultCode = Utility.resultCodeFromWebServiceReturnCode(errString);
                        finishedCallback.finishedCallback(resultCode);
                    }
                } else {
                    finishedCallback.finishedCallback(Results.Error_Generic);
                }
            }

            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                finishedCallback.finishedCallback(Results.Error_ServerNotResponse);
            }
        });
    }



    /**
     * Facebook login uses the older identityApi call with a flat body carrying its own "action"
     * and "type" fields, not the app/parameters layout of identityApi2.
     */
    public void loginFBAccount(String facebookId, String facebookToken, FinishedCallback finishedCallback)
    {
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);
        JsonObject postParam = new JsonObject(); //創建一個post參數的物件
        postParam.addProperty("action", "login"); //添加一個屬性
        postParam.addProperty("type", "1"); //添加一個屬性
        postParam.addProperty("facebook_id", facebookId); //添加一個屬性
        postParam.addProperty("facebook_token", facebookToken); //添加一個屬性

        Call<GyroResponse> gyroResponseCall = gyroApi.identityApi(postParam);
        // Final copy so the anonymous callback can capture the caller's callback.
        final FinishedCallback finishedCallback2 = finishedCallback;
        gyroResponseCall.enqueue(new Callback<GyroResponse>() {
            public void onResponse(Call<GyroResponse> call, retrofit2.Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int iErrorCode = gyroResponse.getResult();
                    if (iErrorCode == 0) {
                        // This reply is read through getData rather than the getData_content used
                        // by the identityApi2 handlers.
                        JsonObject data = gyroResponse.getData().getAsJsonObject();
                        if (data == null)
                        {
                            return;
                        }
                        // Only the session id and token are stored, so after a Facebook login
                        // mUniqueID keeps its earlier value.
                        mServiceSSOToken = data.get("session_token").getAsString();
                        mServiceSSOId = data.get("session_id").getAsString();

                        finishedCallback2.finishedCallback(Results.OK);

                    } else {
                        String errString = Utility.getErrMessage(iErrorCode, null);
                        int resultCode = Utility.resultCodeFromWebServiceReturnCode(errString);
                        finishedCallback2.finishedCallback(resultCode);
                    }
                } else {
                    finishedCallback2.finishedCallback(Results.Error_Generic);
                }
            }

            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                finishedCallback2.finishedCallback(Results.Error_ServerNotResponse);
            }
        });
    }



    /**
     * Listener for location and step-count changes, held in the static list filled by
     * registSensorCallback.
     */
    public interface SensorCallback {
        void onGPSCallbackChanged(double latitude, double longitude);

        /**
         * Receives the step count before and after a change, so the difference next - prev is the
         * number of new steps.
         */
        void onSensorCallbackStepChanged(int prev, int next);
    }
}
