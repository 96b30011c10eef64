/*
 * Installs a process-wide default uncaught-exception handler, and every crash first reaches
 * onUncaughtExceptionHappened. A crash on a background thread stops there. A crash on the main
 * thread is classified by bandage, and then the main thread re-enters Looper.loop inside an
 * endless loop. Each later exception is reported and classified again instead of ending the
 * process.
 */
package com.hzy.modulebase.crash;

import android.content.Context;
import android.os.Looper;

/**
 * 拦截未捕获异常：主线程崩溃后重新进入消息循环（安全模式）而不是退出进程
 */
public final class Cockroach {

    private Cockroach() {
    }

    public static synchronized void install(Context context, AbstractExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            handler.onUncaughtExceptionHappened(thread, throwable);
            // Returning lets the background thread die after its exception has been reported.
            if (thread != Looper.getMainLooper().getThread()) {
                return;
            }
            bandage(handler, throwable);
            handler.onEnterSafeMode();
            // Each pass restarts message processing on the main thread after a throwable escaped
            // the previous loop.
            while (true) {
                try {
                    Looper.loop();
                } catch (Throwable e) {
                    handler.onUncaughtExceptionHappened(thread, e);
                    bandage(handler, e);
                }
            }
        });
    }

    /**
     * 异常发生在 Activity 生命周期中（调用栈中有 ActivityThread 的 handle/perform 方法）时页面可能黑屏
     */
    private static void bandage(AbstractExceptionHandler handler, Throwable e) {
        for (StackTraceElement element : e.getStackTrace()) {
            // Example: a throwable from ActivityThread.performLaunchActivity matches and goes to
            // onMayBeBlackScreen; one whose stack has no ActivityThread handle or perform frame
            // goes to onBandageExceptionHappened.
            if ("android.app.ActivityThread".equals(element.getClassName())
                    && (element.getMethodName().startsWith("handle") || element.getMethodName().startsWith("perform"))) {
                handler.onMayBeBlackScreen(e);
                return;
            }
        }
        handler.onBandageExceptionHappened(e);
    }
}
