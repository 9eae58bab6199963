/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android.tblnative;

import com.cyratra.android.TBLPublisherInfo;
import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.cyratra.android.global_components.monitor.MonitorHelper;
import com.cyratra.android.global_components.network.TBLNetworkManager;

import java.util.HashMap;

import config.ConfigManager2;

public class TBLNativePage {
    private String sourceType, pageUrl;
    private final HashMap<String, String> extraProperties = new HashMap<>();

    public TBLNativePage(TBLNetworkManager n, ConfigManager2 c, MonitorHelper m, TBLPublisherInfo p, TBLAdvertisingIdInfo a) { }
    public TBLNativePage setSourceType(String type) { sourceType = type; return this; }
    public TBLNativePage setPageUrl(String url) { pageUrl = url; return this; }
    public TBLNativePage setPageExtraProperties(HashMap<String, String> p) { extraProperties.putAll(p); return this; }
}
