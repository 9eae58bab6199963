/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android;

/** Fetch results: 0 ok, 1 failed, 2 timed out. */
public @interface TBL_FETCH_CONTENT_RESULT { }
