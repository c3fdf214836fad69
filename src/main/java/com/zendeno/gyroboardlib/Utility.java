package com.zendeno.gyroboardlib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;

import com.zendeno.gyroboard.R;
import com.zendeno.gyroboard.StartupActivity;
import com.zendeno.gyroboard.network.BaiduApi;
import com.zendeno.gyroboard.network.GyroApi;
import com.zendeno.gyroboardlib.model.Account;
import com.zendeno.gyroboardlib.model.GyroCoachRecordData;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.imgurmodel.ImgurAPI;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utility {
    private static final String TAG = "Utility";

    /**
     * Pushed coach pictures are kept in this folder of external storage.
     */
    public static final String PICTURE_FOLDER = "GyroCoach";

    public static final String BAIDU_PUSH_URL = "http://api.tuisong.baidu.com/";
    public static final String BAIDU_PUSH_TAGS_PATH = "rest/3.0/push/tags";

    public interface PicFinishedCallback {
        /**
         * Called on the main thread with the downloaded file, or null when it failed.
         */
        void finishedCallback(File file);
    }

    public interface PicFinishedCallback2 {
        /**
         * Called on the main thread with the caller's index and the Base64 image data.
         */
        void finishedCallback(int index, String base64String);
    }

    /************************************************************************************
     * Pictures
     ************************************************************************************/

    /**
     * Downloads url into the GyroCoach folder under name (colons dropped, as
     * PictureDownloadService names the file) or, for an absolute path inside that folder, into
     * that file. A file already there with content is handed back without downloading. A name
     * that resolves outside the folder is refused.
     */
    public static void imageDownload(Context context, final String url, String name, final PicFinishedCallback callback) {
        File dir = new File(Environment.getExternalStorageDirectory(), PICTURE_FOLDER);
        dir.mkdirs();
        final File file = name == null ? null
                : new File(name).isAbsolute() ? new File(name) : new File(dir, name.replace(":", ""));
        if (file == null || !isInsideDir(dir, file)) {
            Log.e(TAG, "Picture name outside of folder: " + name);
            deliver(callback, null);
            return;
        }
        if (file.length() > 0 || url == null || url.isEmpty()) {
            deliver(callback, file.length() > 0 ? file : null);
            return;
        }
        final ImgurAPI api = AppController.getInstance().getImgurRetrofit().create(ImgurAPI.class);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File result = null;
                try {
                    Response<ResponseBody> response = api.downloadFileWithDynamicUrlSync(url).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                        out.close();
                        in.close();
                        result = file;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (result == null) {
                    file.delete();
                }
                deliver(callback, result);
            }
        }).start();
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static void deliver(final PicFinishedCallback callback, final File file) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.finishedCallback(file);
            }
        });
    }

    /**
     * Fetches the full picture of a coach share file; the callback runs only when it arrives.
     */
    public static void imageDownload2(Context context, int index, String fileUniqueId, String sessionId, String sessionToken, PicFinishedCallback2 callback) {
        coachShareFileData("reqeustGetCoachShareFileData", "item_data", index, fileUniqueId, sessionId, sessionToken, callback);
    }

    /**
     * Fetches the preview picture of a coach share file; the callback runs only when it arrives.
     */
    public static void imagePreviewDownload(Context context, int index, String fileUniqueId, String sessionId, String sessionToken, PicFinishedCallback2 callback) {
        coachShareFileData("reqeustGetCoachShareFilePreviewData", "item_preview_data", index, fileUniqueId, sessionId, sessionToken, callback);
    }

    private static void coachShareFileData(String action, final String field, final int index, String fileUniqueId,
                                           String sessionId, String sessionToken, final PicFinishedCallback2 callback) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("file_unique_id", fileUniqueId);
        gyroApi().coachRecordsApi(action, envelope(sessionId, sessionToken, parameters)).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                if (gyroResponse == null || gyroResponse.getResult() != GyroResponse.RESULT_OK) {
                    Log.e(TAG, "coach share file data: " + (gyroResponse == null ? -1 : gyroResponse.getResult()));
                    return;
                }
                JsonElement data = gyroResponse.getData_content();
                if (data != null && data.isJsonObject() && data.getAsJsonObject().has(field)) {
                    callback.finishedCallback(index, data.getAsJsonObject().get(field).getAsString());
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Base64 image data to a Bitmap; null when it is not a picture.
     */
    public static Bitmap decryptImageString(String base64String) {
        try {
            byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The file's bytes as Base64 text; null when it cannot be read.
     */
    public static String encryptImageFile(String path) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "r");
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            file.close();
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A preview: the picture scaled so its longer side is maxSize pixels, as Base64 JPEG; null
     * when the file is not a picture.
     */
    public static String encryptBitmapSmall(String path, int maxSize) {
        // Decoded from the bytes encryptImageFile reads: decodeFile's stream handling fails on the
        // Robolectric host under Java 17.
        String data = encryptImageFile(path);
        Bitmap bitmap = data == null ? null : decryptImageString(data);
        if (bitmap == null) {
            return null;
        }
        float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        small.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
    }

    /**
     * A notification for a coach picture; tapping it opens StartupActivity, which shows picPath.
     */
    public static void sendNotification(Context context, String title, int icon, String url, String name, String picPath) {
        String channelId = "coach_pic";
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, StartupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("picPath", picPath);
        int id = picPath.hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(name)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }

    /************************************************************************************
     * Coach records and pushes
     ************************************************************************************/

    /**
     * The account in the form used for push topics and Firebase paths: "@" -> "%40", "." -> "_".
     */
    private static String accountTopic(String account) {
        return account == null ? "" : account.replaceAll("@", "%40").replaceAll("\\.", "_");
    }

    /**
     * Stores a coach record locally and under gyrocoach_record/<account>/<start time> in
     * Firebase.
     */
    public static void writePicturePost(GyroCoachRecordData postData) {
        AppController.getInstance().getDaoSession().getGyroCoachRecordDataDao().insertOrReplace(postData);
        FirebaseDatabase.getInstance().getReference()
                .child("gyrocoach_record/" + accountTopic(postData.getAccount()) + "/" + postData.getStartTime())
                .setValue(postData);
    }

    /**
     * Pushes the picture event to the account's tag through Baidu's push REST API. The request is
     * signed as that API defines: MD5 of the URL-encoded text method + url + the parameters
     * sorted by name as key=value + secret key.
     */
    public static void notifyPicDeleivered_CN(String account, String picName, String url, long startTime) {
        Context context = AppController.getInstance();
        String apiKey = BaiduUtils.getMetaValue(context, "api_key");
        String secretKey = BaiduUtils.getMetaValue(context, "secret_key");
        long timestamp = System.currentTimeMillis() / 1000;
        int type = 1; // push to a tag
        String tag = accountTopic(account);

        JsonObject msg = new JsonObject();
        msg.addProperty(GyroResponse.PUSH_EVENT, GyroResponse.PUSH_EVENT_GYROCOACH_PIC);
        msg.addProperty(GyroResponse.PUSH_FIELD_PIC_NAME, picName);
        msg.addProperty(GyroResponse.PUSH_FIELD_URL, url);
        msg.addProperty(GyroResponse.PUSH_FIELD_RECORD_ID, String.valueOf(startTime));

        TreeMap<String, String> params = new TreeMap<>();
        params.put("apikey", apiKey);
        params.put("timestamp", String.valueOf(timestamp));
        params.put("type", String.valueOf(type));
        params.put("tag", tag);
        params.put("msg", msg.toString());
        StringBuilder gather = new StringBuilder("POST" + BAIDU_PUSH_URL + BAIDU_PUSH_TAGS_PATH);
        for (String key : params.keySet()) {
            gather.append(key).append('=').append(params.get(key));
        }
        gather.append(secretKey != null ? secretKey : "");
        String sign;
        try {
            sign = hex(MessageDigest.getInstance("MD5").digest(
                    URLEncoder.encode(gather.toString(), "UTF-8").getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        BaiduApi baiduApi = AppController.getInstance().getRetrofit().newBuilder()
                .baseUrl(BAIDU_PUSH_URL).build().create(BaiduApi.class);
        baiduApi.notifyPicSend(apiKey, timestamp, sign, type, tag, msg.toString()).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                Log.d(TAG, "notifyPicSend: HTTP " + response.code());
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /************************************************************************************
     * Backend requests
     ************************************************************************************/

    private static GyroApi gyroApi() {
        return AppController.getInstance().getRetrofit().create(GyroApi.class);
    }

    /**
     * The v2 request content: {"app": {...}, "login": {session}, "parameters": parameters}.
     */
    private static JsonObject envelope(String sessionId, String sessionToken, JsonObject parameters) {
        AppController app = AppController.getInstance();
        JsonObject appParam = new JsonObject();
        appParam.addProperty("product_unique_id", app.getAppUniqueId());
        appParam.addProperty("bundle_id", app.getBundleId());
        appParam.addProperty("platform_type", 1);
        appParam.addProperty("version_name", app.getVersionName());
        appParam.addProperty("version_code", app.getVersionCode());
        JsonObject loginParam = new JsonObject();
        loginParam.addProperty("session_id", sessionId);
        loginParam.addProperty("session_token", sessionToken);
        JsonObject content = new JsonObject();
        content.add("app", appParam);
        content.add("login", loginParam);
        content.add("parameters", parameters);
        return content;
    }

    /**
     * Calls back with 0 on success, the mapped Results code on a server error, -1 for an empty
     * body and -9401 when the server cannot be reached.
     */
    private static Callback<GyroResponse> resultCallback(final Account.FinishedCallback callback) {
        return new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                if (gyroResponse == null) {
                    callback.finishedCallback(Results.Error_Generic);
                } else if (gyroResponse.getResult() == GyroResponse.RESULT_OK) {
                    callback.finishedCallback(Results.OK);
                } else {
                    callback.finishedCallback(resultCodeFromWebServiceReturnCode(getErrMessage(gyroResponse.getResult(), null)));
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                callback.finishedCallback(Results.Error_ServerNotResponse);
            }
        };
    }

    /**
     * Sends height (cm), weight (kg), sex (0 female, 1 male) and birthday (yyyy-MM-dd) to the
     * profile service.
     */
    public static void setProfileInformation(String sessionId, String sessionToken, int height, int weight, int sex, long birthday,
                                             Account.FinishedCallback callback) {
        JsonObject postParam = new JsonObject();
        postParam.addProperty("action", "setProfile");
        postParam.addProperty("session_id", sessionId);
        postParam.addProperty("session_token", sessionToken);
        postParam.addProperty("height", height);
        postParam.addProperty("weight", weight);
        postParam.addProperty("sex", sex);
        postParam.addProperty("birthday", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(birthday)));
        gyroApi().profileApi(postParam).enqueue(resultCallback(callback));
    }

    /**
     * Asks the backend to have the paired box (deviceToken) download the item bundleId.
     */
    public static void requestDownload(String sessionId, String sessionToken, String pushToken, String deviceToken, String bundleId,
                                       Account.FinishedCallback callback) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("device_unique_id", deviceToken);
        parameters.addProperty("push_token", pushToken);
        parameters.addProperty("bundle_id", bundleId);
        gyroApi().appApi2("requestDownloadToDevice", envelope(sessionId, sessionToken, parameters)).enqueue(resultCallback(callback));
    }

    /************************************************************************************
     * Error codes
     ************************************************************************************/

    /**
     * Backend result codes and the Results code each one stands for.
     */
    private static final int[][] WEB_SERVICE_RESULTS = {
            {0, Results.OK},
            {101, Results.Error_InvalidParameterFormat},
            {111, Results.Error_NoActionInParameter},
            {112, Results.Error_NoMatchedAction},
            {113, Results.Error_MissingRequiredParameters},
            {114, Results.Error_NotSupported},
            {115, Results.Error_InternalOperation},
            {201, Results.Error_UserNotExisted},
            {202, Results.Error_UserIsExisted},
            {203, Results.Error_UserNotLoggedIn},
            {204, Results.Error_ErroAccountOrPassword},
            {301, Results.Error_DataNotExisted},
            {302, Results.Error_DataIsExisted},
            {303, Results.Error_ProfileNotExisted},
    };

    /**
     * The web service return code text for a backend result code, e.g. 204 -> "RC204".
     */
    public static String getErrMessage(int errorCode, Context context) {
        String returnCode = String.format(Locale.US, "RC%03d", errorCode);
        Log.d(TAG, "web service error " + returnCode);
        return returnCode;
    }

    /**
     * "RC000" -> 0; a known "RCnnn" -> its Results code; an unknown one ->
     * Error_RemoteErrorWithMessage; text that is no return code -> Error_UnableToAnalyzeData.
     */
    public static int resultCodeFromWebServiceReturnCode(String returnCode) {
        if (returnCode == null || !returnCode.matches("(?i)RC\\d+")) {
            return Results.Error_UnableToAnalyzeData;
        }
        int code = Integer.parseInt(returnCode.substring(2));
        for (int[] pair : WEB_SERVICE_RESULTS) {
            if (pair[0] == code) {
                return pair[1];
            }
        }
        return Results.Error_RemoteErrorWithMessage;
    }

    /**
     * The message shown for a Results code; codes without their own text show
     * "Error <code>, <unknown>".
     */
    public static String stringFromErrorCode(Context context, int errorCode) {
        int resId;
        switch (errorCode) {
            case Results.Error_Generic: resId = R.string.err_generic; break;
            case Results.Error_InvalidParameters:
            case Results.Error_InvalidParameterFormat:
            case Results.Error_MissingRequiredParameters: resId = R.string.err_invalid_parameters; break;
            case Results.Error_NoActionInParameter:
            case Results.Error_NoMatchedAction:
            case Results.Error_NotSupported:
            case Results.Error_InternalOperation: resId = R.string.err_service_failed; break;
            case Results.Error_DatabaseNotOpened:
            case Results.Error_DatabaseOperation:
            case Results.Error_DatabaseDataNotExisted: resId = R.string.err_database; break;
            case Results.Error_UserNotExisted: resId = R.string.err_user_not_existed; break;
            case Results.Error_UserIsExisted: resId = R.string.err_user_is_existed; break;
            case Results.Error_UserNotLoggedIn: resId = R.string.err_user_not_logged_in; break;
            case Results.Error_ErroAccountOrPassword: resId = R.string.err_account_or_password; break;
            case Results.Error_DataNotExisted: resId = R.string.err_data_not_existed; break;
            case Results.Error_DataIsExisted: resId = R.string.err_data_is_existed; break;
            case Results.Error_ProfileNotExisted: resId = R.string.err_profile_not_existed; break;
            case Results.Error_RemoteErrorWithMessage: resId = R.string.err_remote_error; break;
            case Results.Error_ServerNotResponse: resId = R.string.err_server_not_response; break;
            case Results.Error_UnableToAnalyzeData: resId = R.string.err_unable_to_analyze_data; break;
            default:
                return "Error " + errorCode + ", " + context.getString(R.string.dialog_message_unknown);
        }
        return context.getString(resId);
    }

    /************************************************************************************
     * Text
     ************************************************************************************/

    /**
     * A localized text as the server sends it: a JSON object keyed by language id, or plain text.
     * Text that is null or does not parse as JSON gives JsonNull, so callers use it unchanged.
     */
    public static JsonElement parseLocalized(String text) {
        try {
            return new JsonParser().parse(text == null ? "" : text);
        } catch (JsonParseException e) {
            return JsonNull.INSTANCE;
        }
    }

    /**
     * The entry for the language id, or the object's first entry when it has none for it.
     */
    public static JsonElement localizedEntry(JsonObject names, String lcid) {
        return names.has(lcid) ? names.get(lcid) : names.entrySet().iterator().next().getValue();
    }

    /**
     * Lower-case hex SHA-256 of the UTF-8 text.
     */
    public static String encryptStringToSHA256(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Formats the date of a time in the device's locale (the callers pass type 7, the date alone).
     */
    public static String TimeToString(Context context, int type, long timeInMillis) {
        return android.text.format.DateFormat.getDateFormat(context).format(new Date(timeInMillis));
    }
}
