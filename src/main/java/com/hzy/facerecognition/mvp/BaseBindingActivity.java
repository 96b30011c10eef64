/*
 * Base activity for data-binding screens. onCreate inflates the subclass layout into binding, then
 * sets up the window, orientation and status bar around the subclass's initView. It also provides
 * a shared title bar whose views are found by id and wired to overridable click hooks, and one
 * progress dialog reused by the BaseHZYView message and loading methods. A permission flow keeps
 * the pending permissions in mPermissions and rechecks them on later resumes. The protected flags
 * are read during onCreate, so a subclass must change them before super.onCreate runs, for example
 * in its own field initializers.
 */
package com.hzy.facerecognition.mvp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.welcome.WelcomeActivity;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.facerecognition.common.utils.PermissionUtil;
import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.modulebase.framework.BaseHZYView;
import com.hzy.modulebase.utils.ActivityNavigationUtils;
import com.hzy.modulebase.utils.DialogUtils;
import com.hzy.modulebase.utils.InputMethodUtil;
import com.hzy.modulebase.utils.LUtils;
import com.hzy.modulebase.utils.TUtils;

import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * T is the binding class of the layout from getLayoutId; binding is assigned in onCreate and is
 * null before that, so the title-bar getters only work after it.
 */
public abstract class BaseBindingActivity<T extends ViewDataBinding> extends AppCompatActivity implements BaseHZYView, EasyPermissions.PermissionCallbacks {
    /**
     * ctx and aty both point to this activity once onCreate starts; getContext and getActivity
     * return them, so both return null if called earlier.
     */
    protected Context ctx;
    protected AppCompatActivity aty;

    protected T binding;

    /**
     * One dialog shared by showLoading, hideLoading and onTMessage; showLoading reuses it while it
     * is showing and replaces the reference otherwise.
     */
    private SweetAlertDialog alertDialog;

    /**
     * Color resource used for both the status bar and the title bar when neither a white bar nor
     * full screen is chosen; it must be set before initStatusBar runs in onCreate.
     */
    protected int baseBackground = R.color.buyers_base;
    protected boolean mControlBackBtn = true;       //是否在本BaseActivity中重写了 back按钮的逻辑，  true 自动finish , false  由子类处理。
    protected boolean mChildControlBar = false;      //子类中是否拦截 沉浸式通知栏配置.
    /**
     * Besides orientation, this flag also decides whether a recreated activity (non-null
     * savedInstanceState) starts WelcomeActivity in onCreate.
     */
    protected boolean mChildControlSceneDirection = false;  //子类中是否拦截 方向配置.

    //--------------权限相关-------------------
    private String[] mPermissions;    //当前正在验证的 权限数组
    /**
     * Skip flag for the next onResume: while true, the next resume only clears it and does not
     * recheck. Both doCheckPermission overloads set it so the resume right after the system dialog
     * is skipped, and onPermissionsDenied sets it to the result of showPermission.
     */
    private boolean hasRefustData;    //是否有权限被否决
    /**
     * Mode string passed to PermissionUtil's tip and denial dialogs; the overload without a type
     * resets it to "normal".
     */
    private String forceType = "normal";
    //----------end 权限相关----------

    protected boolean isFullScreen = false;  //页面UI 是否 是全屏样式(全屏的时候 不设置 通知栏的颜色和沉浸式)

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        aty = this;
        // savedInstanceState is non-null only when the system recreates this activity. In that
        // case a new task rooted at WelcomeActivity is started, with the old task cleared by
        // CLEAR_TASK together with NEW_TASK, unless the subclass controls scene direction.
        if (!mChildControlSceneDirection && savedInstanceState != null) { //在页面奔溃时，是否跳回至首页。
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // setContentView inflates getLayoutId() and returns its binding; the lifecycle owner lets
        // LiveData bound in the layout update views while this activity is active.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        binding.setLifecycleOwner(this);

        // initStatusBar runs after initView, so values a subclass sets in initView, such as
        // baseBackground or isFullScreen, are already in place when the bars are colored.
        initWindow();
        initView();
        initStatusBar();
    }

    /**
     * The provider is scoped to this activity, so repeated calls with the same class return the
     * same ViewModel, also across configuration changes.
     */
    protected <VM extends ViewModel> VM getViewModel(Class<VM> mvpViewModelClass) {
        return new ViewModelProvider(this).get(mvpViewModelClass);
    }

