// Stand-in for NetworkMonitor's NetworkState (com.kongqw.network.monitor, served only by JitPack,
// which is not a registry here).
package com.kongqw.network.monitor.enums;

public enum NetworkState {
    NONE, WIFI, CELLULAR
}
