// Stand-in for NetworkMonitor's NetworkMonitorManager (com.kongqw.network.monitor, served only by
// JitPack, which is not a registry here). It listens to Android's default network and, once the
// state has held for the given delay, calls each registered object's @NetworkMonitor methods
// with the new NetworkState on the main thread.
package com.kongqw.network.monitor;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import com.kongqw.network.monitor.enums.NetworkState;
import com.kongqw.network.monitor.interfaces.NetworkMonitor;
import com.kongqw.network.monitor.util.NetworkStateUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NetworkMonitorManager {

    private static final NetworkMonitorManager INSTANCE = new NetworkMonitorManager();

    private final List<Object> mObservers = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDispatch = this::dispatch;
    private Application mApplication;
    private long mDelay;
    private NetworkState mState;

    public static NetworkMonitorManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, long delay) {
        mApplication = application;
        mDelay = delay;
        mState = NetworkStateUtils.INSTANCE.getNetworkState(application);
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Application.CONNECTIVITY_SERVICE);
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                changed();
            }

            @Override
            public void onLost(Network network) {
                changed();
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                changed();
            }
        });
    }

    /** Called on the connectivity thread. */
    private void changed() {
        mHandler.removeCallbacks(mDispatch);
        mHandler.postDelayed(mDispatch, mDelay);
    }

    private void dispatch() {
        NetworkState state = NetworkStateUtils.INSTANCE.getNetworkState(mApplication);
        if (state == mState) return;
        mState = state;
        for (Object observer : new ArrayList<>(mObservers)) {
            for (Method method : observer.getClass().getMethods()) {
                if (method.isAnnotationPresent(NetworkMonitor.class)) {
                    try {
                        method.invoke(observer, state);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    public void register(Object observer) {
        if (!mObservers.contains(observer)) mObservers.add(observer);
    }

    public void unregister(Object observer) {
        mObservers.remove(observer);
    }
}
