/*
 * Callback signalling success, or failure with a flag that marks cancellation.
 */
package app.ui.callback

interface ResultCallback {
    fun onSuccess()
    fun onFailure(cancel: Boolean)
}
