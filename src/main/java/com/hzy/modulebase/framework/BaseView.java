/*
 * Three UI hooks: show a loading indicator, hide it, and report an error message.
 */
package com.hzy.modulebase.framework;

/**
 * 网络请求时的加载与错误提示
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void onFailure(String errorMsg);
}
