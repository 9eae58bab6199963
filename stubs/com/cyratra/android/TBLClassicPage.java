/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android;

import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.cyratra.android.global_components.monitor.MonitorHelper;
import com.cyratra.android.global_components.network.TBLNetworkManager;

import java.util.HashMap;

import config.ConfigManager2;

public class TBLClassicPage {
    private String pageUrl, pageType;
    private final HashMap<String, String> extraProperties = new HashMap<>();

    public TBLClassicPage(TBLNetworkManager n, ConfigManager2 c, TBLPublisherInfo p, TBLAdvertisingIdInfo a, MonitorHelper m) { }
    public TBLClassicPage setPageUrl(String url) { pageUrl = url; return this; }
    public TBLClassicPage setPageType(String type) { pageType = type; return this; }
    public TBLClassicPage setPageExtraProperties(HashMap<String, String> p) { extraProperties.putAll(p); return this; }
}
