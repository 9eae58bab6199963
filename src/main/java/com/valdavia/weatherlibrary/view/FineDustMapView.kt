/*
 * Fine-dust tab that fetches stations near the screen place and shows them as a filterable list
 * and as map markers. Construction wires the buttons, starts the MapView by hand and begins the
 * fetch. Markers need both the map and the station list, so addMarkers runs when the map is ready
 * and again when the stations arrive, and whichever comes second draws them. The owner must call
 * destroy to pause and tear down the MapView, and can call closeBottomSheet and moveMyLocation.
 */
package com.valdavia.weatherlibrary.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.data.DustData
import app.places.PlaceListAdapter2
import app.ui.callback.ItemsCallback
import app.util.WeatherDBManager
import app.util.WeatherUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.valdavia.weatherlibrary.activity.WeatherBannerActivity
import quaveren.weather.WeatherLibraryManager
import weather.view.binding.MapBottomSheetBinding
import weather.view.binding.MapViewFineDustBinding
import java.util.ArrayList

/**
 * Fine-dust map tab: stations from the weather server as a list (PlaceListAdapter2) and as map
 * markers. Without Google Play services the MapView shows its own unavailable state; the list works.
 */
class FineDustMapView(private val activity: Activity) : FrameLayout(activity) {
    private val binding = MapViewFineDustBinding.inflate(LayoutInflater.from(activity), this, true)
    private val sheet = MapBottomSheetBinding.inflate(LayoutInflater.from(activity), binding.weatherMapBottomSheetContainer, true)
    private var googleMap: GoogleMap? = null
    private var stations: ArrayList<DustData> = ArrayList()
    /**
     * Read once at construction; later changes to the setting are not picked up by this view.
     */
    private val isDefaultWho = WeatherDBManager.getInstance(activity).isDefaultWho

    init {
        binding.weatherMapDustBackBtn.setOnClickListener { activity.finish() }
        binding.weatherMapDustListRv.layoutManager = LinearLayoutManager(activity)
        sheet.root.visibility = View.GONE
        // The MapView lifecycle is driven manually here, paired with onPause and onDestroy in
        // destroy.
        binding.weatherMapDustMv.onCreate(null)
        binding.weatherMapDustMv.onResume()
        binding.weatherMapDustMv.getMapAsync { map ->
            googleMap = map
            map.setOnMarkerClickListener {
                sheet.root.visibility = View.VISIBLE
                // post waits for a layout pass so the sheet has its real height before it is used
                // as map padding.
                sheet.root.post { setLocationButtonLayoutParam(false) }
                // Returning false keeps the map's default marker handling as well as showing the
                // sheet.
                false
            }
            addMarkers()
        }
        binding.weatherMapDustSearchEdit.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) filter(v.text.toString())
            // false leaves normal editor action handling in place after filtering.
            false
        }
        binding.weatherMapDustSearchBtn.setOnClickListener { filter(binding.weatherMapDustSearchEdit.text.toString()) }
        loadStations()
    }

    private fun loadStations() {
        val place = WeatherDBManager.getInstance(activity).let { it.getPlaceData(it.getScreenPlaceKey()) }
        // With no screen place the fetch uses 0.0, 0.0, and the last flag tells the fetch that no
        // place was found.
        WeatherLibraryManager(activity, false).getFineDustData(place?.latitude ?: 0.0, place?.longitude ?: 0.0, 50.0,
            object : ItemsCallback {
                override fun onSuccess(dustItems: ArrayList<DustData>) {
                    stations = dustItems
                    // The full list replaces any filtered list; search text already typed is not
                    // reapplied.
                    showList(dustItems)
                    addMarkers()
                    (activity as? WeatherBannerActivity)?.hideProgress()
                }
            }, true, place != null)
    }

    private fun showList(items: ArrayList<DustData>) {
        binding.weatherMapDustListRv.adapter = PlaceListAdapter2(activity, items)
    }

    /** Shows the stations whose name contains the text (all when empty). */
    private fun filter(text: String) {
        // Matching ignores case and uses the trimmed text; stations with a null name are dropped
        // unless the text is blank.
        showList(ArrayList(stations.filter { text.isBlank() || it.stationName?.contains(text.trim(), true) == true }))
    }

    private fun addMarkers() {
        val map = googleMap ?: return
        // clear removes earlier markers first, so calling this twice does not leave duplicates.
        map.clear()
        stations.forEach { WeatherUtil.getInstance().addMarker(activity, it, map, map.cameraPosition.zoom, false, isDefaultWho) }
    }

    /** Centres the map on the current location (first station when it is the current place). */
    fun moveMyLocation() {
        val first = stations.firstOrNull() ?: return
        // Zooms to level 10 around that station; with no stations the call does nothing.
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(first.lat, first.lng), 10f))
    }

    /** Closes the station sheet; false when it was not open. */
    fun closeBottomSheet(): Boolean {
        if (sheet.root.visibility != View.VISIBLE) return false
        sheet.root.visibility = View.GONE
        return true
    }

    /** Keeps the map's own buttons above the sheet (bottom padding) or at the edge. */
    fun setLocationButtonLayoutParam(sheetClosed: Boolean) {
        // Bottom padding in pixels equal to the sheet's height.
        googleMap?.setPadding(0, 0, 0, if (sheetClosed) 0 else sheet.root.height)
    }

    fun destroy() {
        binding.weatherMapDustMv.onPause()
        binding.weatherMapDustMv.onDestroy()
        // Dropping the map makes later addMarkers and padding calls do nothing.
        googleMap = null
    }
}
