/*
 * Declares the Retrofit endpoints for the Imgur API. They cover authorized image posts to
 * /3/image, with title, description, album and account passed as query parameters, plus album
 * creation. A multipart upload goes to a relative path, and a GET fetches any absolute URL as a
 * raw body.
 */
package com.zendeno.imgurmodel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ImgurAPI {

    /**
     * The annotations do not use this constant; slash-prefixed paths resolve against the host of
     * whatever base URL the Retrofit instance was built with.
     */
    public static final String server = "https://api.imgur.com";

    @Multipart
    @POST("/3/image")
    Call<ImageResponse> uploadImage(@Header("Authorization") String authorization, @Query("title") String title, @Query("description") String description, @Query("album") String album, @Query("account_url") String account_url, @Part MultipartBody.Part image);
    // this method directly create Multipart.Part and massage

    @POST("/3/image")
    Call<ImageResponse> postImage(@Header("Authorization") String authorization, @Query("title") String title, @Query("description") String description, @Query("album") String album, @Query("account_url") String account_url);

    /**
     * The relative path "upload" is appended to the Retrofit base URL's path, while the
     * slash-prefixed paths replace that path.
     */
    @Multipart
    @POST("upload")
    Call<ImageResponse> upload(@Part("description") RequestBody descrption, @Part MultipartBody.Part file);
    // this create the RequestBody separately and pass here

    @POST("/3/album")
    Call<ImageResponse> createAlbum(@Header("Authorization") String authorization, @Query("title") String title);

    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

}
