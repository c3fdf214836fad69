/*
 * Uploads a picture file to Imgur as a multipart form and, on success, records the post locally
 * and reports the hosted link. Execute checks connectivity through a weakly held context and
 * builds the service from the shared Imgur Retrofit. It wraps the file as a form part and enqueues
 * the call. The callback runs later and reads the same Upload object, so its fields are read at
 * completion time, not when Execute is called.
 */
package com.zendeno.services;

import android.content.Context;
import android.util.Log;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.NetworkUtils;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroCoachRecordData;
import com.zendeno.imgurmodel.ImageResponse;
import com.zendeno.imgurmodel.ImgurAPI;
import com.zendeno.imgurmodel.Upload;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UploadService {

    public static final String TAG = UploadService.class.getSimpleName();

    /**
     * A weak reference lets the context be collected while this service lives; once that happens,
     * get() yields null, which goes straight into the connectivity check.
     */
    private WeakReference<Context> mContext;

    public UploadService(Context context){

        mContext = new WeakReference<>(context);
    }

    public void Execute(final Upload upload){



        // When offline, nothing is sent or queued and the caller gets no signal.
        if (NetworkUtils.isConnected(mContext.get())){

            Retrofit imgurRetrofit = AppController.getInstance().getImgurRetrofit();

            ImgurAPI imgurService = imgurRetrofit.create(ImgurAPI.class);

            // OkHttp reads the file from disk when the request body is written, not at this point.
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            upload.image
                    );


            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("image", upload.image.getName(), requestFile);


            // Retrofit omits null @Query values, so only title and description reach the URL.
            Call<ImageResponse> callForFile =  imgurService.uploadImage("Client-ID YOUR_IMGUR_CLIENT_ID", upload.title, upload.description, null, null,  body);
            // The call runs asynchronously, and on Android Retrofit delivers these callbacks on
            // the main thread by default.
            callForFile.enqueue(new Callback<ImageResponse>() {


                @Override
                public void onResponse(Call<ImageResponse> call,
                                       Response<ImageResponse> response) {
                    ImageResponse imageResponse = response.body();
                    // Retrofit gives a null body for a non-2xx status, and in that case the error
                    // text is only logged.
                    if (imageResponse == null) {
                        ResponseBody errorBody = response.errorBody();
                        String errorString;
                        try {
                            errorString = errorBody.string();
                            Log.d("UploadSer", errorString);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (imageResponse.success) {
                        Log.d("UploadSer", imageResponse.toString());
                        // The local post record stores the upload's album id as its account,
                        // together with the start time.
                        GyroCoachRecordData postData = new GyroCoachRecordData();
                        postData.setAccount(upload.albumId);
                        postData.setStartTime(upload.startTime);
                        Utility.writePicturePost(postData);
                        // Reports the token, the local file name, the link returned in the
                        // response data, and the start time.
                        Utility.notifyPicDeleivered_CN(upload.token,upload.image.getName(),imageResponse.data.link,upload.startTime);





                    }
                }

                @Override
                public void onFailure(Call<ImageResponse> call, Throwable t) {
                    // Network or parse failures are only printed, with no retry.
                    t.printStackTrace();
                }
            }); // enqueue

        }

    }
}
