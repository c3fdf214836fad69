/*
 * Declares one Retrofit POST that sends a JsonObject body to the push-send path, with the same
 * fixed Authorization header on every call.
 */
package com.zendeno.gyroboard.network;

import com.zendeno.gyroboardlib.model.GyroResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GCMApi {
    @POST("/fcm/send")
    @Headers({
            "Authorization:key=YOUR_FCM_SERVER_KEY"
    })
    Call<GyroResponse> notifyPicSend(@Body JsonObject body);
}
