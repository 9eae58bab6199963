/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android.global_components.gueh;

public interface TBLExceptionHandler {
    void handle(Throwable throwable);
}
