/*
 * Keeps process-wide state: a static context and instance set in onCreate, and topActivity tracked
 * through lifecycle callbacks. logout posts to the main thread, clears stored login data through
 * OauthHelper, and then calls toHome only while an Activity is tracked. Subclasses override toHome
 * to navigate. getContext returns null until onCreate has run.
 */
package com.hzy.modulebase.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.hzy.modulebase.db.helper.OauthHelper;

/**
 * 基础Application：全局上下文、栈顶Activity、登录失效处理
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate and null before it, so helpers such as NetUtils and GreenDaoContext depend
     * on the application having been created.
     */
    public static Context mContext;
    private static BaseApplication instance;
    /**
     * The most recently created or resumed Activity; it is cleared only when that same Activity is
     * destroyed.
     */
    public Activity topActivity;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Updating on both create and resume keeps the field on the front Activity after
                // the user returns from another one.
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroying a background Activity leaves the field alone, so it still names the
                // current front one.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    /**
     * 登录失效：清除登录信息并回到首页（可在任意线程调用）
     */
    public static void logout() {
        // Posting to the main looper lets this be called from network threads and orders it with
        // the lifecycle callbacks that write topActivity.
        new Handler(Looper.getMainLooper()).post(() -> {
            OauthHelper.getInstance().logout();
            // When no Activity is alive, navigation is skipped, but the login data has still been
            // cleared.
            if (instance != null && instance.topActivity != null) {
                instance.toHome();
            }
        });
    }

    /**
     * 回到首页，由子类实现
     */
    public void toHome() {
    }

    /**
     * 视频播放地址（无缓存代理时直接播放原地址）
     */
    public static String getProxyUrl(String url) {
        return url;
    }
}
