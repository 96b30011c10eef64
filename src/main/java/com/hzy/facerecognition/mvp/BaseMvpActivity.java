/*
 * Shared base for the app's activities: onCreate builds the screen in a fixed order, and presenter
 * wiring, loading display and error handling are left to subclasses. Runtime permissions run as a
 * small state machine over mPermissions, forceType and hasRefustData. doCheckPermission starts a
 * check, the EasyPermissions callbacks record the outcome, and onResume re-checks whatever is
 * still pending. The activity registers with MyApplication on create and removes itself on
 * destroy.
 */
package com.hzy.facerecognition.mvp;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.facerecognition.common.utils.PermissionUtil;
import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.modulebase.utils.ActivityNavigationUtils;
import com.hzy.modulebase.utils.DialogUtils;
import com.hzy.modulebase.utils.InputMethodUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

import java.util.List;

import butterknife.ButterKnife;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base activity of the MVP screens: sets the layout from getLayoutId(), binds it with ButterKnife,
 * finds the shared title bar (title_rl, title_tv, back_btn, function_btn, function2_btn), then runs initView().
 * The control flags are read inside onCreate, so a subclass sets them before super.onCreate.
 */
public abstract class BaseMvpActivity<P> extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Never assigned in this class; subclasses create it.
     */
    protected P mPresenter;
    /**
     * ctx and aty are both this; they are set at the start of onCreateBase and are null before it.
     */
    protected Context ctx;
    protected AppCompatActivity aty;

    protected View mTitleRl;
    protected TextView mTitleTv;
    protected ImageView mBackBtn;
    protected ImageView mFunctionBtn;
    protected ImageView mFunction2Btn;

    private SweetAlertDialog loadingDialog;

    /**
     * Color resource used for the status bar and, when present, the title bar background.
     */
    protected int baseBackground = R.color.buyers_base;
    protected boolean mControlBackBtn = true;       //true: back finishes, false: the subclass handles it in onBackBtnClick
    protected boolean mChildControlBar = false;      //子类中是否拦截 沉浸式通知栏配置.
    protected boolean mChildControlSceneDirection = false;  //子类中是否拦截 方向配置.
    /**
     * When true, neither the status bar colour nor the title bar colour is applied.
     */
    protected boolean isFullScreen = false;

    /**
     * Permissions still awaiting a grant; null means nothing is pending, so onResume has nothing
     * to re-check.
     */
    private String[] mPermissions;
    /**
     * Set true when a check starts so the onResume that follows skips one re-check;
     * onPermissionsDenied overwrites it with the helper's answer.
     */
    private boolean hasRefustData;
    private String forceType = "normal";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // All setup lives in onCreateBase, which calls super.onCreate itself; an override of
        // onCreateBase must call the base version, or AppCompatActivity.onCreate never runs.
        onCreateBase(savedInstanceState);
    }

    protected void onCreateBase(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        aty = this;
        // The layout must be set before ButterKnife.bind and initTitle, since both look up views
        // in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        MyApplication.getIns().addActivity(this);
        if (!mChildControlSceneDirection)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initTitle runs before initView, so the title views are ready when the subclass sets them
        // up.
        initTitle();
        initView();
        // This runs after initView, so the title bar background set here replaces any background
        // initView gave it.
        if (!isFullScreen && !mChildControlBar) {
            ImmersionBar.with(this).statusBarColor(baseBackground).fitsSystemWindows(true).init();
            if (mTitleRl != null)
                mTitleRl.setBackgroundResource(baseBackground);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void onError(Throwable e);

    protected void initTitle() {
        mTitleRl = findViewById(R.id.title_rl);
        mTitleTv = findViewById(R.id.title_tv);
        mBackBtn = findViewById(R.id.back_btn);
        mFunctionBtn = findViewById(R.id.function_btn);
        mFunction2Btn = findViewById(R.id.function2_btn);
        // Each title button is optional; a layout without it simply gets no listener.
        if (mBackBtn != null) mBackBtn.setOnClickListener(v -> onBackClick());
        if (mFunctionBtn != null) mFunctionBtn.setOnClickListener(v -> functionClick());
        if (mFunction2Btn != null) mFunction2Btn.setOnClickListener(v -> function2Click());
    }

    public void onBackClick() {
        if (mControlBackBtn) {
            InputMethodUtil.hide(this);
            finish();
        } else
            onBackBtnClick();
    }

    protected void onBackBtnClick() {
    }

    protected void functionClick() {
    }

    protected void function2Click() {
    }

    /**
     * Clears the subclass's loading state, then shows an error dialog with a single confirm
     * button.
     */
    public void onFailure(String errorMsg) {
        hideLoading();
        DialogUtils.errorDialog(ctx, errorMsg, getString(R.string.btn_confirm)).show();
    }

    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    public void showLoadingDialog() {
        showLoadingDialog(getString(R.string.prompt_selecting));
    }

    public void showLoadingDialog(String msg) {
        // A dialog already on screen is retitled rather than stacking a second one; otherwise a
        // new progress dialog replaces the stored one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setTitleText(msg);
        } else {
            loadingDialog = DialogUtils.progressDialog(ctx, msg);
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public Context getContext() {
        return ctx;
    }

    public AppCompatActivity getActivity() {
        return aty;
    }

    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // UNBOUND never ends, so streams converted with this are not disposed by the activity's
        // lifecycle.
        return AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
    }

    //=========================权限相关========================
    protected boolean doCheckPermission(String... permissions) {
        return doCheckPermission("normal", permissions);
    }

    protected boolean doCheckPermission(String forceType, String... permissions) {
        // Example: CAMERA is missing, so the tip is shown and false is returned. The next resume
        // only resets the flag, and a later resume checks CAMERA again unless the tip's callback
        // has cleared it.
        this.forceType = forceType;
        hasRefustData = true;
        mPermissions = permissions;
        return defaultCheckPermission();
    }

    private boolean defaultCheckPermission() {
        if (mPermissions == null) return true;
        if (EasyPermissions.hasPermissions(this, mPermissions)) {
            // Granted permissions are forgotten so later resumes do not check them again.
            mPermissions = null;
            return true;
        }
        PermissionUtil.getInstance().showPermissionTip(this, forceType, view -> mPermissions = null, mPermissions);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        hasRefustData = PermissionUtil.getInstance().showPermission(this, perms, forceType, view -> mPermissions = null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each set flag skips exactly one re-check; any other resume re-checks whatever is still
        // pending.
        if (hasRefustData) {
            hasRefustData = false;
        } else
            defaultCheckPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getIns().removeActivity(this);
    }

    protected void readyGo(Class<?> clazz) {
        ActivityNavigationUtils.readyGo(this, clazz);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        ActivityNavigationUtils.readyGo(this, clazz, bundle);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        ActivityNavigationUtils.readyGoForResult(this, clazz, requestCode, bundle);
    }
}
