/*
 * Declares Retrofit GET endpoints. The generic methods take their target through @Url per call,
 * while the last three use fixed paths resolved against the base URL of the Retrofit instance that
 * creates the service. Observable variants run when subscribed through RxJava. Call variants
 * return a Retrofit Call that the caller must execute or enqueue itself.
 */
package com.hzy.module_network.retrofit2.common.service;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface GetRetorfit {

    /**
     * Headers from the map are added to this request only, and each query map entry becomes a
     * query parameter.
     */
    @GET
    Observable<ResponseBody> query(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params);

    @GET
    Observable<ResponseBody> query(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Call<ResponseBody> syncQuery(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * Requests the URL exactly as given, with no headers or query parameters added here.
     */
    @GET
    Call<ResponseBody> syncNudeQuery(@Url String url);

    @GET
    Observable<ResponseBody> nudeQuery(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Observable<ResponseBody> nudeQuery(@Url String url);

    //天气，按城市名称
    @GET("weather_mini")
    Observable<ResponseBody> getChinaWeatherByName(@Query("city") String city);

    //天气，按城市编码
    @GET("weather_mini")
    Observable<ResponseBody> getChinaWeatherByKey(@Query("citykey") String key);

    //地理编码：地址转经纬度
    @GET("geocoding/v3/")
    Observable<ResponseBody> getBaiduGeoCoder(@QueryMap Map<String, Object> params);
}
