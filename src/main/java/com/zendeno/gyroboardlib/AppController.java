package com.zendeno.gyroboardlib;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.zendeno.gyroboardlib.model.DaoMaster;
import com.zendeno.gyroboardlib.model.DaoSession;
import com.zendeno.imgurmodel.ImgurAPI;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application object: app identity (bundle id, unique id, version), the shared HTTP clients
 * (Retrofit and Volley) and the greenDAO session. When the system property "gyroboard.server"
 * (e.g. http://127.0.0.1:8080) is set, every HTTP request of the app goes to that server with its
 * path and query kept; unset, each request goes to the host it names.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    /**
     * Base of the app's own backend. GyroApi names most endpoints by absolute URL; its few
     * relative paths start with "/" and so resolve against this host.
     */
    public static final String SERVICE_BASE_URL = "https://service-hk.example/";

    private static AppController mInstance;

    private String mBundleId = null;
    private RequestQueue mRequestQueue = null;
    private OkHttpClient mHttpClient = null;
    private Retrofit mRetrofit = null;
    private Retrofit mImgurRetrofit = null;
    private DaoSession mDaoSession = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        generateBundleId();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * The bundle id is the package name.
     */
    public void generateBundleId() {
        mBundleId = getPackageName();
    }

    public String getBundleId() {
        if (mBundleId == null) {
            generateBundleId();
        }
        return mBundleId;
    }

    /**
     * Made once on first use and kept in Prefs, so it stays the same across launches.
     */
    public synchronized String getAppUniqueId() {
        String uniqueId = Prefs.getPreference(this, Prefs.KEY_LOGIN_APP_UNIQUE_ID);
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString();
            Prefs.savePreference(this, Prefs.KEY_LOGIN_APP_UNIQUE_ID, uniqueId);
        }
        return uniqueId;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : "";
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With "gyroboard.server" set, the URL with scheme, host and port of that server and its own
     * path and query; unset, the URL itself. Read on every request, so the setting can change at
     * run time.
     */
    public static HttpUrl toServer(HttpUrl url) {
        String server = System.getProperty("gyroboard.server");
        HttpUrl target = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        if (target == null) {
            return url;
        }
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    private synchronized OkHttpClient getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request().newBuilder()
                            .url(toServer(chain.request().url())).build());
                }
            }).build();
        }
        return mHttpClient;
    }

    /**
     * Retrofit callbacks run on the main thread, as Retrofit does on a device (on a plain JVM it
     * would call them on its network threads).
     */
    private Retrofit buildRetrofit(String baseUrl) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClient())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainThread.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            mRetrofit = buildRetrofit(SERVICE_BASE_URL);
        }
        return mRetrofit;
    }

    public synchronized Retrofit getImgurRetrofit() {
        if (mImgurRetrofit == null) {
            mImgurRetrofit = buildRetrofit(ImgurAPI.server + "/");
        }
        return mImgurRetrofit;
    }

    /**
     * Volley's queue is made on first use; its stack rewrites URLs the same way as the Retrofit
     * clients.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    HttpUrl url = HttpUrl.parse(originalUrl);
                    return url != null ? toServer(url).toString() : originalUrl;
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * One session over the app's own greenDAO database, made on first use.
     */
    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "app_data.db");
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }
}
