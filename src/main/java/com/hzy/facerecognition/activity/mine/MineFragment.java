/*
 * Profile screen that shows the logged-in user's avatar, name, duty and the app version, and
 * handles taps on its menu items. initView builds and attaches a MinePresenter, then reads the
 * stored login info from OauthHelper to fill the header. click dispatches on the tapped view id to
 * dialogs, other activities or the host's version check. Both the clear-cache and logout
 * confirmations end in logout(), which clears the login, closes the host activity and opens
 * LoginActivity.
 */
package com.hzy.facerecognition.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.changed_password.ChangedPasswordActivity;
import com.hzy.facerecognition.activity.login.LoginActivity;
import com.hzy.facerecognition.activity.main.MainActivity;
import com.hzy.facerecognition.activity.webivew.H5SimpleActivity;
import com.hzy.facerecognition.mvp.BaseMvpFragment;
import com.hzy.library.SweetAlert.SweetAlertDialog;
import com.hzy.modulebase.bean.login.OauthInfoBean;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.GlideCircleTransform;
import com.hzy.modulebase.utils.TUtils;
import com.hzy.modulebase.utils.Utils;
import com.hzy.modulepush.util.PushUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class MineFragment extends BaseMvpFragment<MinePresenter> implements MineContract.View {
    @BindView(R.id.user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.user_name)
    TextView tvUserName;
    @BindView(R.id.user_dept)
    TextView tvUserDept;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    private SweetAlertDialog loadingDialog;

    /**
     * Factory that attaches an empty argument bundle; MineActivity constructs the fragment
     * directly instead.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View root) {
        // The presenter is created here and attached at once, so it holds this fragment as its
        // view.
        mPresenter = new MinePresenter();
        mPresenter.attachView(this);
        OauthInfoBean oauthInfoBean = OauthHelper.getInstance().loadOauthInfo();
        // Without stored login info, the header keeps its layout defaults.
        if (oauthInfoBean != null) {
            // 加载用户头像
            Glide.with(this)
                    .load(oauthInfoBean.getAvatar())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_user_def)
                            .error(R.drawable.ic_user_def)
                            .transform(new GlideCircleTransform()))
                    .thumbnail(Glide.with(getContext())
                            .load(R.drawable.ic_user_def)
                            .apply(new RequestOptions().transform(new GlideCircleTransform())))
                    .into(ivUserIcon);
            // 用户名字
            tvUserName.setText(oauthInfoBean.getRealName());
            tvUserDept.setText(oauthInfoBean.getProjectDutyName());
        }
        // Shows the installed version name prefixed with a lowercase v.
        tvVersion.setText(String.format("v%s", Utils.getLocalVersionName(requireActivity())));
    }

    /**
     * Fragments switched with hide and show do not receive onResume, so refreshData also runs here
     * whenever the fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * One handler serves all six menu items, wired through MineFragment_ViewBinding; the switch on
     * the view id picks the action.
     */
    @OnClick({R.id.tv_clear_cache, R.id.tv_change_password, R.id.tv_about, R.id.tv_logout, R.id.service_clause, R.id.privacy_policy})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_clear_cache:
                // Clearing the cache works by logging out. Confirming calls the same logout() as
                // the logout item, and the message warns that a new login is needed.
                new QMUIDialog.MessageDialogBuilder(getActivity())
                        .setTitle("提示")
                        .setMessage("清理缓存需重新登录，是否清理？")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                logout();
                            }
                        })
                        .show();
                break;
            case R.id.tv_change_password:
                readyGo(ChangedPasswordActivity.class);
                break;
            // Acts only when the host is MainActivity, calling its checkVersion with silent set to
            // false. When MineActivity hosts the fragment, the tap does nothing.
            case R.id.tv_about:
                // 重新检查更新版本
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).checkVersion(false);
                }
                break;
            case R.id.tv_logout:
                new QMUIDialog.MessageDialogBuilder(getActivity())
                        .setTitle("提示")
                        .setMessage(getString(R.string.prompt_logout))
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                logout();
                            }
                        })
                        .show();
                break;
            case R.id.service_clause:
                Bundle bundle = new Bundle();
                // Opens the user agreement page in H5SimpleActivity with a navigation bar and the
                // offSite flag set.
                bundle.putString("h5_url", "https://www.app-host.example/cdn/privacy/notice.html");
                bundle.putBoolean("h5_has_nav", true);
                bundle.putString("title", "用户协议");
                bundle.putBoolean("offSite", true);
                readyGo(H5SimpleActivity.class, bundle);
                break;
            case R.id.privacy_policy:
                Bundle privacyBundle = new Bundle();
                // The privacy policy page depends on the device: one page when PushUtil reports
                // MIUI, another otherwise.
                privacyBundle.putString("h5_url", "https://www.app-host.example/" + (PushUtil.isMiUi() ? "cdn/privacy/privacy_android_bj.html" : "cdn/privacy/privacy_android_sy.html"));
                privacyBundle.putBoolean("h5_has_nav", true);
                privacyBundle.putString("title", "隐私政策");
                privacyBundle.putBoolean("offSite", true);
                readyGo(H5SimpleActivity.class, privacyBundle);
                break;
        }
    }

    /**
     * Clears the stored login first, then finishes the host activity and starts LoginActivity, so
     * back navigation does not return to the profile.
     */
    private void logout() {
        OauthHelper.getInstance().logout();
        getActivity().finish();
        readyGo(LoginActivity.class);
        TUtils.showShort("退出成功");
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
    }


    /**
     * Runs on every resume and each time the fragment is shown again; its body is empty.
     */
    private void refreshData() {

    }
}
