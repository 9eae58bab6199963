/*
 * Holds the SDK's shared global components and hands them to each page it builds.
 * internalGlobalInit creates them in dependency order: session provider, advertising-id info,
 * network manager, events manager, global uncaught exception handler, config manager, monitor
 * helper and, when allowed, the FSD manager. The page factories and several getters read those
 * fields, so internalGlobalInit has to run first. init stores the publisher info that later pages
 * receive. setGlobalExtraProperties routes recognised keys to the exception handler, the events
 * manager or the lazily created native endpoints, and stores every other key in the map passed to
 * each new page.
 */
package com.cyratra.android;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.cyratra.android.global_components.eventsmanager.TBLSessionInfo;
import com.cyratra.android.global_components.eventsmanager.events.TBLEvent;
import com.cyratra.android.global_components.eventsmanager.events.TBLMobileEvent;
import com.cyratra.android.global_components.fsd.FsdManager;
import com.cyratra.android.global_components.gueh.TBLExceptionHandler;
import com.cyratra.android.global_components.gueh.TBLGlobalUncaughtExceptionHandler;
import com.cyratra.android.global_components.monitor.MonitorHelper;
import com.cyratra.android.global_components.network.TBLNetworkManager;
import com.cyratra.android.tblnative.NativeGlobalEndpoints;
import com.cyratra.android.tblnative.TBLNativePage;
import com.cyratra.android.tblweb.TBLWebPage;
import com.cyratra.android.utils.ExtraPropertyKey;
import com.cyratra.android.utils.TBLLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import config.ConfigManager2;
import events.EventsManager;
import exceptions.ExceptionHandlerStarter;
import session.SessionStringProvider;

class TaboolaImpl implements ITBLImpl {

    private static final String TAG = "f";

    /**
     * Set in internalGlobalInit and read there by the FSD permission check.
     */
    private Context context;
    private SessionStringProvider sessionProvider;

    private TBLPublisherInfo publisherInfo;
    private TBLAdvertisingIdInfo advertisingIdInfo;
    private FsdManager fsdManager;

    private TBLNetworkManager networkManager;
    private ConfigManager2 configManager;

    // Extra Properties
    private NativeGlobalEndpoints nativeGlobalEPs;
    /**
     * Collects the extra properties that setGlobalExtraProperties does not handle itself; this
     * same map is passed to every classic, native and web page built here.
     */
    private HashMap<String, String> extraProperties = new HashMap<>();


    //Global exception handler
    private TBLGlobalUncaughtExceptionHandler globalExceptionHandler;
    private EventsManager eventsManager;
    private MonitorHelper monitorHelper;

    @Override
    public int getImplementationId() {
        return 0;
    }

    TaboolaImpl() {
        TBLLogger.d(TAG, "TaboolaImpl constructed.");
    }

    @Override
    public TBLAdvertisingIdInfo getAdvertisingIdInfo() {
        return advertisingIdInfo;
    }

    @Override
    public String getAppSession(Context context) {
        // Requires internalGlobalInit to have created sessionProvider.
        return sessionProvider.getAppSessionString(context);
    }

    @Override
    public TBLClassicPage getClassicPage(String referringUrl, String articleId) {
        // Each call builds a new page and reloads the config through loadAndGetConfigManager;
        // referringUrl becomes the page URL and articleId the page type.
        return new TBLClassicPage(networkManager,
                loadAndGetConfigManager(),
                publisherInfo,
                advertisingIdInfo,
                monitorHelper)
                .setPageUrl(referringUrl)
                .setPageType(articleId)
                .setPageExtraProperties(extraProperties);
    }

    @Override
    public EventsManager getEventsManager() {
        return eventsManager;
    }

    @Override
    public FsdManager getFsdManager() {
        return fsdManager;
    }

    @Override
    public TBLGlobalUncaughtExceptionHandler getGlobalExceptionHandler() {
        return globalExceptionHandler;
    }

