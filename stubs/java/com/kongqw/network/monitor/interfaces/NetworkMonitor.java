// Stand-in for NetworkMonitor's @NetworkMonitor (com.kongqw.network.monitor, served only by
// JitPack, which is not a registry here): marks a method of a registered object, taking one
// NetworkState, that NetworkMonitorManager calls on each network change.
package com.kongqw.network.monitor.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NetworkMonitor {
}
