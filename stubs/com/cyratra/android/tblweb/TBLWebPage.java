/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android.tblweb;

import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.cyratra.android.global_components.monitor.MonitorHelper;
import com.cyratra.android.global_components.network.TBLNetworkManager;

import java.util.HashMap;

import config.ConfigManager2;

public class TBLWebPage {
    private final HashMap<String, String> extraProperties = new HashMap<>();

    public TBLWebPage(TBLNetworkManager n, ConfigManager2 c, TBLAdvertisingIdInfo a, MonitorHelper m, boolean b) { }
    public TBLWebPage setPageExtraProperties(HashMap<String, String> p) { extraProperties.putAll(p); return this; }
}
