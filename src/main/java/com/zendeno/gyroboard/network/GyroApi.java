/*
 * Declares the Retrofit calls to the app's remote services, each returning a Call that sends
 * nothing until it is executed or enqueued. Methods with a full URL ignore the base URL, and the
 * rest resolve against it. POST methods send a Gson JsonObject as the body, while the GET variants
 * taking action and content put the JSON, as text, in the query string. Several methods share one
 * endpoint and differ only by body, query or the type the response is parsed into.
 */
package com.zendeno.gyroboard.network;

import com.zendeno.gyroboardlib.model.DeviceData;
import com.zendeno.gyroboardlib.model.GameCenterData;
import com.zendeno.gyroboardlib.model.GameTypeData;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GyroApi {
    /**
     * The relative URL "?" resolves to the base URL's own path, so the request goes there with an
     * empty query.
     */
    @POST("?")
    Call<GyroResponse> gyroAppApi(@Body JsonObject body);

    @POST("https://service-hk.example/temp/service/v1/identity/")
    Call<GyroResponse> identityApi(@Body JsonObject body);

    /**
     * content is a JsonObject sent as a query value, so its JSON text is URL-encoded into the
     * request line.
     */
    @GET("https://service-board.example/smartboard/1.0/service/service/user.php")
    Call<GyroResponse> identityApi2(@Query("action") String action, @Query("content") JsonObject body);

    @POST("https://service-hk.example/temp/service/v1/profile/")
    Call<GyroResponse> profileApi(@Body JsonObject body);

    @POST("https://service-hk.example/temp/service/v1/app/com.zendeno.gyroboard/box/")
    Call<GyroResponse> boxApi(@Body JsonObject body);

    /**
     * coachRecordsApi, appApi2 and gameApi2 all GET this same URL; only the action and content
     * values passed by the caller set them apart.
     */
    @GET("https://service-board.example/smartboard/1.0/service/service/client.php")
    Call<GyroResponse> coachRecordsApi(@Query("action") String action, @Query("content") JsonObject body);

    @POST("https://service-hk.example/temp/service/v1/app/com.zendeno.gyroboard/app/")
    Call<GyroResponse> appApi(@Body JsonObject body);

    @GET("https://service-board.example/smartboard/1.0/service/service/client.php")
    Call<GyroResponse> appApi2(@Query("action") String action, @Query("content") JsonObject body);

    /**
     * gameApi, caloriesApi and videoApi post to one URL, so the request body alone tells them
     * apart.
     */
    @POST("https://service-hk.example/temp/app/apps/com.zendeno.gyroboard/service/service2.php")
    Call<GyroResponse> gameApi(@Body JsonObject body);

    @GET("https://service-board.example/smartboard/1.0/service/service/client.php")
    Call<GyroResponse> gameApi2(@Query("action") String action, @Query("content") JsonObject body);

    @POST("https://service-hk.example/temp/app/apps/com.zendeno.gyroboard/service/service2.php")
    Call<GyroResponse> caloriesApi(@Body JsonObject body);

    @POST("https://service-hk.example/temp/app/apps/com.zendeno.gyroboard/service/service2.php")
    Call<GyroResponse> videoApi(@Body JsonObject body);

    @Headers({
            "Content-Type: application/x-www-form-urlencoded"
    })
    @POST("https://coach-partner.example/WS/Gyroboard/")
    Call<GyroResponse> setCoachDataApi(@Body JsonObject content);

    /**
     * Form-encoded: action and content go in the body as fields, with content written as its JSON
     * text.
     */
    @FormUrlEncoded
    @POST("https://service-board.example/smartboard/1.0/service/service/coach.php")
    Call<GyroResponse> uploadImageApi(@Field("action") String action, @Field("content") JsonObject content);

    /**
     * A leading slash resolves from the host root of the base URL, dropping any path the base URL
     * has; the reply comes back unparsed as a ResponseBody.
     */
    @POST("/apps/com.zendeno.gyroboard/service/service.php")
    Call<ResponseBody> getGameList(@Body RequestBody params);

    /**
     * These three GETs share one path; the two without parameters differ only in the list type the
     * response is parsed into.
     */
    @GET("/apps/com.zendeno.gyroboard/service/service.php")
    Call<List<GameCenterData>> getGameCenterData();

    @GET("/apps/com.zendeno.gyroboard/service/service.php")
    Call<List<GameTypeData>> getGameTypeData();

    @GET("/apps/com.zendeno.gyroboard/service/service.php")
    Call<List<DeviceData>> getCurrentDeviceData(@Query("authToken") String authToken, @Query("deviceId") int deviceId);

    /**
     * feeds fills the path segment, so passing "feeds" requests /feeds/flowers.json.
     */
    @GET("/{feeds}/flowers.json")
    Call<ResponseBody> getFirstBlog(@Path("feeds") String feeds);
}
