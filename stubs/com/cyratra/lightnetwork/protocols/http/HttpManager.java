/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.lightnetwork.protocols.http;

public class HttpManager {
    public interface NetworkResponse {
        void onError(HttpError error);
        void onResponse(HttpResponse response);
    }
}
