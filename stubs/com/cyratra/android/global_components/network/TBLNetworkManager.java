/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android.global_components.network;

import android.content.Context;

import com.cyratra.android.global_components.network.handlers.TBLKustoHandler;

public class TBLNetworkManager {
    private final TBLKustoHandler kustoHandler = new TBLKustoHandler();
    public TBLNetworkManager(Context context) { }
    public TBLKustoHandler getKustoHandler() { return kustoHandler; }
}
