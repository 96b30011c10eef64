/*
 * Creates Retrofit service interfaces for a base URL, each on a freshly built OkHttp client with
 * RxJava2 call adaptation and Gson conversion. getInstance shares one factory. newInstance gives a
 * separate one whose token flag can change without touching the shared one.
 */
package com.hzy.module_network.retrofit2.common;

import com.hzy.module_network.retrofit2.common.interceptor.GlobalHeaderInterceptor;
import com.hzy.module_network.retrofit2.common.interceptor.OathorTokenInterceptor;
import com.hzy.module_network.retrofit2.common.service.GetRetorfit;
import com.hzy.module_network.retrofit2.common.service.PostRetorfit;
import com.hzy.module_network.retrofit2.common.service.UploadRetorfit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. Every request gets the global headers first; the token check
 * (refresh and retry on 401) is added unless it was switched off on this factory.
 */
public class RetrofitFactory {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built factory to other
     * threads.
     */
    private static volatile RetrofitFactory instance;
    private boolean checkOathorToken = true;

    public static RetrofitFactory getInstance() {
        if (instance == null) {
            synchronized (RetrofitFactory.class) {
                if (instance == null) {
                    instance = new RetrofitFactory();
                }
            }
        }
        return instance;
    }

    public static RetrofitFactory newInstance() {
        return new RetrofitFactory();
    }

    /**
     * Read when a service is created, so it affects only services made afterwards.
     */
    public void setCheckOathorToken(boolean checkOathorToken) {
        this.checkOathorToken = checkOathorToken;
    }

    public PostRetorfit createPostService(String url) {
        return create(url).create(PostRetorfit.class);
    }

    public GetRetorfit createGetService(String url) {
        return create(url).create(GetRetorfit.class);
    }

    public UploadRetorfit createUploadService(String url) {
        return create(url).create(UploadRetorfit.class);
    }

    /**
     * Every call builds a new client; timeouts are 15 s to connect and 60 s per read or write.
     */
    private Retrofit create(String url) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new GlobalHeaderInterceptor());
        if (checkOathorToken) {
            // Added after GlobalHeaderInterceptor, so it runs second and sees the request with
            // those headers already set.
            client.addInterceptor(new OathorTokenInterceptor());
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
