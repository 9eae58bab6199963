/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.lightnetwork.protocols.http;

public class HttpResponse {
    public final int code;
    public final String body;
    public HttpResponse(int code, String body) { this.code = code; this.body = body; }
    @Override public String toString() { return code + " " + body; }
}
