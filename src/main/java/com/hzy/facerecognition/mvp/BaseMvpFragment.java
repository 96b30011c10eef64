/*
 * Shared base for the app's fragments: onCreateView inflates and binds the layout, then hands the
 * root to initView, and loading and error display mirror BaseMvpActivity. Permissions here are a
 * single check, without the activity's pending list or its re-check on resume.
 */
package com.hzy.facerecognition.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hzy.facerecognition.R;
import com.hzy.facerecognition.common.utils.PermissionUtil;
import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.modulebase.utils.DialogUtils;

import butterknife.ButterKnife;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base fragment of the MVP screens: inflates getLayoutId(), binds it with ButterKnife and runs
 * initView(root) once per created view.
 */
public abstract class BaseMvpFragment<P> extends Fragment {
    protected P mPresenter;
    protected Context ctx;
    protected Activity aty;

    private SweetAlertDialog loadingDialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ctx and aty are the host activity; they are captured each time the view is created and
        // are null before the first onCreateView.
        ctx = getActivity();
        aty = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        // Binding to root, not the activity, limits lookups to this fragment's own views.
        ButterKnife.bind(this, root);
        initView(root);
        return root;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View root);

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void onError(Throwable e);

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

    protected boolean doCheckPermission(String... permissions) {
        if (EasyPermissions.hasPermissions(ctx, permissions)) return true;
        // Always uses the "normal" force type with no dismiss callback; nothing re-checks later,
        // so the caller must ask again.
        PermissionUtil.getInstance().showPermissionTip(aty, "normal", permissions);
        return false;
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        // A null bundle just starts the activity with no extras.
        Intent intent = new Intent(ctx, clazz);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        readyGoForResult(clazz, requestCode, null);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(ctx, clazz);
        if (bundle != null) intent.putExtras(bundle);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }
}
