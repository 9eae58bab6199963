/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network.
   Kotlin, because it takes the project's package-private FetchResultListener, which Java stubs (compiled first) cannot see. */
package com.cyratra.android

import android.os.Handler
import android.os.Looper

/** A classic content unit. No content server is reachable: a fetch ends as failed (1). */
open class TBLClassicUnit {
    @JvmField
    var mLastExecuteTimeForAnalytics: Long = 0

    /** listener: a FetchResultListener or null (typed Any: that interface is package-private). */
    fun managedFetch(listener: Any?) {
        mLastExecuteTimeForAnalytics = System.currentTimeMillis()
        Handler(Looper.getMainLooper()).post { (listener as FetchResultListener?)?.onResult(1) }
    }
}
