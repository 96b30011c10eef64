/*
 * Lets a user prove ownership of a phone number by SMS before opening the reset-password screen.
 * The user types a number, and a send button requests a code through the presenter. When that
 * succeeds, the session id (sid) is stored and a 60-second countdown locks the button. The next
 * button checks the inputs and sends phone, sid and code for verification; on success it starts
 * ResetPasswordActivity for a result and closes itself if that screen returns RESULT_OK. The send
 * button must have succeeded first, since check refuses an empty sid.
 */
package com.hzy.facerecognition.activity.forget_password;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.reset_password.ResetPasswordActivity;
import com.hzy.facerecognition.common.utils.Check;
import com.hzy.facerecognition.mvp.BaseMvpActivity;
import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.modulebase.utils.InputMethodUtil;
import com.hzy.modulebase.utils.TUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class ForgetPasswordActivity extends BaseMvpActivity<ForgetPasswordPresenter> implements ForgetPasswordContract.View {

    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;

    @BindView(R.id.verification_code_et)
    EditText verificationCodeEt;

    @BindView(R.id.verification_code_btn)
    Button verificationCodeBtn;

    private SweetAlertDialog alertDialog;
    /**
     * Countdown length in seconds used to build the timer.
     */
    private int time = 60;          // 定时器时间
    private CountDownTimer countDownTimer;
    /**
     * Id returned by a successful code request. It is empty until then, and each later successful
     * send overwrites it.
     */
    private String sid;

    @Override
    protected void initView() {
        mPresenter = new ForgetPasswordPresenter();
        mPresenter.attachView(this);
        mTitleTv.setText(R.string.txt_title_reset_password);
        mBackBtn.setVisibility(View.VISIBLE);

        // The extra 300 ms makes the first tick read 60 rather than 59. The timer starts with
        // about 60300 ms left, and 60300 / 1000 = 60, while a bare 60000 minus a few elapsed ms
        // would truncate to 59.
        countDownTimer = new CountDownTimer(time * 1000 + 300, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String str = String.valueOf((int) (millisUntilFinished / 1000));
                // The button field becomes null once the bindings are cleared by unbind, so a tick
                // arriving after that is ignored.
                if (verificationCodeBtn != null) {
                    verificationCodeBtn.setText(str + " 秒后重试");
                    verificationCodeBtn.setEnabled(false);
                }
            }

            @Override
            public void onFinish() {
                if (verificationCodeBtn != null) {
                    verificationCodeBtn.setText(getResources().getString(R.string.send_verification_code));
                    verificationCodeBtn.setEnabled(true);
                }

            }
        };

        phoneNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Validation runs only when the trimmed text is exactly 11 characters. At any other
            // length the button keeps whatever enabled state it last had.
            @Override
            public void afterTextChanged(Editable editable) {
                String phone = editable.toString().trim();
                if (phone.length() == 11) {
                    if (Check.isMobile(phone)) {
                        verificationCodeBtn.setEnabled(true);

                    } else {
                        phoneNumEt.requestFocus();
                        phoneNumEt.setError(getString(R.string.prompt_check_phone_num));
                        verificationCodeBtn.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @OnClick({R.id.verification_code_btn, R.id.next_btn})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.verification_code_btn:
                // The number is re-checked on click because the watcher never disables the button
                // for lengths other than 11.
                if (Check.isMobile(phoneNumEt.getText().toString().trim())) {
                    mPresenter.requestVerificationCode(phoneNumEt.getText().toString().trim());

                } else {
                    phoneNumEt.requestFocus();
                    phoneNumEt.setError(getString(R.string.prompt_check_phone_num));
                }
                break;

            case R.id.next_btn:
                // sid comes from the last successful send, so verification always uses the most
                // recent code request.
                if (check()) {
                    mPresenter.checkVerificationCode(phoneNumEt.getText().toString().trim(), sid, verificationCodeEt.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Checks the inputs in order (phone present, phone valid, code present, code already
     * requested) and stops at the first failure. That failure is shown as an error on the matching
     * field, or as a toast for a missing sid.
     */
    private boolean check() {
        String phone = phoneNumEt.getText().toString();
        String code = verificationCodeEt.getText().toString().trim();

        // The emptiness test uses the untrimmed text, so a spaces-only entry passes here and is
        // then caught by the trimmed mobile check below.
        if (TextUtils.isEmpty(phone)) {
            phoneNumEt.requestFocus();
            phoneNumEt.setError(getString(R.string.prompt_phone_num_cannot_empty));
            return false;

        } else if (!Check.isMobile(phoneNumEt.getText().toString().trim())) {
            phoneNumEt.requestFocus();
            phoneNumEt.setError(getString(R.string.prompt_check_phone_num));
            return false;

        } else if (TextUtils.isEmpty(code)) {
            verificationCodeEt.requestFocus();
            verificationCodeEt.setError(getString(R.string.prompt_verification_code_cannot_empty));
            return false;

        } else if (StringUtils.isEmpty(sid)) {
            TUtils.showShort("请先发送验证码");
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from the reset screen ends this flow. The request code is not examined.
        if (resultCode == RESULT_OK) {
            this.finish();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void requestVerificationCodeSucceed(String sid) {
        TUtils.showShort("发送成功");
        hideLoading();
        this.sid = sid;
        countDownTimer.start();

        // Moves focus to the code field and raises the keyboard so the user can type the SMS code
        // straight away.
        verificationCodeEt.requestFocus();
        InputMethodUtil.show(verificationCodeEt);
    }

    @Override
    public void requestFailure(String msg) {
        hideLoading();
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage(msg)
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void checkVerificationCodeSucceed() {
        // The reset screen receives the sid under "id", together with the trimmed phone and code
        // as entered.
        Bundle bundle = new Bundle();
        bundle.putString("id", sid);
        bundle.putString("phone", phoneNumEt.getText().toString().trim());
        bundle.putString("code", verificationCodeEt.getText().toString().trim());
        readyGoForResult(ResetPasswordActivity.class, 0, bundle);
    }

    @Override
    public void checkVerificationCodeFailure(String msg) {
        TUtils.showLong(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
