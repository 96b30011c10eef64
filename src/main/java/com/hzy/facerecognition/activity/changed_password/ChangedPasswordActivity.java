/*
 * A password change form. Three fields are validated in a fixed order, stopping at the first
 * failure with focus and an inline error, and the values are then passed to
 * ChangedPasswordPresenter. On success a dialog that cannot be cancelled logs the user out, posts
 * a "logout" EventBus event, finishes and opens LoginActivity. A failure shows the presenter's
 * message. Two checkboxes switch the new and repeated password fields between masked and plain
 * text.
 */
package com.hzy.facerecognition.activity.changed_password;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.forget_password.ForgetPasswordActivity;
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
 * 修改密码
 */
public class ChangedPasswordActivity extends BaseMvpActivity<ChangedPasswordPresenter> implements ChangedPasswordContract.View {

    /**
     * These fields are looked up in initFindView and stay null until initView has run.
     */
    private EditText oldPasswordEt;
    private EditText newPasswordEt;
    private EditText reEnterPasswordEt;
    private TextView tvForgotPassword;
    private SweetAlertDialog mChangedDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_changed_password;
    }

    @Override
    protected void initView() {
        // The presenter is attached before the confirm button is wired, so confirmBtnClick always
        // has a view to report back to.
        mPresenter = new ChangedPasswordPresenter();
        mPresenter.attachView(this);
        mTitleTv.setText(R.string.txt_title_changed_password);
        mBackBtn.setVisibility(View.VISIBLE);
        initFindView();
        initShowPlaintext();
    }

    private void initFindView() {
        oldPasswordEt = findViewById(R.id.oldpassword_et);
        newPasswordEt = findViewById(R.id.newpassword_et);
        reEnterPasswordEt = findViewById(R.id.reEnterPassword_et);
        tvForgotPassword = findViewById(R.id.tvForgotPassword);
        // Finishes this screen first, so returning from the forgot-password screen does not come
        // back to this form.
        tvForgotPassword.setOnClickListener(view -> {
            finish();
            readyGo(ForgetPasswordActivity.class);
        });
        findViewById(R.id.confirm_btn).setOnClickListener(view -> confirmBtnClick());
    }

    /**
     * The checks run in this order: old empty, new empty, new format, repeat empty, repeat format,
     * and match. For example, "abc12345" and "abc1234" that both pass Check.isPassword fail only
     * at the last step, with the error on the repeat field. The old password is checked only for
     * emptiness.
     */
    public void confirmBtnClick() {
        if (TextUtils.isEmpty(oldPasswordEt.getText().toString())) {
            oldPasswordEt.requestFocus();
            oldPasswordEt.setError(getString(R.string.prompt_password_cannot_empty));
            return;
        }
        if (TextUtils.isEmpty(newPasswordEt.getText().toString())) {
            newPasswordEt.requestFocus();
            newPasswordEt.setError(getString(R.string.prompt_password_cannot_empty));
            return;
        }
        if (!Check.isPassword(newPasswordEt.getText().toString())) {
            newPasswordEt.requestFocus();
            newPasswordEt.setError(getString(R.string.prompt_check_password));
            return;
        }
        if (TextUtils.isEmpty(reEnterPasswordEt.getText().toString())) {
            reEnterPasswordEt.requestFocus();
            reEnterPasswordEt.setError(getString(R.string.prompt_password_cannot_empty));
            return;
        }
        if (!Check.isPassword(reEnterPasswordEt.getText().toString())) {
            reEnterPasswordEt.requestFocus();
            reEnterPasswordEt.setError(getString(R.string.prompt_check_password));
            return;
        }
        if (!newPasswordEt.getText().toString().equals(reEnterPasswordEt.getText().toString())) {
            reEnterPasswordEt.requestFocus();
            reEnterPasswordEt.setError(getString(R.string.prompt_password_do_not_match));
            return;
        }
        // All three values are sent, including the repeat, and the presenter hashes each one
        // before the request.
        mPresenter.changedPassword(
                oldPasswordEt.getText().toString(),
                newPasswordEt.getText().toString(),
                reEnterPasswordEt.getText().toString());
    }

    @Override
    public void changedSucceed() {
        onChangeFinish();
    }

    /**
     * The dialog cannot be dismissed except by its button, so every success ends in logout, a
     * "logout" event for other subscribers, and a fresh LoginActivity.
     */
    private void onChangeFinish() {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage(getString(R.string.prompt_changed_succeed))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        OauthHelper.getInstance().logout();
                        EventBus.getDefault().post(new EventBusBean("logout"));
                        getActivity().finish();
                        readyGo(LoginActivity.class);
                    }
                })
                .show();
    }

    /**
     * The message is either the server's msg or the presenter's fixed fallback text for request
     * errors.
     */
    @Override
    public void changedFailure(String msg) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage(msg)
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
        // The presenter calls this itself before sending, and it calls hideLoading on both the
        // success and the error path.
        showLoadingDialog("请求中");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * Each checkbox switches its field between visible and masked password input. Resetting the
     * selection to the text length keeps the cursor at the end after the input type changes.
     */
    private void initShowPlaintext() {
        CheckBox showNewPasswordCb = findViewById(R.id.cbShowPlaintext1);
        CheckBox showReEnterPasswordCb = findViewById(R.id.cbShowPlaintext2);
        showNewPasswordCb.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                newPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                newPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            newPasswordEt.setSelection(newPasswordEt.getText().length());
        });
        showReEnterPasswordCb.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                reEnterPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                reEnterPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            reEnterPasswordEt.setSelection(reEnterPasswordEt.getText().length());
        });
    }
}
