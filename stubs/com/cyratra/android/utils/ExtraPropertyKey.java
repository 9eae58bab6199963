/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android.utils;

public enum ExtraPropertyKey {
    SET_GUEH("setGUEH"), EVENTS_MANAGER_ENABLE("eventsManagerEnable"), EVENTS_MANAGER_MAX_QUEUE_SIZE("eventsManagerMaxQueue"),
    ENABLE_RAW_PROP_FULL("enableFullRawDataResponse"), ENABLE_RAW_DATA_PROP("enableRawDataResponse"),
    ALLOW_NON_ORGANIC_OVERRIDE_PROP("allowNonOrganicClickOverride"), USE_HTTP_PROP("useHttp"),
    OVERRIDE_IMAGE_LOAD("overrideImageLoad"), FEATURE_FORCE_CLICK_ON_APP("forceClickOnPackage"),
    DISABLE_LOCATION_COLLECTION("disableLocationCollection"), HOST_NAME("hostName"), API_PARAMS("apiParams"),
    OTHER("");

    private final String key;

    ExtraPropertyKey(String key) { this.key = key; }

    /** The key named name; OTHER for a key the SDK does not know. */
    public static ExtraPropertyKey getExtraProperty(String name) {
        for (ExtraPropertyKey k : values()) if (k != OTHER && k.key.equalsIgnoreCase(name)) return k;
        return OTHER;
    }
}
