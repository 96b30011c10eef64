/*
 * View contract that extends BaseView with toast, error and warning messages, a loading indicator
 * with text, and access to the Context and AppCompatActivity.
 */
package com.hzy.modulebase.framework;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.hzy.library.SweetAlert.SweetAlertDialog;

public interface BaseHZYView extends BaseView {

    void onTMessage(String message);

    void onEMessage(String message);

    void onWMessage(String message, SweetAlertDialog.OnSweetClickListener listener);

    void showLoading(String msg);

    Context getContext();

    AppCompatActivity getActivity();
}