    @Override
    public TBLGlobalUncaughtExceptionHandler getGuehImpl(TBLNetworkManager networkManager, Context context) {
        // Each call creates and starts a new exception handler starter; internalGlobalInit calls
        // it once and keeps the result.
        return new ExceptionHandlerStarter(networkManager, context).start();
    }

    @Override
    public MonitorHelper getMonitorHelper() {
        return monitorHelper;
    }

    @Override
    public NativeGlobalEndpoints getNativeGlobalEPs() {
        // Creates the endpoints object on first access, so this never returns null.
        ensureNativeGlobalEPs();
        return nativeGlobalEPs;
    }

    private void ensureNativeGlobalEPs() {
        if (nativeGlobalEPs == null) {
            nativeGlobalEPs = new NativeGlobalEndpoints();
        }
    }

    @Override
    public TBLNativePage getNativePage(String referringUrl, String articleId) {
        // Makes sure the shared endpoints object exists before the page is built, although it is
        // not passed to the page.
        ensureNativeGlobalEPs();

        // Here referringUrl goes to setSourceType and articleId to setPageUrl.
        return new TBLNativePage(networkManager,
                loadAndGetConfigManager(),
                monitorHelper,
                publisherInfo,
                advertisingIdInfo)
                .setSourceType(referringUrl)
                .setPageUrl(articleId)
                .setPageExtraProperties(extraProperties);
    }

    @Override
    public TBLNetworkManager getNetworkManager() {
        return networkManager;
    }

    @Override
    public TBLPublisherInfo getPublisherInfo() {
        return publisherInfo;
    }

    @Override
    public TBLWebPage getWebPage() {
        // Like the other factories, this reloads the config and attaches the shared extra
        // properties map.
        return new TBLWebPage(networkManager,
                loadAndGetConfigManager(),
                advertisingIdInfo,
                monitorHelper,
                false)
                .setPageExtraProperties(extraProperties);
    }

    @Override
    public void init(TBLPublisherInfo publisherInfo) {
        // Only stores the info; pages built before this call receive a null publisher info.
        this.publisherInfo = publisherInfo;
    }
    /**
     * Creates the global components used by the SDK.
     */
    @Override
    public void internalGlobalInit(Context context) {
        String initSessionMsg = "TaboolaImpl | init called..";
        TBLLogger.d(TAG, initSessionMsg);

        // Getting the context
        this.context = context;

        // Provider of the app session string
        sessionProvider = new SessionStringProvider(context);

        // Creating an instance of AdvInfo and Network handlers
        advertisingIdInfo = new TBLAdvertisingIdInfo(context);
        // The network manager must exist before everything that takes it as a constructor
        // argument, and the config manager is built after the exception handler and events manager
        // because it receives both.
        networkManager = new TBLNetworkManager(context);

        //Creating an instance of Events Manager
        eventsManager = new EventsManager(context, networkManager);
        // Creating GUEH (Global Uncaught Exception Handler)
        globalExceptionHandler = getGuehImpl(networkManager, context);

        // Creation of Config Manager and monitorHelper
        configManager = new ConfigManager2(networkManager, globalExceptionHandler,
                eventsManager);
        monitorHelper = new MonitorHelper();

        // Creation and initialization of FSD Manager
        if (FsdManager.shouldAllowInit(this.context, configManager)) {
            // The FSD manager exists only when shouldAllowInit approves for this context and
            // config; otherwise fsdManager stays null and getFsdManager returns null.
            fsdManager = new FsdManager(networkManager);
            fsdManager.init();
        }
    }

    @Override
    public boolean isKillSwitchEnabled(String currentUnitId) {
        boolean killSwitchEnabled = false;
        // Before internalGlobalInit there is no config manager, so the kill switch reads as off;
        // afterwards the per-unit "killSwitch" value is read with false as the default argument.
        if (configManager != null) {
            killSwitchEnabled = configManager.getConfigValue(currentUnitId, "killSwitch", false);
        }
        return killSwitchEnabled;
    }

    /**
     * Loads the configuration before returning the config manager.
     *
     * @return - the config manager.
     */
    @Override
    public ConfigManager2 loadAndGetConfigManager() {
        // Loads the config on every call, including every page factory call; configManager is null
        // until internalGlobalInit has run.
        configManager.loadConfig();
        return configManager;
    }

