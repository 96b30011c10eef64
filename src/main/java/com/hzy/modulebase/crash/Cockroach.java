package com.hzy.modulebase.crash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 拦截主线程异常：接管主线程消息循环，异常后继续循环而不是退出进程
 */
public final class Cockroach {

    private static boolean installed;

    private Cockroach() {
    }

    public static synchronized void install(Context context, AbstractExceptionHandler handler) {
        if (installed) {
            return;
        }
        installed = true;
        Thread.setDefaultUncaughtExceptionHandler(handler::onUncaughtExceptionHappened);
        new Handler(Looper.getMainLooper()).post(() -> {
            handler.onEnterSafeMode();
            while (true) {
                try {
                    Looper.loop();
                } catch (Throwable e) {
                    handler.onUncaughtExceptionHappened(Looper.getMainLooper().getThread(), e);
                    if (isLifecycleException(e)) {
                        handler.onMayBeBlackScreen(e);
                    } else {
                        handler.onBandageExceptionHappened(e);
                    }
                }
            }
        });
    }

    /**
     * 调用栈中有 ActivityThread 处理生命周期的方法
     */
    static boolean isLifecycleException(Throwable e) {
        for (StackTraceElement element : e.getStackTrace()) {
            if ("android.app.ActivityThread".equals(element.getClassName())
                    && (element.getMethodName().startsWith("handle") || element.getMethodName().startsWith("perform"))) {
                return true;
            }
        }
        return false;
    }
}
