/*
 * Connects an RxJava response stream to a result listener and, optionally, a view. onSubscribe
 * keeps the disposable, calls the listener's start hook and, when progress is requested, shows
 * loading. onComplete and onError both hide loading again. onError turns an HTTP error body into a
 * code and message, and errorMsgHandler then chooses the text shown on the view or as a toast.
 * onNext does nothing here, so subclasses handle the body.
 */
package com.hzy.module_network.retrofit2.common;

import android.text.TextUtils;

import com.hzy.module_network.retrofit2.common.bean.ResponseBean;
import com.hzy.module_network.retrofit2.common.callback.BaseResultListener;
import com.hzy.module_network.retrofit2.common.callback.HttpResultListener;
import com.hzy.modulebase.framework.BaseView;
import com.hzy.modulebase.utils.JUtils;
import com.hzy.modulebase.utils.LUtils;
import com.hzy.modulebase.utils.TUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class BaseObserver<V extends BaseView> implements Observer<ResponseBody> {
    /**
     * Set only in onSubscribe, so getDisposable returns null until the observer has been
     * subscribed.
     */
    private Disposable disposable;
    protected BaseResultListener resultListener;
    protected String baseUrl;
    protected V mView;
    protected boolean showProgress;

    public BaseObserver(BaseResultListener resultListener, String baseUrl, V mView, boolean showProgress) {
        this.resultListener = resultListener;
        this.baseUrl = baseUrl;
        this.mView = mView;
        this.showProgress = showProgress;
    }

    public BaseObserver(BaseResultListener resultListener, String baseUrl, V mView) {
        this(resultListener, baseUrl, mView, false);
    }

    public Disposable getDisposable() {
        return disposable;
    }


    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
        if (resultListener instanceof HttpResultListener) {
            ((HttpResultListener) resultListener).onStart();
        }
        if (mView != null && showProgress) {
            mView.showLoading();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mView != null && showProgress) {
            mView.hideLoading();
        }
        try {
            // These stay -1 and null for any non-HTTP error, such as a timeout, so the shown text
            // then comes from ResponseErrorHandler.
            int code = -1;//错误码
            String msg = null;//错误提示
            if (e instanceof HttpException) {
                // 适用于HTTP响应式错误异常，HTTP状态码非2xx
                HttpException httpException = (HttpException) e;
                Response response = httpException.response();
                if (response == null) {
                    // The NullPointerExceptions thrown below are caught at the end of this method
                    // and reported with code -1 and no message. ResponseErrorHandler matches none
                    // of them, so the user sees its default unknown-error text.
                    throw new NullPointerException("服务器未响应");
                }
                ResponseBody responseBody = response.errorBody();
                if (responseBody == null) {
                    throw new NullPointerException("无法识别的请求错误");
                }
                //从 responseBody 中获取内容
                String res = responseBody.string();
                ResponseBean rb = JUtils.parseObject(res, ResponseBean.class);
                if (rb == null) {
                    throw new NullPointerException("无法获取responseBody中的String内容");
                }
                // Any body containing invalid_grant, such as a failed password login, has its
                // message replaced with the wrong-credentials text before the code and message are
                // read.
                if (res.indexOf("invalid_grant") >= 0) {
                    rb.setMsg("用户名或密码错误");
                }
                code = rb.getCode();
                msg = rb.getMsg();
            }
            errorMsgHandler(e, code, msg);
        } catch (Exception exception) {
            errorMsgHandler(exception, -1, null);
        }
    }

    @Override
    public void onComplete() {
        if (mView != null && showProgress) {
            mView.hideLoading();
        }
        //如果回调为 HttpResultListener 类型，则调用 onFinished 方法
        if (resultListener instanceof HttpResultListener) {
            ((HttpResultListener) resultListener).onFinished();
        }
    }

    /**
     * 请求异常处理：根据异常类型生成提示，先调用回调的onError方法，
     * 若其返回true，再通过View的onFailure方法或Toast输出提示
     */
    private void errorMsgHandler(Throwable throwable, int code, String msg) {
        LUtils.e(throwable);
        String pmsg = ResponseErrorHandler.getErrorMessage(throwable, baseUrl);
        // A non-empty server message wins over the exception text. For example, an HTTP 500 whose
        // body has msg "busy" shows "busy".
        if (msg != null && !TextUtils.isEmpty(msg)) {
            pmsg = msg;
        }
        // The listener gets the raw server message, possibly null, and the code. Returning false
        // suppresses both the view's onFailure and the toast.
        if (resultListener.onError(new Throwable(msg, throwable), code)) {
            if (mView != null) mView.onFailure(pmsg);
            else TUtils.l(pmsg);
        }
    }

    @Override
    public void onNext(ResponseBody body) {
    }
}
