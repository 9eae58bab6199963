/*
 * Callback delivering a list of PlaceData on success, or a failure without details.
 */
package app.ui.callback

import app.model.PlaceData
import java.util.ArrayList

interface PlaceListCallback {
    fun onSuccess(places: ArrayList<PlaceData>)
    fun onFailure()
}