    /**
     * Applies the white status bar early when allowed, registers the activity with MyApplication
     * (undone in onDestroy), and locks portrait unless the subclass controls orientation.
     */
    private void initWindow() {
        if (!mChildControlBar) {
            if (isWhiteTitleBar())
                ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
        }

        MyApplication.getIns().addActivity(this);
        if (!mChildControlSceneDirection)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * A white title bar gives a white status bar with dark icons; otherwise the status bar and the
     * title_rl layout both get baseBackground so they match. Nothing changes in full screen or
     * when the subclass controls the bar.
     */
    private void initStatusBar() {
        if (!isFullScreen && !mChildControlBar) {
            if (isWhiteTitleBar())
                ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
            else {
                ImmersionBar.with(this).statusBarColor(baseBackground).fitsSystemWindows(true).init();
                LinearLayout titleRL = getTitleRootLayout();
                if (titleRL != null)
                    titleRL.setBackgroundResource(baseBackground);
            }
        }
    }

    /**
     * Override to return true for a white status bar with dark text; both initWindow and
     * initStatusBar read it.
     */
    protected boolean isWhiteTitleBar() {
        return false;
    }

    protected void setImmersionStatus() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Switches both the status bar and the title bar to the H5 theme color; it needs binding, so
     * call it only after onCreate.
     */
    protected void showNewBarColor() {
        ImmersionBar.with(this).statusBarColor(R.color.appThemeColor_h5).fitsSystemWindows(true).init();
        LinearLayout titleRL = getTitleRootLayout();
        if (titleRL != null)
            titleRL.setBackgroundResource(R.color.appThemeColor_h5);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void initTitle() {
    }

    protected void titleTextClick() {
    }

    protected void onBackBtnClick() {
    }

    protected void functionClick() {
    }

    protected void function2Click() {
    }

    protected void function3Click() {
    }

    /**
     * Used by the listener set in getBackBtn: with mControlBackBtn true it hides the soft keyboard
     * and finishes, otherwise it hands over to onBackBtnClick.
     */
    public void onBackClick() {
        if (mControlBackBtn) {
            InputMethodUtil.hide(this);
            this.finish();
        } else
            onBackBtnClick();
    }

    //=========================权限相关========================

    /**
     * 检查是否 获取了权限
     *
     * @param permissions 权限列表
     * @return true 获取了权限,false 没获取
     */
    protected boolean doCheckPermission(String... permissions) {
        // Each check restarts the flow: mPermissions keeps the list until it is granted or the tip
        // dialog's callback clears it.
        forceType = "normal";
        hasRefustData = true;
        mPermissions = permissions;
        return defaultCheckPermission();
    }

    protected boolean doCheckPermission(String forceType, String... permissions) {
        this.forceType = forceType;
        hasRefustData = true;
        mPermissions = permissions;
        return defaultCheckPermission();
    }

    protected void onCameraPermissionSuccess() {
    }

    /**
     * Returns true when nothing is pending or everything is already granted, and clears
     * mPermissions in that case. Otherwise it shows PermissionUtil's tip, whose callback clears
     * mPermissions, and returns false. Example: doCheckPermission(CAMERA) without the grant
     * returns false and leaves CAMERA pending, so later resumes check it again.
     */
    private boolean defaultCheckPermission() {
        if (mPermissions == null) return true;
        if (EasyPermissions.hasPermissions(this, mPermissions)) {
            mPermissions = null;
            return true;
        } else
            PermissionUtil.getInstance().showPermissionTip(this, forceType, view -> mPermissions = null, mPermissions);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions must receive the results to call back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Fires only when CAMERA and WRITE_EXTERNAL_STORAGE are both in the same granted batch;
        // granting only one, or the two in separate requests, does not call
        // onCameraPermissionSuccess.
        if (perms.contains(Manifest.permission.CAMERA) && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onCameraPermissionSuccess();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The returned flag becomes hasRefustData, so it decides whether the next onResume skips
        // the recheck.
        hasRefustData = PermissionUtil.getInstance().showPermission(this, perms, forceType, view -> mPermissions = null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after a check or a denial only clears the flag. Later resumes, such as
        // returning from the settings screen, call defaultCheckPermission, which returns at once
        // when mPermissions is null.
        if (hasRefustData) {
            hasRefustData = false;
        } else
            defaultCheckPermission();

    }
    //=========================end------权限相关==========================


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getIns().removeActivity(this);
    }

    // (页面跳转) 不带参数, 不关闭当前页
    protected void readyGo(Class<?> clazz) {
        ActivityNavigationUtils.readyGo(this, clazz);
    }

    // (页面跳转) 带参数, 不关闭当前页
    protected void readyGo(Class<?> clazz, Bundle bundle) {
        ActivityNavigationUtils.readyGo(this, clazz, bundle);
    }

    // (页面跳转) 不带参数, 关闭当前页
    protected void readyGoThenKill(Class<?> clazz) {
        ActivityNavigationUtils.readyGoThenKill(this, clazz);
    }

    // (页面跳转) 带参数, 关闭当前页
    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        ActivityNavigationUtils.readyGoThenKill(this, clazz, bundle);
    }

    // (页面跳转) 不带参数, 不关闭当前页 带回调
    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        ActivityNavigationUtils.readyGoForResult(this, clazz, requestCode);
    }

    // (页面跳转) 带参数, 不关闭当前页 带回调
    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        ActivityNavigationUtils.readyGoForResult(this, clazz, requestCode, bundle);
    }

