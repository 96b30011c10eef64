package com.hzy.facerecognition.activity.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.main.MainActivity;
import com.hzy.facerecognition.common.utils.Check;
import com.hzy.facerecognition.mvp.BaseMvpActivity;
import com.hzy.modulebase.utils.SPUtils;
import com.hzy.modulebase.utils.TUtils;

/**
 * Logs in with account + password (login type 0) or phone + SMS code (login type 1) through
 * LoginPresenter, then opens MainActivity with the extras this screen was started with.
 */
public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {
    private static final String TENANT_ID = "000000";

    private TextView tvAccountLogin;
    private TextView tvPhoneLogin;
    private EditText etAccount;
    private EditText etPassword;
    private View llCode;
    private EditText etCode;
    private Button btnSendCode;

    private int loginType = 0;
    private String sid;
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
        tvAccountLogin = findViewById(R.id.tv_account_login);
        tvPhoneLogin = findViewById(R.id.tv_phone_login);
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        llCode = findViewById(R.id.ll_code);
        etCode = findViewById(R.id.et_code);
        btnSendCode = findViewById(R.id.btn_send_code);
        tvAccountLogin.setOnClickListener(v -> switchLoginType(0));
        tvPhoneLogin.setOnClickListener(v -> switchLoginType(1));
        btnSendCode.setOnClickListener(v -> sendCode());
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
        countDownTimer = new CountDownTimer(60 * 1000 + 300, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnSendCode.setText((int) (millisUntilFinished / 1000) + " 秒后重试");
                btnSendCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                btnSendCode.setText(R.string.send_verification_code);
                btnSendCode.setEnabled(true);
            }
        };
        switchLoginType(0);
    }

    private void switchLoginType(int type) {
        loginType = type;
        tvAccountLogin.setSelected(type == 0);
        tvPhoneLogin.setSelected(type == 1);
        etAccount.setHint(type == 0 ? R.string.hint_account : R.string.hint_phone);
        etPassword.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        llCode.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
    }

    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            etAccount.requestFocus();
            etAccount.setError(getString(R.string.prompt_phone_num_cannot_empty));
            return false;
        }
        if (!Check.isMobile(phone)) {
            etAccount.requestFocus();
            etAccount.setError(getString(R.string.prompt_check_phone_num));
            return false;
        }
        return true;
    }

    private void sendCode() {
        String phone = etAccount.getText().toString().trim();
        if (checkPhone(phone)) {
            mPresenter.requestVerificationCode(phone);
        }
    }

    private void login() {
        String account = etAccount.getText().toString().trim();
        if (loginType == 0) {
            String password = etPassword.getText().toString();
            if (TextUtils.isEmpty(account)) {
                etAccount.requestFocus();
                etAccount.setError(getString(R.string.prompt_account_cannot_empty));
            } else if (TextUtils.isEmpty(password)) {
                etPassword.requestFocus();
                etPassword.setError(getString(R.string.prompt_password_cannot_empty));
            } else {
                mPresenter.requestOauthToken(0, account, password, null, null, TENANT_ID);
            }
        } else if (checkPhone(account)) {
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                etCode.requestFocus();
                etCode.setError(getString(R.string.prompt_verification_code_cannot_empty));
            } else {
                mPresenter.requestOauthToken(1, account, null, code, sid, TENANT_ID);
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        hideLoading();
        SPUtils.getInstance().put("phone_num", etAccount.getText().toString().trim());
        // Extras from Welcome (deep links) and PushActivity's type go on to MainActivity.
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
        if (TextUtils.isEmpty(intent.getStringExtra("type"))) intent.putExtra("type", "fromLogin");
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginError(String msg) {
        hideLoading();
        TUtils.showShort(msg);
    }

    @Override
    public void requestVerificationCodeSucceed(String sid) {
        this.sid = sid;
        countDownTimer.start();
        TUtils.showShort(getString(R.string.prompt_code_sent));
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
