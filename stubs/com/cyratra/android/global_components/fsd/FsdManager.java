/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android.global_components.fsd;

import android.content.Context;

import com.cyratra.android.global_components.network.TBLNetworkManager;

import config.ConfigManager2;

/** Full-screen-display feature: off unless the config turns it on ("fsdEnabled"). */
public class FsdManager {
    private boolean initialized;
    public FsdManager(TBLNetworkManager networkManager) { }
    public static boolean shouldAllowInit(Context context, ConfigManager2 config) { return config.getConfigValue("fsdEnabled", false); }
    public void init() { initialized = true; }
}
