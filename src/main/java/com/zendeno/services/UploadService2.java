/*
 * Sends a picture to the app's own backend as a JSON command rather than a multipart upload.
 * Execute checks connectivity and then builds the command from two blocks. The app block
 * identifies the installed build. The parameters block carries the user id, the start time as a
 * formatted date, and the image in two encodings: a full one and a small preview. The request is
 * enqueued, and a zero result code posts a PicEvent on the default EventBus for any subscriber.
 */
package com.zendeno.services;

import android.content.Context;

import com.zendeno.gyroboard.network.GyroApi;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.NetworkUtils;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.imgurmodel.Upload;
import com.zendeno.messages.PicEvent;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UploadService2 {

    public static final String TAG = UploadService2.class.getSimpleName();

    /**
     * Held weakly like the Imgur uploader; after collection, get() passes null to the connectivity
     * check.
     */
    private WeakReference<Context> mContext;

    public UploadService2(Context context){

        mContext = new WeakReference<>(context);
    }

    public void Execute(Upload upload){



        // Offline calls are dropped silently, with no queueing or callback.
        if (NetworkUtils.isConnected(mContext.get())){

            Retrofit gyroRetrofit = AppController.getInstance().getRetrofit();

            GyroApi gyroApi = gyroRetrofit.create(GyroApi.class);

            JsonObject command = new JsonObject();
            JsonObject appFields = new JsonObject();
            appFields.addProperty("product_unique_id",AppController.getInstance().getAppUniqueId());
            appFields.addProperty("bundle_id", AppController.getInstance().getBundleId());
            // Boxing as a Number makes Gson write a JSON number rather than a string.
            appFields.addProperty("platform_type", Integer.valueOf(1));
            appFields.addProperty("version_name", AppController.getInstance().getVersionName());
            appFields.addProperty("version_code", Long.valueOf(AppController.getInstance().getVersionCode()));
            command.add("app",appFields);

            JsonObject parameterFields = new JsonObject();
            parameterFields.addProperty("user_unique_id", upload.user_unique_id);

            // startTime is taken as epoch milliseconds. The formatter uses the device's default
            // time zone, so 0 prints as 1970-01-01 00:00:00 only on a UTC device.
            Date d = new Date(upload.startTime);
            // A fresh formatter per call avoids sharing SimpleDateFormat, which is not
            // thread-safe.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = df.format(d);

            parameterFields.addProperty("update_datetime", formattedDate);

            // Both encodings run synchronously on the calling thread, before the request is
            // enqueued.
            String imagestr = Utility.encryptImageFile(upload.image.getAbsolutePath());
            String imageSmallData = Utility.encryptBitmapSmall(upload.image.getAbsolutePath(), 64);
            parameterFields.addProperty("item_preview_data", imageSmallData);
            parameterFields.addProperty("item_primary_data", imagestr);

            command.add("parameters",parameterFields);


            Call<GyroResponse> callForFile =  gyroApi.uploadImageApi("reqeustSetCoachShareFile",command);

            callForFile.enqueue(new Callback<GyroResponse>() {


                @Override
                public void onResponse(Call<GyroResponse> call,
                                       Response<GyroResponse> response) {
                    GyroResponse gyroResponse = response.body();
                    // A null body, as with a non-2xx status, is ignored without logging.
                    if (gyroResponse != null) {
                        int iErrorCode = gyroResponse.getResult();
                        // Zero is treated as success and broadcasts a PicEvent built with 1. Any
                        // other code is handed to Utility.getErrMessage with a null second
                        // argument, and nothing is done with its result here.
                        if(iErrorCode == 0) {
                            PicEvent event = new PicEvent(1);
                            EventBus.getDefault().post(event);

                        } else {
                            Utility.getErrMessage(iErrorCode,null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<GyroResponse> call, Throwable t) {
                    // Network or parse failures are only printed, and no event is posted.
                    t.printStackTrace();
                }
            }); // enqueue

        }

    }
}
