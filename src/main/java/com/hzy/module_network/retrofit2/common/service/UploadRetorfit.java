package com.hzy.module_network.retrofit2.common.service;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Declares Retrofit multipart POST endpoints that each send one pre-built MultipartBody.Part to a
 * URL given per call. The Observable methods run when subscribed through RxJava. The Sync methods
 * return a Call that the caller executes itself. Header maps apply to that single request only.
 */
public interface UploadRetorfit {

    /**
     * The extra parameters go in the query string, beside the file part.
     */
    @Multipart
    @POST
    Observable<ResponseBody> multiPart(@Url String url, @QueryMap Map<String, Object> params, @Part MultipartBody.Part file);

    /**
     * Only the file part is sent; no query parameters or extra headers are added.
     */
    @Multipart
    @POST
    Observable<ResponseBody> single(@Url String url, @Part MultipartBody.Part file);

    @Multipart
    @POST
    Observable<ResponseBody> single(@Url String url, @HeaderMap Map<String, String> headers, @Part MultipartBody.Part file);

    @Multipart
    @POST
    Call<ResponseBody> singleSync(@Url String url, @Part MultipartBody.Part file);

    @Multipart
    @POST
    Call<ResponseBody> singleSync(@Url String url, @HeaderMap Map<String, String> headers, @Part MultipartBody.Part file);
}
