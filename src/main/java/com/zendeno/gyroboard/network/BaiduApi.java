/*
 * Declares one Retrofit POST that sends a tag-targeted push message with fixed content-type and
 * user-agent headers. apikey, timestamp, sign, type, tag and msg all go in the URL query rather
 * than in a request body.
 */
package com.zendeno.gyroboard.network;

import com.zendeno.gyroboardlib.model.GyroResponse;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BaiduApi {

    @POST("rest/3.0/push/tags")
    @Headers({
            "Content-Type: application/x-www-form-urlencoded;charset=utf-8",
            "User-Agent: BCCS_SDK/3.0 (Windows 8.1; 6.3; amd64) Python/2.9 (Push Server V.1.0.0)"
    })
    Call<GyroResponse> notifyPicSend(@Query("apikey") String apikey, @Query("timestamp") long timestamp, @Query("sign") String sign, @Query("type") int type, @Query("tag") String tag, @Query("msg") String msg);
}
