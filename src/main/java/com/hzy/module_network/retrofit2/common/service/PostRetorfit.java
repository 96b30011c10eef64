/*
 * Declares Retrofit POST endpoints in which the caller always passes the full target address
 * through @Url. The Observable methods return RxJava streams, and the Call methods return a Call
 * that the caller must execute or enqueue. Payloads go as a converter-serialized @Body, a
 * form-encoded field map, JSON with fixed headers, or one multipart part; the @HeaderMap overloads
 * add headers for a single request.
 */
package com.hzy.module_network.retrofit2.common.service;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface PostRetorfit {

    /**
     * No Content-Type is fixed here, so the body's encoding comes entirely from the converter
     * factory on the Retrofit instance.
     */
    @POST
    Observable<ResponseBody> simple(@Url String url, @Body Object obj);

    @POST
    Observable<ResponseBody> simple(@Url String url, @HeaderMap Map<String, String> headers, @Body Object obj);

    /**
     * Each map value is turned into a string and URL-encoded as a form field; a null map makes
     * Retrofit throw rather than send an empty form.
     */
    @FormUrlEncoded
    @POST()
    Observable<ResponseBody> form(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST()
    Observable<ResponseBody> form(@Url String url, @HeaderMap Map<String, String> headerList, @FieldMap Map<String, Object> body);

    /**
     * These are two separate headers, so charset is sent under its own header name and not as a
     * parameter of Content-Type.
     */
    @Headers({"Content-Type:application/json", "charset:UTF-8"})
    @POST()
    Observable<ResponseBody> json(@Url String url, @HeaderMap Map<String, String> headerList, @Body Object body);

    @Headers({"Content-Type:application/json", "charset:UTF-8"})
    @POST()
    Observable<ResponseBody> json(@Url String url, @Body Object body);

    /**
     * The part's form name, file name and media type all come from the MultipartBody.Part the
     * caller builds.
     */
    @Multipart
    @POST()
    Call<ResponseBody> syncFile(@Url String url, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST()
    Call<ResponseBody> syncForm(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST()
    Call<ResponseBody> syncForm(@Url String url, @HeaderMap Map<String, String> headerList, @FieldMap Map<String, Object> body);

    @Headers({"Content-Type:application/json", "charset:UTF-8"})
    @POST()
    Call<ResponseBody> syncJson(@Url String url, @HeaderMap Map<String, String> headerList, @Body Object body);

    @Headers({"Content-Type:application/json", "charset:UTF-8"})
    @POST()
    Call<ResponseBody> syncJson(@Url String url, @Body Object body);

    //通用直链接 方式，传参用的是param
    @POST
    Observable<ResponseBody> query(@Url String url, @QueryMap Map<String, Object> params);

}
