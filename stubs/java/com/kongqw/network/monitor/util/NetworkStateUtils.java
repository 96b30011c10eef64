// Stand-in for NetworkMonitor's NetworkStateUtils (com.kongqw.network.monitor, served only by
// JitPack, which is not a registry here), a Kotlin object seen from Java: reads the active
// network from Android's ConnectivityManager.
package com.kongqw.network.monitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.kongqw.network.monitor.enums.NetworkState;

public final class NetworkStateUtils {

    public static final NetworkStateUtils INSTANCE = new NetworkStateUtils();

    private NetworkStateUtils() {
    }

    private NetworkCapabilities capabilities(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getNetworkCapabilities(manager.getActiveNetwork());
    }

    /** True when the active network reaches the internet. */
    public boolean hasNetworkCapability(Context context) {
        NetworkCapabilities capabilities = capabilities(context);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public NetworkState getNetworkState(Context context) {
        NetworkCapabilities capabilities = capabilities(context);
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return NetworkState.NONE;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return NetworkState.WIFI;
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return NetworkState.CELLULAR;
        return NetworkState.NONE;
    }
}
