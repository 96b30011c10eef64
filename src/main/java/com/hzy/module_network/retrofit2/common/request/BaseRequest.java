/*
 * Builds and caches Retrofit services per base URL and runs requests through SimpleObserver.
 * getDisposable subscribes a response stream on a new thread and delivers results on the Android
 * main thread. SimpleObserver reads the body once, parses it into a ResponseBean, stores any
 * server timestamp and passes the bean to the listener. Errors go through BaseObserver.
 */
package com.hzy.module_network.retrofit2.common.request;

import com.alibaba.fastjson.JSONObject;
import com.hzy.module_network.retrofit2.common.BaseObserver;
import com.hzy.module_network.retrofit2.common.RetrofitFactory;
import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.module_network.retrofit2.common.service.GetRetorfit;
import com.hzy.module_network.retrofit2.common.service.PostRetorfit;
import com.hzy.module_network.retrofit2.common.service.UploadRetorfit;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.framework.BaseView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class BaseRequest {

    /**
     * These fields are static, so all BaseRequest instances share one cached service of each kind.
     */
    private static GetRetorfit getRetorfit;
    private static PostRetorfit postRetorfit;
    private static UploadRetorfit uploadRetorfit;
    private static String currentGetUrl, currentPostUrl, currentUploadUrl;


    protected PostRetorfit createPostRetorfit(String url) {
        // Only one URL is cached per service kind. Calls alternating between hosts A and B rebuild
        // the service on every switch, while repeated calls with A reuse it. A null url throws
        // here.
        if (null == postRetorfit || !url.equals(currentPostUrl)) {
            currentPostUrl = url;
            postRetorfit = RetrofitFactory.getInstance().createPostService(url);
        }
        return postRetorfit;
    }

    protected GetRetorfit createGetRetorfit(String url) {
        if (null == getRetorfit || !url.equals(currentGetUrl)) {
            currentGetUrl = url;
            getRetorfit = RetrofitFactory.getInstance().createGetService(url);
        }
        return getRetorfit;
    }

    protected UploadRetorfit createUploadRetorfit(String url) {
        if (null == uploadRetorfit || !url.equals(currentUploadUrl)) {
            currentUploadUrl = url;
            uploadRetorfit = RetrofitFactory.getInstance().createUploadService(url);
        }
        return uploadRetorfit;
    }

    /**
     * 订阅请求，并返回观察者在订阅时获得的 Disposable
     */
    protected static Disposable getDisposable(Observable<ResponseBody> observable, SimpleObserver observer) {
        // The chain ends in subscribeOn, which in RxJava calls onSubscribe on the calling thread
        // before switching threads. The disposable is therefore already set when it is returned.
        observable.
                observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(observer);
        return observer.getDisposable();
    }

    private static ResponseBean parseResponseBean(String responseStr) {
        JSONObject json = JSONObject.parseObject(responseStr);
        ResponseBean rt = json == null ? new ResponseBean() : json.toJavaObject(ResponseBean.class);
        // All-default fields mean nothing was recognized, as with a null parse result or a body
        // such as {} or {"success":false}. The raw text then becomes the data of a bean marked
        // success with code 0.
        if (!rt.isSuccess() && rt.getCode() == 0 && rt.getMsg() == null && rt.getData() == null) {
            rt = new ResponseBean();
            rt.setSuccess(true);
            rt.setCode(0);
            rt.setData(responseStr);
            // For example, "{}" has length 2 and gets the cannot-parse-as-ResponseBean message,
            // while zero-length text gets the other message.
            if (responseStr.length() > 0) {
                rt.setMsg("无法将字符串解析为ResponseBean的实例");
            } else {
                rt.setMsg("响应内容无法被解析");
            }
        }
        return rt;
    }


    public static class SimpleObserver extends BaseObserver<BaseView> {

        public SimpleObserver(BaseView mView, BaseResultListener resultListener, boolean showProgress) {
            // The server address comes from the hzy.server system property, falling back to a
            // fixed host. BaseObserver uses it only when building error messages.
            super(resultListener, System.getProperty("hzy.server", "https://www.api-host.example/"), mView, showProgress);
        }

        public SimpleObserver(BaseView mView, BaseResultListener resultListener) {
            super(resultListener, System.getProperty("hzy.server", "https://www.api-host.example/"), mView);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
        }

        @Override
        public void onNext(ResponseBody responseBody) {
            super.onNext(responseBody);
            String resStr = null;
            ResponseBean rt;
            try {
                // The body can be read only once. A read failure, or a body that is not a JSON
                // object (a plain-text or HTML page, a JSON array), goes to onError and onSuccess
                // is skipped.
                resStr = responseBody.string();
                rt = parseResponseBean(resStr);
            } catch (IOException | RuntimeException e) {
                onError(e);
                return;
            }
            // The timestamp is saved only when the server sent one, and this happens before the
            // listener runs.
            if (null != rt && null != rt.getTimestamp()) {
                OauthHelper.getInstance().saveTimestamp(rt.getTimestamp());
            }
            resultListener.onSuccess(rt);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (e instanceof HttpException) {
                ((HttpException) e).code();
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
        }
    }
}
