/*
 * Adds start and finish hooks around the success and error callbacks it inherits.
 */
package com.hzy.module_network.retrofit2.common.callback;

/**
 * 带请求开始与结束通知的结果回调
 */
public interface HttpResultListener extends BaseResultListener {

    void onStart();

    void onFinished();
}
