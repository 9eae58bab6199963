/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android.global_components.network.handlers;

import com.cyratra.lightnetwork.protocols.http.HttpError;
import com.cyratra.lightnetwork.protocols.http.HttpManager;

import kusto.KustoErrorEvent;

/** No analytics server is reachable: every report answers with an error. */
public class TBLKustoHandler {
    public void sendEventToKusto(KustoErrorEvent event, HttpManager.NetworkResponse response) {
        response.onError(new HttpError("no analytics server"));
    }
}
