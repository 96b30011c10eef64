/*
 * MVP view contract that adds a text loading indicator, a Context, and an error hook taking the
 * raw Throwable to BaseView.
 */
package com.hzy.modulebase.mvp;

import android.content.Context;

import com.hzy.modulebase.framework.BaseView;

public interface BaseMvpView extends BaseView {

    void showLoading(String msg);

    Context getContext();

    void onError(Throwable e);
}