    /**
     * Returns null and logs when the layout has no title_rl: requireNonNull turns findViewById's
     * null into an exception that is caught. A view with that id that is not a LinearLayout also
     * ends here through ClassCastException.
     */
    @SuppressLint("WrongConstant")
    public LinearLayout getTitleRootLayout() {
        LinearLayout titleRL = null;
        try {
            titleRL = (LinearLayout) Objects.requireNonNull(binding.getRoot().findViewById(R.id.title_rl));
        } catch (Exception e) {
            LUtils.e("未在布局中找到标题栏的实例");
        }
        return titleRL;
    }

    @SuppressLint("WrongConstant")
    public TextView getTitleText() {
        TextView titleTV = null;
        try {
            // With no title bar, getTitleRootLayout returns null and the NullPointerException
            // lands in the catch, so the result is null. Each call sets the click listener again,
            // replacing the earlier one.
            titleTV = getTitleRootLayout().findViewById(R.id.title_tv);
            titleTV.setOnClickListener(v -> titleTextClick());
        } catch (Exception e) {
            LUtils.e("未在布局中找到标题栏的实例");
            titleTV = null;
        }
        return titleTV;
    }

    @SuppressLint("WrongConstant")
    public ImageView getBackBtn() {
        ImageView backBtn = null;
        try {
            backBtn = getTitleRootLayout().findViewById(R.id.back_btn);
            backBtn.setOnClickListener(v -> onBackClick());
        } catch (Exception e) {
            LUtils.e("未在布局中找到标题栏的实例");
            backBtn = null;
        }
        return backBtn;
    }

    /**
     * Needs title_rl with title_tv and back_btn in the layout; otherwise the getters return null
     * and the calls below throw.
     */
    protected void useTitleDefaultFunction(String title) {
        getTitleText().setText(title);
        ImageView iv_back = getBackBtn();
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setClickable(true);
    }

    @SuppressLint("WrongConstant")
    public ImageView getFunctionBtn() {
        ImageView functionBtn = null;
        try {
            functionBtn = getTitleRootLayout().findViewById(R.id.function_btn);
            functionBtn.setOnClickListener(v -> functionClick());
        } catch (Exception e) {
            LUtils.e("未在布局中找到标题栏的实例");
            functionBtn = null;
        }
        return functionBtn;
    }

    @SuppressLint("WrongConstant")
    public ImageView getFunction2Btn() {
        ImageView functionBtn = null;
        try {
            functionBtn = getTitleRootLayout().findViewById(R.id.function2_btn);
            functionBtn.setOnClickListener(v -> function2Click());
        } catch (Exception e) {
            LUtils.e("未在布局中找到标题栏的实例");
            functionBtn = null;
        }
        return functionBtn;
    }

    @SuppressLint("WrongConstant")
    public TextView getFunction3Btn() {
        TextView functionBtn = null;
        try {
            functionBtn = getTitleRootLayout().findViewById(R.id.function3_btn);
            functionBtn.setOnClickListener(v -> function3Click());
        } catch (Exception e) {
            LUtils.e("未在布局中找到标题栏的实例");
            functionBtn = null;
        }
        return functionBtn;
    }

    @Override
    public void onTMessage(String message) {
        // The loading dialog is closed before the message goes to TUtils.l.
        hideLoading();
        TUtils.l(message);
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onEMessage(String message) {
        hideLoading();
        // The loading dialog is closed first so it does not cover the error dialog; onFailure
        // comes through here as well.
        DialogUtils.errorDialog(ctx, message, getString(R.string.btn_confirm)).show();
    }

    @Override
    public void onWMessage(String message, SweetAlertDialog.OnSweetClickListener listener) {
        hideLoading();
        DialogUtils.warningDialog(ctx, message, "取消", "确定", listener).show();
    }

    @Override
    public void onFailure(String errorMsg) {
        onEMessage(errorMsg);
    }

    @Override
    public void showLoading() {
        showLoading(getString(R.string.prompt_selecting));
    }

    @Override
    public void showLoading(String msg) {
        // While the dialog is showing only its title changes, so repeated calls do not stack
        // dialogs; otherwise a new progress dialog replaces the reference.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.setTitleText(msg);
        } else {
            alertDialog = DialogUtils.progressDialog(ctx, msg);
            alertDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public Context getContext() {
        return ctx;
    }

    @Override
    public AppCompatActivity getActivity() {
        return aty;
    }

    protected void preventDoubleClick(View v) {
        // The view stays disabled for 500 ms; the re-enable is posted to the view, so it runs on
        // the UI thread.
        v.setClickable(false);
        v.postDelayed(() -> v.setClickable(true), 500);
    }
}
