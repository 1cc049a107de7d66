package com.vallarex.coresdk.Ads;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit service of the ad config server (ValuesConst.BASE_URL); the form field carries the app's package name.
 */
public interface CallservDataApi {

    /**
     * Each endpoint posts one form field, packageName, and hands back the response body as a
     * String.
     */
    @FormUrlEncoded
    @POST("LiveResponseAds")
    Call<String> LiveResponseAds(@Field("packageName") String packageName);

    @FormUrlEncoded
    @POST("GridAppData")
    Call<String> GridAppData(@Field("packageName") String packageName);

    @FormUrlEncoded
    @POST("AppSaveCounter")
    Call<String> AppSaveCounter(@Field("packageName") String packageName);

}
