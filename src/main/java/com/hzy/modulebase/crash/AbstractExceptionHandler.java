package com.hzy.modulebase.crash;

/**
 * Cockroach 的异常回调
 */
public abstract class AbstractExceptionHandler {

    /**
     * 任何线程（含主线程）抛出未捕获异常
     */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    /**
     * 主线程异常已被拦下，应用继续运行
     */
    protected abstract void onBandageExceptionHappened(Throwable throwable);

    /**
     * 主线程崩溃后已重新进入消息循环
     */
    protected abstract void onEnterSafeMode();

    /**
     * 异常发生在 Activity 生命周期中，页面可能黑屏
     */
    protected abstract void onMayBeBlackScreen(Throwable e);
}
