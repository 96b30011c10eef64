/*
 * Callback contract for a request's outcome: onSuccess receives the parsed ResponseBean, and
 * onError receives the throwable plus an int code.
 */
package com.hzy.module_network.retrofit2.common.callback;

import com.hzy.module_network.retrofit2.common.bean.ResponseBean;

/**
 * 请求结果回调
 */
public interface BaseResultListener {

    void onSuccess(ResponseBean bean);

    /**
     * @return true 时由调用方以 View.onFailure 或 Toast 显示错误提示
     */
    boolean onError(Throwable e, int code);
}
