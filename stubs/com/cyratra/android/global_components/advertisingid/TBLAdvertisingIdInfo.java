/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android.global_components.advertisingid;

import android.content.Context;

/** No advertising-id provider in this build: the id stays empty. */
public class TBLAdvertisingIdInfo {
    public TBLAdvertisingIdInfo(Context context) { }
    public String getAdvertisingId() { return ""; }
}
