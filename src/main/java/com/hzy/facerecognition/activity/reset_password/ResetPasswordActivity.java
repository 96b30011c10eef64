/*
 * Collects a new password twice, checks both entries locally, and hands them to
 * ResetPasswordPresenter together with the id, phone and code from the launching intent. The
 * presenter calls back resetPasswordSucceed or requestFailure, and each of those hides the loading
 * dialog that click opened before the request. On success, a dialog that cannot be cancelled logs
 * the user out, posts a logout event, returns RESULT_OK and moves to the login screen. The
 * show-password checkbox switches both fields between masked and plain text together.
 */
package com.hzy.facerecognition.activity.reset_password;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.login.LoginActivity;
import com.hzy.facerecognition.common.utils.Check;
import com.hzy.facerecognition.mvp.BaseMvpActivity;
import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.modulebase.bean.EventBusBean;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import org.greenrobot.eventbus.EventBus;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseMvpActivity<ResetPasswordPresenter> implements ResetPasswordContract.View {

    @BindView(R.id.first_password_et)
    EditText firstPasswordEt;
    @BindView(R.id.second_password_et)
    EditText secondPasswordEt;
    @BindView(R.id.show_password_cb)
    CheckBox showPasswordCb;

    private SweetAlertDialog alertDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initView() {
        // The presenter is created and attached here, before any click can reach mPresenter in
        // click.
        mPresenter = new ResetPasswordPresenter();
        mPresenter.attachView(this);
        mTitleTv.setText(R.string.txt_title_reset_password);
        mBackBtn.setVisibility(View.VISIBLE);

        // Checked shows both fields as plain text and unchecked masks them again, so the two
        // fields always change visibility together.
        showPasswordCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    firstPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    secondPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    firstPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    secondPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @OnClick(R.id.reset_btn)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.reset_btn:
                // Nothing is sent and no loading dialog appears unless every rule in check passes.
                if (check()) {
                    showLoading();
                    // getStringExtra yields null for any extra the caller did not put, and that
                    // null is passed to the presenter unchanged.
                    String id = getIntent().getStringExtra("id");
                    String phone = getIntent().getStringExtra("phone");
                    String code = getIntent().getStringExtra("code");
                    mPresenter.resetPassword(id, phone, code,
                            firstPasswordEt.getText().toString(), secondPasswordEt.getText().toString());
                }
                break;
        }
    }

    /**
     * The rules run in this order: first field empty, first field format, second field empty,
     * second field format, then equality. The method stops at the first failure, focusing that
     * field and setting its error. For example, two entries that both pass Check.isPassword but
     * differ by one character mark only the second field.
     */
    private boolean check() {
        if (TextUtils.isEmpty(firstPasswordEt.getText().toString())) {
            firstPasswordEt.requestFocus();
            firstPasswordEt.setError(getString(R.string.prompt_password_cannot_empty));
            return false;
        }
        if (!Check.isPassword(firstPasswordEt.getText().toString())) {
            firstPasswordEt.requestFocus();
            firstPasswordEt.setError(getString(R.string.prompt_check_password));
            return false;
        }
        if (TextUtils.isEmpty(secondPasswordEt.getText().toString())) {
            secondPasswordEt.requestFocus();
            secondPasswordEt.setError(getString(R.string.prompt_password_cannot_empty));
            return false;
        }
        if (!Check.isPassword(secondPasswordEt.getText().toString())) {
            secondPasswordEt.requestFocus();
            secondPasswordEt.setError(getString(R.string.prompt_check_password));
            return false;
        }
        if (!firstPasswordEt.getText().toString().equals(secondPasswordEt.getText().toString())) {
            secondPasswordEt.requestFocus();
            secondPasswordEt.setError(getString(R.string.prompt_password_do_not_match));
            return false;
        }
        return true;
    }

    @Override
    public void resetPasswordSucceed() {
        hideLoading();
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getActivity());
        // The dialog cannot be closed by back or by an outside touch, so the confirm action is the
        // only way forward.
        builder.setTitle("提示")
                .setMessage(getString(R.string.prompt_changed_succeed))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // Local credentials are cleared and the logout event is posted before
                        // leaving, and setResult runs before finish so the caller receives
                        // RESULT_OK.
                        OauthHelper.getInstance().logout();
                        EventBus.getDefault().post(new EventBusBean("logout"));
                        setResult(RESULT_OK);
                        getActivity().finish();
                        readyGo(LoginActivity.class);
                    }
                })
                .show();
    }

    @Override
    public void requestFailure(String message) {
        hideLoading();
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getActivity());
        // The server message is shown as is, and the user stays on this screen to try again.
        builder.setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("请求中");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {

    }
}
