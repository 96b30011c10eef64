/*
 * Hosts the app's bottom-tab shell, where three TextViews switch one container between the home,
 * work and mine fragments through SingleSelectLayoutHelper. The work tab appears only when the
 * stored attendance record passes every status check. On start-up, initView attaches
 * MainPresenter, registers with EventBus, measures the visible window height for the home
 * fragment, tags crash reports, runs the notification, version and HMS token checks, removes old
 * APK downloads and then handles the launch intent. When the presenter answers the attendance
 * request, whether it succeeds or fails, tab visibility is recomputed and the face photo is
 * cropped once into a Crop_-prefixed cache file. Later intents take the same doIntentData path,
 * and a logout event finishes the activity.
 */
package com.hzy.facerecognition.activity.main;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.ai.face.base.baseImage.AddFaceUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.home.HomeFragment;
import com.hzy.facerecognition.activity.mine.MineFragment;
import com.hzy.facerecognition.activity.work.WorkFragment;
import com.hzy.facerecognition.application.MyApplication;
import com.hzy.facerecognition.common.bean.VersionBean;
import com.hzy.facerecognition.common.utils.BitmapUtil;
import com.hzy.facerecognition.common.utils.FragmentUtils;
import com.hzy.facerecognition.common.utils.InstallUtils;
import com.hzy.facerecognition.common.utils.VersionUpUtils;
import com.hzy.facerecognition.mvp.BaseMvpActivity;
import com.hzy.modulebase.bean.EventBusBean;
import com.hzy.modulebase.bean.login.AttendanceBean;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.FaceAIConfig;
import com.hzy.modulebase.utils.FileUtils;
import com.hzy.modulebase.utils.LUtils;
import com.hzy.modulebase.utils.SPUtils;
import com.hzy.modulebase.utils.SingleSelectLayoutHelper;
import com.hzy.modulebase.utils.StrUtils;
import com.hzy.modulebase.utils.TUtils;
import com.hzy.modulebase.utils.Utils;
import com.hzy.modulepush.hmspush.HmsUtil;
import com.hzy.modulepush.util.PushUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MainActivity extends BaseMvpActivity<MainPresenter> implements MainContract.View {

    /**
     * Tab ids used as keys by SingleSelectLayoutHelper. TABS is passed next to the view array
     * {mHome, mWork, mMine} in initTab, so its order must match those views; POS_MINE is 3, not 2.
     */
    private static final int POS_HOME = 0;
    private static final int POS_WORK = 1;
    private static final int POS_MINE = 3;
    private static final Integer[] TABS = {POS_HOME, POS_WORK, POS_MINE};

    @BindView(R.id.home)
    TextView mHome;
    @BindView(R.id.work)
    TextView mWork;
    @BindView(R.id.mine)
    TextView mMine;

    private HomeFragment homeFragment;
    private WorkFragment workFragment;
    private MineFragment mineFragment;

    /**
     * Last tab the activity switched to, or -1 before any switch. doIntentData compares it with
     * POS_HOME so it does not reselect the home tab.
     */
    private int lastTabPos = -1;
    /**
     * Bottom edge of the visible window frame in pixels, handed to HomeFragment as its "height"
     * argument.
     */
    private int mHeight;
    public String cropPath = "";

    /**
     * Installer for a downloaded update. Once this is set, onResume and a CODE_VERSION result call
     * install again each time.
     */
    private InstallUtils mInstallUtil;
    /**
     * Kept so the version and HMS flows can close the notification prompt before showing their own
     * dialog.
     */
    private QMUIDialog notificationDialog;
    private SingleSelectLayoutHelper<Integer> selectLayoutHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The presenter must be attached before reqAttendanceInfo below, and EventBus registration
        // is matched by unregister in onDestroy.
        mPresenter = new MainPresenter();
        mPresenter.attachView(this);
        EventBus.getDefault().register(this);
        // Measured before initAllOpt, because initTab selects the home tab and onClickHome reads
        // mHeight.
        getWindowHeight();
        setReportId();
        initAllOpt();
        deleteApk();
        // Runs after initAllOpt, so selectLayoutHelper exists when the intent asks for a tab.
        doIntentData(getIntent());

        // Only users with the "assessor" permission can see the work tab; for everyone else it is
        // hidden without any request.
        if (OauthHelper.getInstance().hasPermission("assessor")){
            String attendancePhotoLocalPath = OauthHelper.getInstance().getAttendancePhotoLocalPath();
            // Attendance info is requested again unless the activity came from login and the local
            // attendance photo is already on disk. For example, a login launch whose photo file is
            // missing still sends the request.
            if (!getIntent().hasExtra("type") || !"fromLogin".equals(getIntent().getStringExtra("type")) || attendancePhotoLocalPath==null || !new File(attendancePhotoLocalPath).exists()){
                mPresenter.reqAttendanceInfo();
            }
            // Sets visibility from the cached record right away; the presenter callbacks recompute
            // it when the request returns.
            workVisible();
        }else {
            mWork.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the work tab only when the user is an assessor and the cached record has project
     * status 1, lot status 1, isLock 1 and a code other than 400. Any exception thrown while
     * reading the record also hides the tab.
     */
    private void workVisible() {
        boolean showWork = false;
        try {
            AttendanceBean attendanceBean = OauthHelper.getInstance().getAttendanceInfo();
            if(OauthHelper.getInstance().hasPermission("assessor") && attendanceBean.getProjectStatus() == 1 && attendanceBean.getProjectLotStatus() == 1 && attendanceBean.getIsLock() == 1 && attendanceBean.getCode() != 400){
                showWork = true;
            } else {
                showWork = false;
            }
        } catch (Exception e) {
            showWork = false;
        }
        if(showWork){
            mWork.setVisibility(View.VISIBLE);
        }else {
            mWork.setVisibility(View.GONE);
        }
    }

    private void initAllOpt() {
        // The notification prompt is created first, so the version and HMS flows can close it
        // through hideNotificationDialog before opening their own dialogs.
        checkNotificationOpen();
        initTab();
        checkVersion(true);
        checkHmsToken();
    }


    private void checkHmsToken() {
        // Runs once per install: the zhj_temp_del_hms_token flag is saved right after the HMS
        // token is deleted, so later launches skip this step. The dialog that follows exits the
        // app when confirmed.
        boolean hmsTokenDeleted = SPUtils.getInstance().getBoolean("zhj_temp_del_hms_token", false);
        if (PushUtil.isHmsUi() && !hmsTokenDeleted) {
            HmsUtil.getInstance().delToken(this);
            SPUtils.getInstance().put("zhj_temp_del_hms_token", true);
            hideNotificationDialog();
            new QMUIDialog.MessageDialogBuilder(getActivity())
                    .setTitle("提示")
                    .setMessage(getString(R.string.txt_version_restart))
                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            MyApplication.getIns().exitApp();
                        }
                    })
                    .show();
        }
    }

    /**
     * 检查版本更新，版本号变化时记录新版本号
     */
    public void checkVersion(boolean isAutoCheck) {
        // The version result arrives through checkListener, not through a return value here.
        VersionPresenter versionPresenter = new VersionPresenter(checkListener);
        versionPresenter.checkVersion(isAutoCheck);
        String versionCode = SPUtils.getInstance().getString("version_code");
        String localVersionName = Utils.getLocalVersionName(this);
        // Separately from the server check, the stored version_code is compared with the installed
        // version name. On first run or after an upgrade, menu_check is set to true and the new
        // name is saved.
        if (TextUtils.isEmpty(versionCode) || !versionCode.equals(localVersionName)) {
            SPUtils.getInstance().put("menu_check", true);
            SPUtils.getInstance().put("version_code", localVersionName);
        }
    }

    private final VersionCheckListener checkListener = new VersionCheckListener() {
        @Override
        public void onVersionCheckStart() {

        }

        @Override
        public void onVersionCheckSuccess(boolean isAutoCheck, VersionBean versionBean) {
            dismissLoadingDialog();
            // A reply with no version, or with a download URL that does not start with http,
            // counts as up to date and clears version_fource. Automatic checks stay silent, while
            // manual checks tell the user they already have the newest version.
            if (versionBean == null || versionBean.getVersion() == null || versionBean.getDownload_url() == null
                    || !versionBean.getDownload_url().startsWith("http")) {
                SPUtils.getInstance().put("version_fource", false);
                if (isAutoCheck) {
                    return;
                }
                new QMUIDialog.MessageDialogBuilder(getActivity())
                        .setTitle("提示")
                        .setMessage(getString(R.string.prompt_newest_version))
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                return;
            }
            // The notification prompt is closed before VersionUpUtils starts the update flow for
            // this versionBean.
            hideNotificationDialog();
            VersionUpUtils.getInstance().needUpdateVersion(MainActivity.this, versionBean, checkListener);
        }

        @Override
        public void onVersionCheckFailure() {

        }

        @Override
        public void downloadCompleted(String filePath) {
            // Kept in a field so onResume and onActivityResult can call install again later.
            mInstallUtil = new InstallUtils(MainActivity.this, filePath);
            mInstallUtil.install();
        }
    };

    /**
     * 删除下载目录里面的apk
     */
    private void deleteApk() {
        // Deletes every file in HZY_PATH whose name contains ".apk", so earlier update downloads
        // do not stay on disk. A null listing is skipped.
        List<File> files = FileUtils.listFilesInDir(Constants.FilePath.HZY_PATH);
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                if (fileName.contains(".apk")) {
                    FileUtils.deleteFile(file);
                }
            }
        }
    }

    /**
     * 默认选中首页
     */
    private void initTab() {
        initTabIcon();
        selectLayoutHelper = new SingleSelectLayoutHelper<>();
        selectLayoutHelper.init(new View[]{mHome, mWork, mMine}, TABS, POS_HOME);
        // Maps the clicked tab id to the method that shows its fragment; the listener returns
        // false for every id.
        selectLayoutHelper.setSelectListener(clickTabId -> {
            switch (clickTabId) {
                case POS_HOME:
                    onClickHome();
                    break;
                case POS_WORK:
                    onClickWork();
                    break;
                case POS_MINE:
                    onClickMine();
                    break;
                default:
                    break;
            }
            return false;
        });
        selectLayoutHelper.setSelect(POS_HOME);
    }

    /**
     * Compound drawables need explicit bounds before setCompoundDrawables will show them, so each
     * selector is sized to its minimum width and height. onResume calls this again.
     */
    private void initTabIcon() {
        Drawable homeTopDrawable = ContextCompat.getDrawable(ctx, R.drawable.tab_home_selector);
        Drawable workTopDrawable = ContextCompat.getDrawable(ctx, R.drawable.tab_work_selector);
        Drawable mineTopDrawable = ContextCompat.getDrawable(ctx, R.drawable.tab_mine_selector);

        if (homeTopDrawable != null) {
            homeTopDrawable.setBounds(0, 0, homeTopDrawable.getMinimumWidth(), homeTopDrawable.getMinimumHeight());
        }
        if (workTopDrawable != null) {
            workTopDrawable.setBounds(0, 0, workTopDrawable.getMinimumWidth(), workTopDrawable.getMinimumHeight());
        }
        if (mineTopDrawable != null) {
            mineTopDrawable.setBounds(0, 0, mineTopDrawable.getMinimumWidth(), mineTopDrawable.getMinimumHeight());
        }
        mHome.setCompoundDrawables(null, homeTopDrawable, null, null);
        mWork.setCompoundDrawables(null, workTopDrawable, null, null);
        mMine.setCompoundDrawables(null, mineTopDrawable, null, null);
    }

    private void onClickHome() {
        String currFragment = HomeFragment.class.getName();
        // Uses the field first, then a fragment found in the manager under the class-name tag, and
        // creates a new instance only if both are absent.
        if (homeFragment == null && (homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(currFragment)) == null) {
            homeFragment = HomeFragment.newInstance();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("height", mHeight);
        // The current mHeight is set as the fragment's arguments on every home selection.
        homeFragment.setArguments(bundle);
        lastTabPos = POS_HOME;
        FragmentUtils.showFragment(this, homeFragment, R.id.myFragment);
    }

    private void getWindowHeight() {
        Rect frame = new Rect();
        // mHeight becomes the bottom of the visible display frame; for example, a frame from 0 to
        // 2200 gives 2200.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mHeight = frame.bottom;

    }

    private void onClickWork() {
        String currFragment = WorkFragment.class.getName();
        if (workFragment == null && (workFragment = (WorkFragment) getSupportFragmentManager().findFragmentByTag(currFragment)) == null) {
            workFragment = WorkFragment.newInstance();
        }
        lastTabPos = POS_WORK;
        FragmentUtils.showFragment(this, workFragment, R.id.myFragment);
    }

    private void onClickMine() {
        String currFragment = MineFragment.class.getName();
        if (mineFragment == null && (mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag(currFragment)) == null) {
            mineFragment = MineFragment.newInstance();
        }
        lastTabPos = POS_MINE;
        FragmentUtils.showFragment(this, mineFragment, R.id.myFragment);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Success and failure both rebuild the work tab from whatever record is cached and then try
     * the crop, so a failed request still works from stored data.
     */
    @Override
    public void onAttendanceInfoSuccess() {
        workVisible();
        cropPhoto();
    }

    @Override
    public void onAttendanceInfoFail() {
        workVisible();
        cropPhoto();
    }

    /**
     * Crops the stored attendance photo into a face image once per photo. It returns early when
     * there is no photo path, when the saved crop's name already equals "Crop_" plus the photo's
     * file name, when the file is missing or when it cannot be decoded. For example, photo a.jpg
     * with saved crop Crop_a.jpg is skipped, while a new photo b.jpg is cropped again.
     */
    private void cropPhoto() {
        String facePath = OauthHelper.getInstance().getAttendancePhotoLocalPath();
        String cropFacePath = OauthHelper.getInstance().getAttendanceCropPhotoLocalPath();
        if (StrUtils.isEmpty(facePath) || (!"".equals(cropFacePath) && FileUtils.getFileName(cropFacePath).equals("Crop_" + FileUtils.getFileName(facePath)))) {
            return;
        }
        File faceFile = new File(facePath);
        if (!faceFile.exists()){
            return;
        }
         Bitmap baseBitmap = BitmapFactory.decodeFile(faceFile.getPath());
        if (baseBitmap==null){
            return;
        }

        // The target is a Crop_-prefixed path in the face cache directory; the callback saves the
        // returned bitmap there.
        AddFaceUtils.Companion.getInstance(MyApplication.getIns()).disposeBaseFaceImage(baseBitmap, FaceAIConfig.CACHE_BASE_FACE_DIR + "Crop_" + FileUtils.getFileName(facePath), new AddFaceUtils.Callback() {
            @Override
            public void onSuccess(Bitmap cropBitmap) {
                 // The previous crop file is deleted before the new crop's path is saved.
                 if (!"".equals(cropFacePath) && new File(cropFacePath).exists()){
                     new File(cropFacePath).delete();
                 }
                OauthHelper.getInstance().saveAttendanceCropPhotoLocalPath(BitmapUtil.saveBitmapImage(cropBitmap, FaceAIConfig.CACHE_BASE_FACE_DIR, "Crop_" + FileUtils.getFileName(facePath), 100));
                Timber.i("保存裁剪图片: %s",FaceAIConfig.CACHE_BASE_FACE_DIR + "Crop_" + FileUtils.getFileName(facePath));
                // The decoded source bitmap is recycled in both callbacks once cropping ends.
                if (baseBitmap!=null){
                    baseBitmap.recycle();
                }
            }

            @Override
            public void onFailed(String errMsg, int code) {
                // Clearing the stored crop path makes the next cropPhoto call try again, because
                // the name check no longer matches.
                OauthHelper.getInstance().saveAttendanceCropPhotoLocalPath("");
                Timber.i("保存裁剪图片失败: %s",errMsg);
                if (baseBitmap!=null){
                    baseBitmap.recycle();
                }
            }
        });
    }

    /**
     * 点击返回回到后台
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A CODE_VERSION result retries the pending install. A CODE_LOGIN result always reselects
        // home but records POS_HOME only on RESULT_OK. A scan result with data shows the scanned
        // code in a toast.
        if (requestCode == Constants.RequestCode.CODE_VERSION) {
            if (mInstallUtil != null) {
                mInstallUtil.install();
            }
        } else if (requestCode == Constants.RequestCode.CODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                lastTabPos = POS_HOME;
            }
            if (selectLayoutHelper != null) {
                selectLayoutHelper.setSelect(POS_HOME);
            }
        } else if (requestCode == Constants.RequestCode.CODE_SCAN && data != null) {
            TUtils.showShort("扫码结果：" + data.getStringExtra("code"));
        }
    }

    /**
     * Crash reports carry the stored phone number when the user is logged in, and the txt_youke
     * string otherwise.
     */
    private void setReportId() {
        if (OauthHelper.getInstance().hasLogin()) {
            CrashReport.setUserId(this, SPUtils.getInstance().getString("phone_num"));
        } else {
            CrashReport.setUserId(this, getString(R.string.txt_youke));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending installer is retried each time the activity resumes; without one, web_default
        // is set to true.
        if (mInstallUtil != null) {
            mInstallUtil.install();
        } else {
            SPUtils.getInstance().put("web_default", true);
        }
        initTabIcon();//tab重新加载选中和没选中的icon

        // The status bar is reset on every resume to a transparent bar with light text.
        ImmersionBar.with(this)
                .reset()
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the running instance take the same path as the launch intent.
        doIntentData(intent);
    }

    private void doIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        // An activity_target extra names a class to open: the intent is copied with all its extras
        // and sent to that class, and an unknown class name is only logged.
        if (intent.hasExtra("activity_target")) {
            Intent i = new Intent(intent);
            try {
                ComponentName component = new ComponentName(this, Class.forName(i.getStringExtra("activity_target")));
                i.setComponent(component);
                startActivity(i);
            } catch (ClassNotFoundException e) {
                LUtils.e(getClass().getSimpleName() + "推送跳转失败", e);
            }
        } else if (intent.hasExtra("to_tab_home")) {
            selectLayoutHelper.setSelectPosition(POS_HOME);
        } else if (intent.hasExtra("to_tab_mine")) {
            selectLayoutHelper.setSelectPosition(POS_MINE);
        }
        String type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type)){
            return;
        }
        // type 为 0 或 2 时切回首页
        if ((TextUtils.equals("0", type) || TextUtils.equals("2", type))) {
            // Skips the switch when lastTabPos already says home; for example, a type "2" intent
            // while home is shown does nothing.
            if (lastTabPos == POS_HOME) {
                return;
            }
            lastTabPos = POS_HOME;
            if (selectLayoutHelper != null) {
                selectLayoutHelper.setSelect(POS_HOME);
            }
        }
    }

    /**
     * 没有打开通知权限给出提示
     */
    private void checkNotificationOpen() {
        boolean notificationEnabled = PushUtil.isNotificationEnabled(this);
        //没有打开通知权限给出提示
        if (!notificationEnabled) {
            // Kept in notificationDialog so later flows can close it; the confirm action calls
            // PushUtil.openNotification.
            notificationDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                    .setTitle("提示")
                    .setMessage(getString(R.string.txt_dialog_msg_close))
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
                            PushUtil.openNotification(getActivity());
                        }
                    })
                    .create();
            notificationDialog.show();
        }
    }

    /**
     * Does nothing when the prompt was never created, because notifications were enabled, or when
     * it is already closed.
     */
    private void hideNotificationDialog() {
        if (notificationDialog != null && notificationDialog.isShowing()) {
            notificationDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }

    /**
     * 销毁的时候解除eventbus总线
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订阅方法，用于监听接收退出登录通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(EventBusBean event) {
        // Only an event whose id is "logout" finishes the activity; other ids are ignored.
        if ("logout".equals(event.getId())) {
            finish();
        }
    }
}
