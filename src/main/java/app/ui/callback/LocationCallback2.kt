/*
 * Callback delivering a latitude and longitude pair, or a failure without data.
 */
package app.ui.callback

interface LocationCallback2 {
    fun onSuccess(latitude: Double, longitude: Double)
    fun onFailure()
}
