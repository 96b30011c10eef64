/*
 * Application setup that runs only in the app's main process: it stores the instance in a static
 * field, sets up screen, video, download, face engine, network-time and network-monitor helpers,
 * and defers the push, share, pay, location and crash-capture setup until the "firstboot" flag is
 * cleared or firstBootInitialize is called. It also keeps a set of live activities that exitApp
 * and exitAppNormal finish together, and it navigates through topActivity, which the base class
 * provides. Class-load static blocks set global refresh-view defaults, fastjson output and the
 * TrueTime client before onCreate runs.
 */
package com.hzy.facerecognition.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.StrictMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.arialyy.aria.core.Aria;
import com.hzy.facerecognition.R;
import com.hzy.facerecognition.activity.main.MainActivity;
import com.hzy.facerecognition.common.services.LocationService;
import com.hzy.modulebase.application.BaseApplication;
import com.hzy.modulebase.common.Constants;
import com.hzy.modulebase.crash.AbstractExceptionHandler;
import com.hzy.modulebase.crash.Cockroach;
import com.hzy.modulebase.crash.CrashLog;
import com.hzy.modulebase.db.GreenDaoManager;
import com.hzy.modulebase.db.helper.OauthHelper;
import com.hzy.modulebase.utils.DateUtils;
import com.hzy.modulebase.utils.FaceAIConfig;
import com.hzy.modulebase.utils.SPUtils;
import com.hzy.modulebase.utils.ScreenUtil;
import com.hzy.modulebase.utils.TUtils;
import com.hzy.modulepush.mipush.MiUtil;
import com.hzy.modulepush.oppush.OppoUtil;
import com.hzy.modulepush.util.PushUtil;
import com.hzy.modulepush.vipush.VivoUtil;
import com.hzy.videoeditor.VideoEditorSDK;
import com.igexin.sdk.PushManager;
import com.instacart.truetime.NoOpEventListener;
import com.instacart.truetime.time.TrueTime;
import com.instacart.truetime.time.TrueTimeImpl;
import com.instacart.truetime.time.TrueTimeParameters;
import com.kongqw.network.monitor.NetworkMonitorManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlinx.coroutines.Dispatchers;

import timber.log.Timber;

public class MyApplication extends BaseApplication {

    /**
     * 默认下拉刷新头部与加载更多底部
     */
    static {
        // Every SmartRefreshLayout created without its own header or footer gets these classic
        // ones, with the footer using the Translate spinner style.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            return new ClassicsHeader(context);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate));
        // Sets the global fastjson flag, so an object that appears twice is written out in full
        // each time instead of as a "$ref" back-reference.
        JSON.DEFAULT_GENERATE_FEATURE |= SerializerFeature.DisableCircularReferenceDetect.getMask();
    }

    /**
     * Set only in the main process; in any other process onCreate returns before assigning it, so
     * getIns() returns null there.
     */
    private static MyApplication ins = null;
    public static MyApplication getIns() {
        return ins;
    }

    /**
     * Created lazily by addActivity; being a set, adding the same activity twice keeps one entry.
     */
    private Set<Activity> allActivities;
    private boolean hasBack;

    public LocationService locationService;
    public LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();

        String processName = getProcessName(android.os.Process.myPid());
        // A null name (pid not found) counts as a secondary process, so none of the setup below
        // runs.
        if (processName == null || !processName.equalsIgnoreCase(getPackageName())) {
            return;
        }

        ins = this;

        //初始化屏幕高宽
        ScreenUtil.init(this);

        //视频SDK初始化
        VideoEditorSDK.init(this);
        //视频下载初始化
        Aria.init(this.getApplicationContext());

        //Android严苛模式
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        //初始化第三方
        if (!SPUtils.getInstance().getBoolean("firstboot", true)) {
            // The preference defaults to true when absent, so on a fresh install the third-party
            // SDKs stay off until firstBootInitialize is called.
            initThird();
        }

        //异步同步网络时间
        TRUE_TIME.sync();
        //加载人脸引擎
        FaceAIConfig.init(this);

        //不输出任何日志
        Timber.plant(new Timber.Tree() {
            // The body is empty, so every Timber call in the app is dropped.
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {

            }
        });