    @Override
    public void registerTaboolaExceptionHandler(TBLExceptionHandler handler) {
        if (globalExceptionHandler != null) {
            globalExceptionHandler.registerExceptionHandler(handler);
        } else {
            // Without an initialised exception handler, the given handler is dropped and only a
            // log line is written.
            TBLLogger.d(TAG, "registerTaboolaExceptionHandler | not registering handler, mGlobalExceptionHandler is null.");
        }
    }

    @Override
    public void reportTaboolaEvent(TBLSessionInfo customSessionInfo, TBLEvent... taboolaEvent) {
        // Uses the publisher info stored by init.
        reportTaboolaEvent(publisherInfo, customSessionInfo, taboolaEvent);
    }

    @Override
    public void setGlobalExtraProperties(@NonNull Map<String, String> extraPropertiesMap) {
        // The null check guards callers that ignore @NonNull; an empty map changes nothing.
        if (extraPropertiesMap != null && !extraPropertiesMap.isEmpty()) {
            Set<String> extraPropKeySet = extraPropertiesMap.keySet();
            for (String key : extraPropKeySet) {
                String extraPropertyValue = extraPropertiesMap.get(key);
                ExtraPropertyKey extraPropertyKey = ExtraPropertyKey.getExtraProperty(key);
                switch (extraPropertyKey) {
                    case SET_GUEH:
                        if (globalExceptionHandler != null) {
                            // This case reads config key "setGUEH" rather than the incoming key,
                            // with the parsed caller value as the default argument;
                            // Boolean.parseBoolean gives true only for "true" in any letter case,
                            // so "yes" or null means false.
                            globalExceptionHandler.toggle(configManager.getConfigValue("setGUEH", Boolean.parseBoolean(extraPropertyValue)));
                        } else {
                            TBLLogger.e(TAG, "Trying to enable/disable GUEH before " +
                                    "initialization. mGlobalExceptionHandler = null.");
                        }
                        break;
                    case EVENTS_MANAGER_ENABLE:
                        if(eventsManager != null) {
                            // Uses config key "eventsManagerEnable"; the case does nothing when
                            // the events manager has not been created yet.
                            eventsManager.toggleEventsManager(configManager
                                    .getConfigValue("eventsManagerEnable",
                                            Boolean.parseBoolean(extraPropertyValue)));
                        }
                        break;
                    case EVENTS_MANAGER_MAX_QUEUE_SIZE:
                        if(eventsManager != null) {
                            // Parsed before the config lookup, so a non-numeric value such as
                            // "abc" throws NumberFormatException out of the loop, and any keys not
                            // yet reached are not processed.
                            int maxQueueSize = Integer.parseInt(extraPropertyValue);
                            eventsManager.setsQueueMaxSize(configManager
                                    .getConfigValue("eventsManagerMaxQueue",
                                            maxQueueSize));
                        }
                        break;
                    case ENABLE_RAW_PROP_FULL:
                        ensureNativeGlobalEPs();
                        // Each endpoint case creates the endpoints object if needed and looks up
                        // the config under the incoming key itself, with the caller's value as the
                        // default argument.
                        nativeGlobalEPs.setIsEnabledFullRawDataResponse(
                                configManager.getConfigValue(key, Boolean.parseBoolean(extraPropertyValue))
                        );
                        break;
                    case ENABLE_RAW_DATA_PROP:
                        ensureNativeGlobalEPs();
                        nativeGlobalEPs.setIsEnabledRawDataResponse(
                                configManager.getConfigValue(key, Boolean.parseBoolean(extraPropertyValue))
                        );
                        break;

                    case ALLOW_NON_ORGANIC_OVERRIDE_PROP:
                        ensureNativeGlobalEPs();
                        nativeGlobalEPs.setShouldAllowNonOrganicClickOverride(
                                configManager.getConfigValue(key, Boolean.parseBoolean(extraPropertyValue))
                        );
                        break;

                    case USE_HTTP_PROP:
                        ensureNativeGlobalEPs();
                        nativeGlobalEPs.setUseHttpProp(
                                configManager.getConfigValue(key, Boolean.parseBoolean(extraPropertyValue))
                        );
                        break;

                    case OVERRIDE_IMAGE_LOAD:
                        ensureNativeGlobalEPs();
                        nativeGlobalEPs.setOverrideImageLoad(
                                configManager.getConfigValue(key, Boolean.parseBoolean(extraPropertyValue))
                        );
                        break;

                    case FEATURE_FORCE_CLICK_ON_APP:
                        ensureNativeGlobalEPs();
                        // Passed on as a string, not parsed as a boolean.
                        nativeGlobalEPs.setForceClickOnPackage(
                                configManager.getConfigValue(key, extraPropertyValue)
                        );
                        break;

                    case DISABLE_LOCATION_COLLECTION:
                        ensureNativeGlobalEPs();
                        nativeGlobalEPs.setDisableLocationCollection(
                                configManager.getConfigValue(key, Boolean.parseBoolean(extraPropertyValue))
                        );
                        break;

                    case HOST_NAME:
                        ensureNativeGlobalEPs();
                        // The host name is handed on as a string for the endpoints object to
                        // validate.
                        nativeGlobalEPs.setAndValidateBaseUrl(
                                configManager.getConfigValue(key, extraPropertyValue)
                        );
                        break;

                    case API_PARAMS:
                        ensureNativeGlobalEPs();

                        // Compose config param map
                        String configParamsValue = configManager.getConfigValue(key, extraPropertyValue);
                        // Both maps are parsed by the endpoints object: one from the config lookup
                        // and one from the raw caller value.
                        Map<String, String> configParamsMap = nativeGlobalEPs.getApiParams(configParamsValue);

                        // Compose override param map
                        String overrideParamsValue = extraPropertyValue;
                        // putAll below lets config entries replace override entries with the same
                        // key: override {a=1, b=2} and config {b=3} give {a=1, b=3}.
                        Map<String, String> apiParams = nativeGlobalEPs.getApiParams(overrideParamsValue);

                        // Merge the Config map and the override map (priority for config params map)
                        apiParams.putAll(configParamsMap);

                        // update final api params map
                        nativeGlobalEPs.setApiParamsMap(apiParams);

                        break;
                    default:
                        // Stored as given, replacing any earlier value for the same key; the page
                        // factories pass this map to the pages they build.
                        extraProperties.put(key, extraPropertyValue);
                        break;
                }
            }
        }

    }

