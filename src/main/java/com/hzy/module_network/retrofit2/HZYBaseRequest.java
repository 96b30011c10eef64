package com.hzy.module_network.retrofit2;

import android.accounts.AuthenticatorException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.hzy.module_network.api.manage.LoginAPI;
import com.hzy.module_network.retrofit2.common.RetrofitFactory;
import com.hzy.module_network.retrofit2.common.bean.BaseUploadDto;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.module_network.retrofit2.common.callback.HttpResultListener;
import com.hzy.module_network.retrofit2.common.request.BaseRequest;
import com.hzy.module_network.retrofit2.common.service.GetRetorfit;
import com.hzy.module_network.retrofit2.common.service.PostRetorfit;
import com.hzy.module_network.retrofit2.common.service.UploadRetorfit;
import com.hzy.modulebase.bean.login.OauthInfoBean;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.framework.BaseView;
import com.hzy.modulebase.utils.LUtils;
import com.hzy.modulebase.utils.StrUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Entry point for HTTP calls. Each builder method gets a service for BASE_URL from BaseRequest and
 * pairs it with the caller's BaseView and the flag for shared prompts.
 */
public class HZYBaseRequest extends BaseRequest {
    private static String BASE_URL;

    private static volatile HZYBaseRequest mInstance;

    public static HZYBaseRequest getInstance() {
        // The static BASE_URL is assigned on every call, before the instance is returned. Builders
        // created afterwards therefore use this address.
        // The system property hzy.server, when set, points the hosts at that server instead.
        BASE_URL = System.getProperty("hzy.server", "https://api.example/");
        return initInstance();
    }

