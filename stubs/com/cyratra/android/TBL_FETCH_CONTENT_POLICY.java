/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android;

/** Fetch policies: "serial" or "parallel". */
public @interface TBL_FETCH_CONTENT_POLICY { }
