/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android;

import android.content.Context;

import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.cyratra.android.global_components.eventsmanager.TBLSessionInfo;
import com.cyratra.android.global_components.eventsmanager.events.TBLEvent;
import com.cyratra.android.global_components.fsd.FsdManager;
import com.cyratra.android.global_components.gueh.TBLExceptionHandler;
import com.cyratra.android.global_components.gueh.TBLGlobalUncaughtExceptionHandler;
import com.cyratra.android.global_components.monitor.MonitorHelper;
import com.cyratra.android.global_components.network.TBLNetworkManager;
import com.cyratra.android.tblnative.NativeGlobalEndpoints;
import com.cyratra.android.tblnative.TBLNativePage;
import com.cyratra.android.tblweb.TBLWebPage;

import java.util.Map;

import config.ConfigManager2;
import events.EventsManager;

public interface ITBLImpl {
    int getImplementationId();
    TBLAdvertisingIdInfo getAdvertisingIdInfo();
    String getAppSession(Context context);
    TBLClassicPage getClassicPage(String referringUrl, String articleId);
    EventsManager getEventsManager();
    FsdManager getFsdManager();
    TBLGlobalUncaughtExceptionHandler getGlobalExceptionHandler();
    TBLGlobalUncaughtExceptionHandler getGuehImpl(TBLNetworkManager networkManager, Context context);
    MonitorHelper getMonitorHelper();
    NativeGlobalEndpoints getNativeGlobalEPs();
    TBLNativePage getNativePage(String referringUrl, String articleId);
    TBLNetworkManager getNetworkManager();
    TBLPublisherInfo getPublisherInfo();
    TBLWebPage getWebPage();
    void init(TBLPublisherInfo publisherInfo);
    void internalGlobalInit(Context context);
    boolean isKillSwitchEnabled(String unitId);
    ConfigManager2 loadAndGetConfigManager();
    void registerTaboolaExceptionHandler(TBLExceptionHandler handler);
    void reportTaboolaEvent(TBLSessionInfo sessionInfo, TBLEvent... events);
    void reportTaboolaEvent(TBLPublisherInfo publisherInfo, TBLSessionInfo sessionInfo, TBLEvent... events);
    void setGlobalExtraProperties(Map<String, String> extraProperties);
    void setLogLevel(int logLevel);
}
