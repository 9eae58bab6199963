/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android.tblnative;

import java.util.HashMap;
import java.util.Map;

public class NativeGlobalEndpoints {
    private boolean fullRawData, rawData, nonOrganicOverride, useHttp, overrideImageLoad, disableLocation;
    private String forceClickOnPackage, baseUrl;
    private Map<String, String> apiParams = new HashMap<>();

    public void setIsEnabledFullRawDataResponse(boolean b) { fullRawData = b; }
    public void setIsEnabledRawDataResponse(boolean b) { rawData = b; }
    public void setShouldAllowNonOrganicClickOverride(boolean b) { nonOrganicOverride = b; }
    public void setUseHttpProp(boolean b) { useHttp = b; }
    public void setOverrideImageLoad(boolean b) { overrideImageLoad = b; }
    public void setForceClickOnPackage(String pkg) { forceClickOnPackage = pkg; }
    public void setDisableLocationCollection(boolean b) { disableLocation = b; }
    public void setAndValidateBaseUrl(String url) { if (url != null && url.startsWith("http")) baseUrl = url; }
    public void setApiParamsMap(Map<String, String> params) { apiParams = params; }

    /** "k1=v1&k2=v2" as a map. */
    public Map<String, String> getApiParams(String value) {
        Map<String, String> map = new HashMap<>();
        if (value == null) return map;
        for (String pair : value.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(pair.substring(0, i), pair.substring(i + 1));
        }
        return map;
    }
}