        //网络状态监听
        NetworkMonitorManager.getInstance().init(this, 1500L);
    }

    /**
     * Runs the setup that onCreate skipped while "firstboot" was true; calling it again would
     * repeat every SDK setup.
     */
    public void firstBootInitialize() {
        initThird();
    }

    //初始化第三方
    private void initThird() {
        //初始化支付
        initPay();
        //初始化分享登录
        initShare();
        //初始化定位
        locationService = new LocationService(this.getApplicationContext());
        // Both location fields stay null until initThird runs, so readers must not use them during
        // first boot.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //初始化消息推送
        initPush();
        //初始化崩溃抓取
        initCrashCash();
    }

    /**
     * 添加到活动管理器
     */
    public void addActivity(Activity a) {
        if (allActivities == null) {
            allActivities = new HashSet<>();
        }
        allActivities.add(a);
    }

    /**
     * 移除活动管理器的活动
     */
    public void removeActivity(Activity a) {
        if (allActivities != null) {
            allActivities.remove(a);
        }
    }

    /**
     * Starts the activity from topActivity with no extras.
     */
    public void skipToActivity(Class<? extends Activity> cls) {
        skipToActivity(cls, null);
    }

    public void skipToActivity(Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(topActivity, cls);
        // With CLEAR_TOP and SINGLE_TOP, if cls is already in the task, the activities above it
        // are finished and that instance receives the intent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null)
            intent.putExtras(bundle);
        topActivity.startActivity(intent);
    }

    /**
     * 退出整个应用
     */
    public void exitApp() {
        if (allActivities != null) {
            synchronized (allActivities) {
                for (Activity a : allActivities) {
                    a.finish();
                }
            }
        }
        // The process is killed right after finish() is requested on each tracked activity, so
        // their later lifecycle callbacks may not run.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Finishes every tracked activity but leaves the process alive, unlike exitApp.
     */
    public void exitAppNormal() {
        if (allActivities != null) {
            synchronized (allActivities) {
                for (Activity a : allActivities) {
                    a.finish();
                }
            }
        }
    }

    /**
     * 崩溃抓取
     */
    private void initCrashCash() {
        Cockroach.install(getApplicationContext(), new AbstractExceptionHandler()
        {
            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                // One file per day under HZY_PATH/log/<date>/; it is deleted and recreated, so
                // each crash replaces that day's earlier report.
                final String path = Constants.FilePath.HZY_PATH + File.separator + "log" + File.separator + DateUtils.getTodyYMDString() + File.separator + "carshInfo.txt";
                try {
                    File file = new File(path);
                    file.getParentFile().mkdirs();
                    file.delete();
                    file.createNewFile();
                } catch (Exception e) {

                }

                // Report layout: timestamp, whether the stored login is null, the user id, the
                // login as JSON, then all login rows from the user's database.
                String data = "";
                // The report leaves out the tokens (access and refresh) of the login it records.
                SimplePropertyPreFilter noTokens = new SimplePropertyPreFilter();
                Collections.addAll(noTokens.getExcludes(), "accessToken", "refreshToken");
                try {
                    String userId = OauthHelper.getInstance().getUserId();
                    // The filter is applied to both JSON dumps here and below.
                    String userInfo = JSON.toJSONString(OauthHelper.getInstance().loadOauthInfo(), noTokens);
                    data = DateUtils.getTodyYMDHMMString() + "\n\n";
                    data += "OauthInfo是否为null:\n" + (OauthHelper.getInstance().loadOauthInfo() == null) + "\n\n";
                    data += "userId:\n" + userId + "\n\n";
                    data += "userInfo:\n" + userInfo + "\n\n";
                } catch (Exception e) {
                    // If reading the login fails, data may still be empty, so the report then
                    // starts with only this null check and no timestamp.
                    data += "OauthInfo是否为null:\n" + (OauthHelper.getInstance().loadOauthInfo() == null) + "\n\n";
                }

                try {
                    String dbData = JSON.toJSONString(GreenDaoManager.getInstance(OauthHelper.getInstance().getUserId())
                            .getDaoSession().getOauthInfoBeanDao().loadAll(), noTokens);
                    data += "数据库:\n" + dbData;
                } catch (Exception e) {
                    // Any failure in opening or querying the user database is recorded as "null"
                    // instead of stopping the report.
                    data += "数据库:\n" + "null";
                }

                try (FileWriter writer = new FileWriter(path)) {
                    writer.write(data);

                    writer.flush();
                } catch (Exception e) {

                }

                // After the local file is written, the throwable also goes to the local crash log
                // and is posted to Bugly with scene tag 501.
                CrashLog.saveCrashLog(getApplicationContext(), throwable);
                CrashReport.setUserSceneTag(getApplicationContext(), 501);
                CrashReport.postCatchedException(throwable, thread);
            }
            @Override
            protected void onBandageExceptionHappened(Throwable throwable) {

            }
            @Override
            protected void onEnterSafeMode() {

            }
            @Override
            protected void onMayBeBlackScreen(Throwable e) {
                // A possible black screen is handled by finishing all tracked activities and
                // killing the process.
                MyApplication.this.exitApp();
            }
        });
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * 初始化推送
     */
    private void initPush() {
        // Only the first matching ROM check runs; if none match, no push service is started.
        if (PushUtil.isMiUi()) {//小米
            if (shouldInit()) {
                MiUtil.getInstance().initMiPush(getApplicationContext(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
            }
        } else if (PushUtil.isVivoUi()) {//vivo
            VivoUtil.getInstance().initVivoPush(getApplicationContext());
        } else if (PushUtil.isOppoUi()) {//oppo
            OppoUtil.getInstance().initOppoPush(getApplicationContext(),false);
        } else if (PushUtil.isOtherUi()) {//其他机型
            PushManager.getInstance().initialize(getApplicationContext());
        }
    }

    /**
     * True only when the running-process list has an entry with this pid and the application's
     * main process name.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        Objects.requireNonNull(am);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getApplicationInfo().processName;
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 友盟分享登录初始化
     */
    private void initShare() {
        // preInit is called before init with the same key and channel string.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "channel_hzy_common");
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "channel_hzy_common", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        {
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            PlatformConfig.setWXFileProvider(getString(R.string.file_provider_authorities));
        }
    }

    /**
     * 初始化支付
     */
    private void initPay() {
        WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WEIXIN_APP_ID");
    }

    /**
     * Scans the running processes for a matching pid and returns its name, or null if none
     * matches.
     */
    private String getProcessName(int pid) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        Objects.requireNonNull(am);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pid) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    @Override
    public void toHome() {
        // Does nothing when MainActivity is already on top; otherwise it shows the expired-login
        // toast and starts MainActivity from the current top activity, without clearing the stack.
        if (!(topActivity instanceof MainActivity)) {
            TUtils.l("登录状态已失效，请重新登录");
            topActivity.startActivity(new Intent(topActivity, MainActivity.class));
        }
    }
    //网络时间
    public static TrueTime TRUE_TIME;
    /**
     * Host pool handed to TrueTime for time sync; the anonymous subclass fills it during class
     * loading.
     */
    private static final ArrayList<String> ntpHosts = new ArrayList<String>() {
        {
            add("ntp.aliyun.com");
            add("ntp1.aliyun.com");
            add("ntp2.aliyun.com");
            add("ntp3.aliyun.com");
            add("ntp4.aliyun.com");
            add("ntp5.aliyun.com");
            add("ntp6.aliyun.com");
            add("ntp7.aliyun.com");

            add("cn.pool.ntp.org");
            add("cn.ntp.org.cn");

            add("sg.pool.ntp.org");
            add("tw.pool.ntp.org");
            add("jp.pool.ntp.org");
            add("hk.pool.ntp.org");
            add("th.pool.ntp.org");

            add("time.windows.com");
            add("time.nist.gov");
            add("time.apple.com");
            add("time.asia.apple.com");

            add("dns1.synet.edu.cn");
            add("news.neu.edu.cn");
            add("dns.sjtu.edu.cn");

            add("dns2.synet.edu.cn");
            add("ntp.glnet.edu.cn");
            add("s2g.time.edu.cn");

            add("ntp-sz.chl.la");
            add("ntp.gwadar.cn");

            add("3.asia.pool.ntp.org");
        }
    };
    static {
        // Static initializers run in source order, so ntpHosts is already filled here; the client
        // uses the IO dispatcher and a listener that ignores events.
        TRUE_TIME = new TrueTimeImpl(
                new TrueTimeParameters.Builder().ntpHostPool(ntpHosts).buildParams(),
                Dispatchers.getIO(), NoOpEventListener.INSTANCE);
    }
}
