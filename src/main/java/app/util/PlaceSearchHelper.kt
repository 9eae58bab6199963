/*
 * Trims the text, queries the place service asynchronously and maps each entry of the answer's
 * "places" array to a PlaceData. When an entry has no time zone, it falls back to the offline
 * lookup. Typing and explicit searches share one path and differ only in whether blank input is
 * reported.
 */
package app.util

import android.app.Activity
import app.model.PlaceData
import app.ui.callback.PlaceListCallback
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.Locale

/**
 * Place search by name on the place server (PlaceServiceClient). Results are PlaceData rows with a
 * key made from the coordinates. Only the answer to the latest query reaches the callback.
 */
class PlaceSearchHelper(private val activity: Activity, private val callback: PlaceListCallback, private val isWidget: Boolean) {
    private var pending: Call<JsonObject>? = null

    /** Live search while typing. */
    fun onSearchTextChanged(text: String) = searchPlace(text, true)

    fun searchFinePlace(text: String) = searchPlace(text, false)

    fun searchPlace(text: String, isTyping: Boolean) {
        // Cancelled before the blank check as well, so clearing the text also drops an answer
        // still on its way.
        pending?.cancel()
        if (text.isBlank()) {
            if (!isTyping) callback.onFailure()
            return
        }
        val call = PlaceServiceClient.getInstance().service.searchPlace(text.trim())
        pending = call
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (call.isCanceled || activity.isFinishing) return
                val places = ArrayList<PlaceData>()
                // A missing body or places array leaves the list empty, and an empty list is
                // reported as a failure.
                response.body()?.getAsJsonArray("places")?.forEach { e ->
                    val o = e.asJsonObject
                    places.add(PlaceData().apply {
                        latitude = o.get("lat").asDouble
                        longitude = o.get("lng").asDouble
                        // Example: 37.56651, 126.978 gives "place_37.5665_126.9780". Locale.US
                        // keeps the decimal point, so equal coordinates always give the same key.
                        key = String.format(Locale.US, "place_%.4f_%.4f", latitude, longitude)
                        address = o.get("name").asString
                        fullAddress = o.get("address").asString
                        timezone = o.get("timezone")?.asString ?: TimeZoneUtil.latLngToTimezoneString(latitude, longitude)
                    })
                }
                if (places.isEmpty()) callback.onFailure() else callback.onSuccess(places)
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                if (!call.isCanceled && !activity.isFinishing) callback.onFailure()
            }
        })
    }
}