    @Override
    public void setLogLevel(int logLevel) {
        // When the SDK monitor is enabled, the requested level is ignored and DEBUG is forced.
        if (monitorHelper.isSdkMonitorEnabled()) {
            logLevel = Log.DEBUG;
        }
        TBLLogger.setLogLevel(logLevel);
    }

    @Override
    public void reportTaboolaEvent(TBLPublisherInfo publisherInfo, TBLSessionInfo customSessionInfo, TBLEvent... taboolaEvent) {
        // A null varargs array returns at once; null elements fail the instanceof check below and
        // are logged as unrecognised.
        if (taboolaEvent == null) {
            return;
        }

        List<TBLMobileEvent> mobileEvent = new ArrayList<>();
        // The zero-length array only supplies the element type to toArray, which allocates an
        // array of the right size.
        TBLMobileEvent[] placeHolderTBLMobileEvent = new TBLMobileEvent[]{};
        for (TBLEvent event : taboolaEvent) {
            if (event instanceof TBLMobileEvent) {
                mobileEvent.add((TBLMobileEvent) event);
            } else {
                TBLLogger.e(TAG, "Taboola event type is unrecognizable.");
            }
        }
        // The events manager is called only when at least one mobile event passed the filter.
        if (!mobileEvent.isEmpty()) {
            eventsManager.reportTaboolaMobileEvent(publisherInfo, customSessionInfo,
                    mobileEvent.toArray(placeHolderTBLMobileEvent));
        }
    }
}
