/*
 * Single-method callback that is handed a WebView through onPageFinished.
 */
package app.ui.callback

import android.webkit.WebView

interface PageFinishedListener {
    fun onPageFinished(view: WebView)
}