    /**
     * 初始化
     *
     * @return 返回 HZYBaseRequest 实例
     */
    private static HZYBaseRequest initInstance() {
        // Double-checked locking. Because mInstance is volatile, no thread can see a partly
        // constructed instance.
        if (mInstance == null) {
            synchronized (HZYBaseRequest.class) {
                if (mInstance == null) {
                    mInstance = new HZYBaseRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * post请求
     *
     * @param view          主调方法
     * @param enableCommon  是否启用公共提示框
     * @return 返回 PostBuilder 实例
     */
    public PostBuilder post(BaseView view, boolean enableCommon) {
        // view may be null. The asynchronous methods then pass null to SimpleObserver.
        PostRetorfit retorfit = createPostRetorfit(BASE_URL);
        return new PostBuilder(retorfit, view, enableCommon);
    }

    /**
     * post请求
     *
     * @param view          主调方法
     * @return 返回 PostBuilder 实例
     */
    public PostBuilder post(BaseView view) {
        // Shared prompts default to on when a view is supplied.
        return post(view, true);
    }

    /**
     * post请求
     *
     * @return 返回 PostBuilder 实例
     */
    public PostBuilder post() {
        // No view and no shared prompts. This suits the synchronous methods, which never read
        // view.
        return post(null, false);
    }

    /**
     * GET counterpart of post, with the same rules for a null view.
     */
    public GetBuilder get(BaseView view, boolean enableCommon) {
        GetRetorfit retorfit = createGetRetorfit(BASE_URL);
        return new GetBuilder(retorfit, view, enableCommon);
    }

    public GetBuilder get(BaseView view) {
        return get(view, true);
    }

    public GetBuilder get() {
        return get(null, false);
    }

    /**
     * Upload counterpart. uploadImage and singleFile require a non-null view.
     */
    public UploadBuilder upload(BaseView view, boolean enableCommon) {
        UploadRetorfit retorfit = createUploadRetorfit(BASE_URL);
        return new UploadBuilder(retorfit, view, enableCommon);
    }

    public UploadBuilder upload(BaseView view) {
        return upload(view, true);
    }

    public UploadBuilder upload() {
        return upload(null, false);
    }

    public static class UploadBuilder {
        private final UploadRetorfit uploadRetorfit;
        private final BaseView view;
        private final boolean enableCommon;

        UploadBuilder(UploadRetorfit uploadRetorfit, BaseView view, boolean enableCommon) {
            this.uploadRetorfit = uploadRetorfit;
            this.view = view;
            this.enableCommon = enableCommon;
        }

        /**
         * 文件上传
         *
         * @param url           图片接口地址
         * @param uploadImgDto  上传参数载体
         * @return  请求代理
         */
        public <T> Observable<ResponseBody> uploadImage(String url, BaseUploadDto<T> uploadImgDto) {
            // A builder created by upload() fails here with NullPointerException carrying this
            // message.
            BaseView view = Objects.requireNonNull(this.view, "请使用upload(BaseView view)或upload(BaseView view, boolean showProgress)传递BaseView的实现");
            String filePath = uploadImgDto.getFilePath();
            Map<String, Object> params = uploadImgDto.getParams();
            // A null or empty path returns null instead of an Observable, so callers must check
            // the result before subscribing.
            if (TextUtils.isEmpty(filePath)) {
                view.onFailure("无效的文件");
                return null;
            }
            File file = new File(filePath);
            // The part is labelled image/png whatever the file's real type, under form field
            // "file".
            RequestBody imgRequestBody = RequestBody.create(file, MediaType.parse("image/png"));
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), imgRequestBody);
            return uploadRetorfit.multiPart(url, params, part);
        }

        /**
         * 单文件上传-异步请求
         *
         * @param url      接口路由地址(必传)
         * @param headers  请求头(可选)
         * @param file     要上传的文件(必传)
         * @param listener 上传结果回调接口(必传)
         * @return 返回 请求代理
         */
        public Disposable singleFile(String url, Map<String, String> headers, File file, HttpResultListener listener) {
            // Fails early when the builder has no view, before any request body is built.
            Objects.requireNonNull(view, "请使用upload(BaseView view)或upload(BaseView view, boolean showProgress)传递BaseView的实现");
            RequestBody requestFile = RequestBody.create(file, MediaType.parse("multipart/form-data"));
            MultipartBody.Part requestBody = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            Observable<ResponseBody> responseBodyObservable;
            // A null map and an empty map both select the service method without headers.
            if (headers == null || headers.isEmpty()) {
                responseBodyObservable = uploadRetorfit.single(url, requestBody);
            } else {
                responseBodyObservable = uploadRetorfit.single(url, headers, requestBody);
            }

            return getDisposable(responseBodyObservable, new SimpleObserver(view, listener, enableCommon));
        }

        /**
         * 单文件上传-异步请求
         *
         * @param url      接口路由地址(必传)
         * @param file     要上传的文件(必传)
         * @param listener 上传结果回调接口(必传)
         * @return 返回 请求代理
         */
        public Disposable singleFile(String url, File file, HttpResultListener listener) {
            return singleFile(url, null, file, listener);
        }

        /**
         * 文件上传-同步请求
         *
         * @param url     接口地址(必传)
         * @param headers 请求头(可选)
         * @param file    要上传的文件(必传)
         * @return 返回 响应内容
         * @throws IOException 请求异常
         */
        public Response<ResponseBody> singleSync(String url, Map<String, String> headers, File file) throws IOException {
            RequestBody requestFile = RequestBody.create(file, MediaType.parse("multipart/form-data"));
            MultipartBody.Part requestBody = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            Call<ResponseBody> queryCall;
            if (headers == null || headers.isEmpty()) {
                queryCall = uploadRetorfit.singleSync(url, requestBody);
            } else {
                queryCall = uploadRetorfit.singleSync(url, headers, requestBody);
            }
            // Blocks the calling thread and throws IOException on network failure. Non-2xx
            // statuses come back as a Response, not as an exception.
            return queryCall.execute();
        }

        /**
         * 文件上传-同步请求
         *
         * @param url  接口地址(必传)
         * @param file 要上传的文件(必传)
         * @return 返回 响应内容
         * @throws IOException 请求异常
         */
        public Response<ResponseBody> singleSync(String url, File file) throws IOException {
            return singleSync(url, null, file);
        }
    }

    /**
     * Builds POST calls. Asynchronous methods return the Disposable from getDisposable;
     * synchronous ones block and return the raw Response.
     */
    public static class PostBuilder {
        private final PostRetorfit postRetorfit;
        private final BaseView view;
        private final boolean enableCommon;

        PostBuilder(PostRetorfit postRetorfit, BaseView view, boolean enableCommon) {
            this.postRetorfit = postRetorfit;
            this.view = view;
            this.enableCommon = enableCommon;
        }

        /**
         * JSON请求-异步请求
         *
         * @param url      接口路由地址(必传)
         * @param headers  请求头(可选)
         * @param json     json数据(必传)
         * @param listener 请求结果回调接口(必传)
         * @return 返回 请求代理
         */
        public Disposable json(String url, Map<String, String> headers, Object json, BaseResultListener listener) {
            SimpleObserver simpleObserver = new SimpleObserver(view, listener, enableCommon);
            Observable<ResponseBody> responseBodyObservable;
            // Only null selects the method without headers. An empty map still goes to the header
            // variant, unlike the upload methods.
            if (headers != null) {
                responseBodyObservable = postRetorfit.json(url, headers, json);
            } else {
                responseBodyObservable = postRetorfit.json(url, json);
            }
            return getDisposable(responseBodyObservable, simpleObserver);
        }

        /**
         * JSON请求-异步请求
         *
         * @param url      接口路由地址(必传)
         * @param json     json数据(必传)
         * @param listener 请求结果回调接口(必传)
         * @return 返回 请求代理
         */
        public Disposable json(String url, Object json, BaseResultListener listener) {
            return json(url, null, json, listener);
        }

        /**
         * JSON请求-同步请求
         *
         * @param url      接口地址(必传)
         * @param headers  请求头(可选)
         * @param jsonData json数据(可选)
         * @return 返回 响应内容
         * @throws IOException 请求异常
         */
        public Response<ResponseBody> syncJson(String url, Map<String, String> headers, Object jsonData) throws IOException {
            Call<ResponseBody> queryCall;
            // Same header rule as json: only null skips the header variant.
            if (headers != null) {
                queryCall = postRetorfit.syncJson(url, headers, jsonData);
            } else {
                queryCall = postRetorfit.syncJson(url, jsonData);
            }
            return queryCall.execute();
        }

        /**
         * JSON请求-同步请求
         *
         * @param url      接口地址(必传)
         * @param jsonData json数据(可选)
         * @return 返回 响应内容
         * @throws IOException 请求异常
         */
        public Response<ResponseBody> syncJson(String url, Object jsonData) throws IOException {
            return syncJson(url, null, jsonData);
        }

        /**
         * 简单请求-异步请求
         *
         * @param url      接口路由地址(必传)
         * @param headers  请求头(可选)
         * @param obj      提交对象(可选)
         * @param listener 请求结果回调接口(必传)
         * @return 返回 请求代理
         */
        public Disposable simple(String url, Map<String, String> headers, Object obj, BaseResultListener listener) {
            SimpleObserver simpleObserver = new SimpleObserver(view, listener, enableCommon);
            Observable<ResponseBody> responseBodyObservable;
            if (headers != null) {
                responseBodyObservable = postRetorfit.simple(url, headers, obj);
            } else {
                responseBodyObservable = postRetorfit.simple(url, obj);
            }
            return getDisposable(responseBodyObservable, simpleObserver);
        }

        /**
         * 简单请求-异步请求
         *
         * @param url      接口路由地址(必传)
         * @param obj      提交对象(可选)
         * @param listener 请求结果回调接口(必传)
         * @return 返回 请求代理
         */
        public Disposable simple(String url, Object obj, BaseResultListener listener) {
            return simple(url, null, obj, listener);
        }

        /**
         * 简单请求-异步请求
         *
         * @param url      接口路由地址(必传)
         * @param params   请求参数(可选)
         * @param listener 请求结果回调接口(必传)
         * @return 返回 请求代理
         */
        public Disposable query(String url, Map<String, Object> params, BaseResultListener listener) {
            SimpleObserver simpleObserver = new SimpleObserver(view, listener, enableCommon);
            // This variant takes no headers.
            Observable<ResponseBody> responseBodyObservable = postRetorfit.query(url, params);
            return getDisposable(responseBodyObservable, simpleObserver);
        }

        /**
         * 表单请求-异步请求
         *
         * @param url      接口路由地址(必传)
         * @param headers  请求头(可选)
         * @param params   请求参数(可选)
         * @param listener 请求结果回调接口(必传)
         * @return 返回 请求代理
         */
        public Disposable form(String url, Map<String, String> headers, Map<String, Object> params, BaseResultListener listener) {
            SimpleObserver simpleObserver = new SimpleObserver(view, listener, enableCommon);
            Observable<ResponseBody> responseBodyObservable;
            if (headers != null) {
                responseBodyObservable = postRetorfit.form(url, headers, params);
            } else {
                responseBodyObservable = postRetorfit.form(url, params);
            }
            return getDisposable(responseBodyObservable, simpleObserver);
        }

        /**
         * 表单请求-异步请求
         *
         * @param url      接口路由地址(必传)
         * @param params   请求参数(可选)
         * @param listener 请求结果回调接口(必传)
         * @return 返回 请求代理
         */
        public Disposable form(String url, Map<String, Object> params, BaseResultListener listener) {
            return form(url, null, params, listener);
        }

        /**
         * 表单请求-同步请求
         *
         * @param url     接口地址(必传)
         * @param headers 请求头(可选)
         * @param params  请求参数(可选)
         * @return 返回 响应内容
         * @throws IOException 请求异常
         */
        public Response<ResponseBody> syncForm(String url, Map<String, String> headers, Map<String, Object> params) throws IOException {
            Call<ResponseBody> queryCall;
            if (headers != null) {
                queryCall = postRetorfit.syncForm(url, headers, params);
            } else {
                queryCall = postRetorfit.syncForm(url, params);
            }
            return queryCall.execute();
        }

        /**
         * 表单请求-同步请求
         *
         * @param url    接口地址(必传)
         * @param params 请求参数(可选)
         * @return 返回 响应内容
         * @throws IOException 请求异常
         */
        public Response<ResponseBody> syncForm(String url, Map<String, Object> params) throws IOException {
            return syncForm(url, null, params);
        }

        /**
         * 文件上传-同步请求
         *
         * @param url  接口地址(必传)
         * @param file 要上传的文件(必传)
         * @return 返回 响应内容
         * @throws IOException 请求异常
         */
        public Response<ResponseBody> syncFile(String url, MultipartBody.Part file) throws IOException {
            // The part is sent as given, so the caller chooses its field name and media type.
            Call<ResponseBody> queryCall = postRetorfit.syncFile(url, file);
            return queryCall.execute();
        }
    }

    /**
     * Builds GET calls, following the same view and prompt rules as PostBuilder.
     */
    public static class GetBuilder {
        private final GetRetorfit getRetorfit;
        private final BaseView view;
        private final boolean enableCommon;

        GetBuilder(GetRetorfit getRetorfit, BaseView view, boolean enableCommon) {
            this.getRetorfit = getRetorfit;
            this.view = view;
            this.enableCommon = enableCommon;
        }

        public GetRetorfit getRetorfit() {
            return getRetorfit;
        }

        /**
         * 简单请求-异步请求
         *
         * @param url      接口路由地址(必传)
         * @param headers  请求头(可选)
         * @param params   请求参数(可选)
         * @param listener 请求结果回调接口(必传)
         * @return 返回 请求代理
         */
        public Disposable query(String url, Map<String, String> headers, Map<String, Object> params, BaseResultListener listener) {
            SimpleObserver simpleObserver = new SimpleObserver(view, listener, enableCommon);
            Observable<ResponseBody> responseBodyObservable;
            if (headers != null) {
                responseBodyObservable = getRetorfit.query(url, headers, params);
            } else {
                responseBodyObservable = getRetorfit.query(url, params);
            }
            return getDisposable(responseBodyObservable, simpleObserver);
        }

        /**
         * 无请求头简单请求-异步请求
         *
         * @param url      接口路由地址(必传)
         * @param params   请求参数(可选)
         * @param listener 请求结果回调接口(必传)
         * @return 返回 请求代理
         */
        public Disposable query(String url, Map<String, Object> params, BaseResultListener listener) {
            return query(url, null, params, listener);
        }

        /**
         * 简单请求-同步请求
         *
         * @param url    接口地址(必传)
         * @param params 请求参数(可选)
         * @return 返回 响应内容
         * @throws IOException 请求异常
         */
        public ResponseBody syncQuery(String url, Map<String, Object> params) throws IOException {
            // Returns only the body. For a non-2xx status Retrofit leaves body() null, so the
            // caller gets null and the status code is lost.
            Call<ResponseBody> call = getRetorfit.syncQuery(url, params);
            Response<ResponseBody> result = call.execute();
            return result.body();
        }

        /**
         * 无参简单请求-同步请求
         *
         * @param url 接口地址(必传)
         * @return 返回 响应内容
         * @throws IOException 请求异常
         */
        public ResponseBody syncNudeQuery(String url) throws IOException {
            Call<ResponseBody> queryCall = getRetorfit.syncNudeQuery(url);
            // Same as syncQuery: a non-2xx status yields null and the code is lost.
            Response<ResponseBody> result = queryCall.execute();
            return result.body();
        }

        /**
         * 获取中国的天气
         *
         * @param city     城市名称
         * @param listener 天气回调
         */
        public Disposable getChinaWeatherByName(String city, BaseResultListener listener) {
            SimpleObserver weatherObserver = new SimpleObserver(view, listener, enableCommon);
            Observable<ResponseBody> getWeather = getRetorfit.getChinaWeatherByName(city);
            return getDisposable(getWeather, weatherObserver);
        }

        /**
         * 传入地区 获取到具体经纬度地址（百度）
         */
        public Disposable getBaiduGeoCoder(Map<String, Object> queryParams, BaseResultListener listener) {
            SimpleObserver geoCoderObserver = new SimpleObserver(view, listener, enableCommon);
            Observable<ResponseBody> getGeoCoder = getRetorfit.getBaiduGeoCoder(queryParams);
            return getDisposable(getGeoCoder, geoCoderObserver);
        }

        /**
         * 获取中国的天气
         */
        public Disposable getChinaWeatherByKey(String key, BaseResultListener listener) {
            SimpleObserver weatherObserver = new SimpleObserver(view, listener, enableCommon);
            Observable<ResponseBody> getWeather = getRetorfit.getChinaWeatherByKey(key);
            return getDisposable(getWeather, weatherObserver);
        }


        /**
         * 简单请求-异步请求
         *
         * @param url      接口路由地址(必传)
         * @param headers  请求头(可选)
         * @param listener 请求结果回调接口(必传)
         * @return 返回 请求代理
         */
        public Disposable nudeQuery(String url, Map<String, String> headers, BaseResultListener listener) {
            SimpleObserver simpleObserver = new SimpleObserver(view, listener, enableCommon);
            Observable<ResponseBody> responseBodyObservable;
            // Only null selects the method without headers.
            if (headers != null) {
                responseBodyObservable = getRetorfit.nudeQuery(url, headers);
            } else {
                responseBodyObservable = getRetorfit.nudeQuery(url);
            }
            return getDisposable(responseBodyObservable, simpleObserver);
        }


        /**
         * 简单请求-异步请求
         *
         * @param url      接口路由地址(必传)
         * @param listener 请求结果回调接口(必传)
         * @return 返回 请求代理
         */
        public Disposable nudeQuery(String url, BaseResultListener listener) {
            return nudeQuery(url, null, listener);
        }

    }

    /**
     * 刷新授权key
     *
     * @return 刷新状态
     * @throws IOException 请求异常
     */
    public static boolean refreshToken() throws IOException {
        LUtils.w("开始重新请求授权。");
        try {
            String refresh_token = OauthHelper.getInstance().getRefreshToken();
            if (StrUtils.isEmpty(refresh_token)) {
                // Thrown only to reach the catch below, which logs it and returns false.
                throw new AuthenticatorException("刷新KEY为空");
            }
            Map<String, Object> params = new HashMap<>();
            params.put("scope", "all");
            params.put("grant_type", "refresh_token");
            params.put("refresh_token", refresh_token);
            //刷新KEY的时候不使用验证拦截器
            RetrofitFactory retrofitFactory = RetrofitFactory.newInstance();
            // The flag is set on a newly created factory, so it affects only this request and not
            // the services used by the builders.
            retrofitFactory.setCheckOathorToken(false);
            // The address is passed here directly instead of read from BASE_URL. The refresh
            // therefore works even if getInstance has never set that field.
            Response<ResponseBody> response = retrofitFactory.createPostService(System.getProperty("hzy.server", "https://api.example/"))
                    .syncForm(LoginAPI.OAUTH_TOKEN, params).execute();
            if (response.code() == 200) {
                ResponseBody body = response.body();
                if (body == null) return false;
                OauthInfoBean oauthInfo = JSONObject.parseObject(body.string(), OauthInfoBean.class);
                // When parsing yields null, nothing is saved and the stored data stays unchanged.
                if (oauthInfo != null) {
                    OauthHelper.getInstance().saveOauthInfo(oauthInfo);
                    return true;
                }
            }
            return false;
        } catch (AuthenticatorException e) {
            LUtils.e(e);
            return false;
        }
    }

}
