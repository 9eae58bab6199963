/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package config;

import com.cyratra.android.global_components.gueh.TBLGlobalUncaughtExceptionHandler;
import com.cyratra.android.global_components.network.TBLNetworkManager;

import java.util.HashMap;
import java.util.Map;

import events.EventsManager;

/** The SDK's remote config: no config server is reachable, so every lookup gives its default. */
public class ConfigManager2 {
    private final Map<String, String> values = new HashMap<>();

    public ConfigManager2(TBLNetworkManager n, TBLGlobalUncaughtExceptionHandler h, EventsManager e) { }
    public void loadConfig() { }
    public long getConfigValue(String key, long def) { String v = values.get(key); return v == null ? def : Long.parseLong(v); }
    public int getConfigValue(String key, int def) { String v = values.get(key); return v == null ? def : Integer.parseInt(v); }
    public boolean getConfigValue(String key, boolean def) { String v = values.get(key); return v == null ? def : Boolean.parseBoolean(v); }
    public String getConfigValue(String key, String def) { String v = values.get(key); return v == null ? def : v; }
    public boolean getConfigValue(String unitId, String key, boolean def) { return getConfigValue(unitId + "." + key, def); }
}
