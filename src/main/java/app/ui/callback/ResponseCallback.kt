/*
 * Callback reporting a boolean outcome together with WeatherData that may be null.
 */
package app.ui.callback

import app.model.WeatherData

interface ResponseCallback {
    fun onResponse(result: Boolean, data: WeatherData?)
}
