/*
 * Single-method callback that reports a boolean outcome to its implementer.
 */
package app.ui.callback

interface BooleanResponseListener {
    fun onResponse(result: Boolean)
}
