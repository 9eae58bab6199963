/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.lightnetwork.protocols.http;

public class HttpError {
    public final String message;
    public HttpError(String message) { this.message = message; }
    @Override public String toString() { return message; }
}
