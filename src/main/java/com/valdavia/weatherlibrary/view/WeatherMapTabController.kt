/*
 * Runs the three-tab map card. Each tab's page is created on first selection, added to the shared
 * container and kept; selecting a tab shows its page and hides the others. The dust map arrives
 * asynchronously and is stored in googleMap. addDustMarker and snapshotGoogleMap both need it and
 * return early until it exists. destroyView releases the map and web pages.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.webkit.WebView
import app.model.PlaceData
import app.ui.callback.SnapshotReadyListener
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import app.util.WeatherDBManager
import app.util.WeatherUtil
import weather.view.binding.MapContainerBinding

/**
 * Map card of a detail page: tabs nationwide (0), fine dust (1) and radar (2) in one container.
 * Tab views are built when first shown; the tab view's tag is its position.
 */
class WeatherMapTabController(
    private val context: Context,
    private val binding: MapContainerBinding,
    typeface: Typeface?,
    private val place: PlaceData,
    private val isRefresh: Boolean,
) {
    private val tabs = listOf(binding.tvMapTabNationwide, binding.tvMapTabDust, binding.tvMapTabRadar)
    private val pages = arrayOfNulls<View>(3)
    private var googleMap: GoogleMap? = null
    private var listener: ((View) -> Unit)? = null

    init {
        tabs.forEachIndexed { i, tab ->
            tab.tag = i
            typeface?.let { tab.typeface = it }
            tab.setOnClickListener { v ->
                setTabSelector(i)
                listener?.invoke(v)
            }
        }
        // Korean places open on the dust map and all other places on the radar page; the
        // nationwide list is built only when its tab is chosen.
        setTabSelector(if ("Asia/Seoul" == place.timezone) 1 else 2)
    }

    fun setTabClickListener(l: (View) -> Unit) {
        listener = l
    }

    /**
     * position must be in 0..2, the size of pages.
     */
    fun setTabSelector(position: Int) {
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == position }
        val page = pages[position] ?: createPage(position).also { pages[position] = it; binding.flMapContainer.addView(it) }
        pages.forEach { it?.visibility = if (it === page) View.VISIBLE else View.GONE }
    }

    private fun createPage(position: Int): View = when (position) {
        0 -> NationwideWeatherView(context, false).also { it.getNationwideData(isRefresh) }
        // The map is not tied to a lifecycle here, so create, start and resume are called by hand
        // as soon as it is built.
        1 -> MapView(context).also { mv ->
            mv.onCreate(null)
            mv.onStart()
            mv.onResume()
            mv.getMapAsync { map ->
                googleMap = map
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(place.latitude, place.longitude), 9f))
                // The marker can only be placed once the map exists, so it is added from this
                // callback.
                addDustMarker()
            }
        }
        else -> WebView(context).also {
            it.settings.javaScriptEnabled = true
            // Loads an embedded rain radar centred on the place, with the coordinates given to
            // three decimals.
            it.loadUrl(String.format(java.util.Locale.US, "https://embed.windy.com/embed2.html?lat=%.3f&lon=%.3f&zoom=6&overlay=rain&product=ecmwf", place.latitude, place.longitude))
        }
    }

    /** Marks the place's dust grade on the dust map (grades by the chosen standard). */
    fun addDustMarker() {
        val map = googleMap ?: return
        // Earlier markers are cleared, so repeated calls leave a single marker.
        map.clear()
        val dust = app.data.DustData().apply {
            lat = place.latitude
            lng = place.longitude
            stationName = place.address
            pm10Value = place.pm10Value
            pm10Grade = place.pm10Grade
            pm25Value = place.pm25Value
            pm25Grade = place.pm25Grade
        }
        WeatherUtil.getInstance().addMarker(context, dust, map, map.cameraPosition.zoom, true, WeatherDBManager.getInstance(context).isDefaultWho)
    }

    fun snapshotGoogleMap(listener: SnapshotReadyListener) {
        // The listener is called even with no map, so a waiting caller always continues; the
        // snapshot bitmap is not passed on.
        val map = googleMap ?: return listener.onSnapshotReady()
        map.snapshot { listener.onSnapshotReady() }
    }

    fun destroyView() {
        pages.forEach { (it as? MapView)?.onDestroy(); (it as? WebView)?.destroy() }
        googleMap = null
    }
}
