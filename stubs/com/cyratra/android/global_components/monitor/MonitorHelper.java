/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android.global_components.monitor;

/** The SDK monitor app is not part of this build. */
public class MonitorHelper {
    public boolean isSdkMonitorEnabled() { return false; }
}
