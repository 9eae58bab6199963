/*
 * Lists weather stations fetched from the server, one row per station with a sky icon, the station
 * name and a rounded temperature, inside a scroll view. The constructor builds the optional back
 * button and the list container once. getNationwideData then either returns early or sends an
 * asynchronous request whose success replaces the rows through show. Every path ends in done,
 * which hides the host's progress indicator.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.data.FineDustResponse
import app.util.ServiceClient
import com.google.gson.JsonObject
import com.lantatix.fineadscreensdk.R
import com.valdavia.weatherlibrary.activity.WeatherBannerActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Nationwide weather: every station of the weather server with its sky icon and temperature.
 * isFull adds the back button (R.id.iv_back_btn, hidden until the host shows it).
 */
class NationwideWeatherView(context: Context, isFull: Boolean) : LinearLayout(context) {
    /**
     * show clears and refills this container, and its child count tells getNationwideData whether
     * rows are already on screen.
     */
    private val list = LinearLayout(context).apply { orientation = VERTICAL }

    init {
        orientation = VERTICAL
        if (isFull) addView(FrameLayout(context).apply {
            // the back button's placeholder icon, with its word under it
            val dp = resources.displayMetrics.density
            val label = TextView(context).apply { setText(R.string.weatherlib_back); textSize = 11f }
            // The override makes the word under the icon follow the button, so whoever shows or
            // hides the button by its id moves both; setting GONE below hides the word too.
            addView(object : ImageView(context) {
                override fun setVisibility(visibility: Int) {
                    super.setVisibility(visibility)
                    label.visibility = visibility
                }
            }.apply {
                id = R.id.iv_back_btn
                setImageResource(R.drawable.fassdk_btn_back)
                setPadding(0, (6 * dp).toInt(), 0, (20 * dp).toInt())
                visibility = GONE
            }, FrameLayout.LayoutParams((56 * dp).toInt(), (52 * dp).toInt()))
            addView(label,
                FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(ScrollView(context).apply { addView(list) }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Asks the server for the stations (update true: always; false: only when nothing is shown yet). */
    fun getNationwideData(update: Boolean) {
        // No request goes out when update is false and rows already exist, but done still runs so
        // a progress indicator shown by the caller is hidden.
        if (!update && list.childCount > 0) return done()
        ServiceClient.getInstance().service.fineDustCountry.enqueue(object : Callback<FineDustResponse> {
            override fun onResponse(call: Call<FineDustResponse>, response: Response<FineDustResponse>) {
                // A missing body or station array leaves the current rows as they are.
                response.body()?.stations?.let { show(it.map { e -> e.asJsonObject }) }
                done()
            }

            override fun onFailure(call: Call<FineDustResponse>, t: Throwable) = done()
        })
    }

    private fun show(stations: List<JsonObject>) {
        list.removeAllViews()
        for (s in stations) {
            val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
            row.addView(ImageView(context).apply {
                // skyCode is zero-padded to two digits, so 3 gives "weatherlib_weather_ico_03";
                // getIdentifier returns 0 for an unknown name, and that falls back to icon 01.
                val id = resources.getIdentifier(String.format(Locale.US, "weatherlib_weather_ico_%02d", s.get("skyCode").asInt), "drawable", context.packageName)
                setImageResource(if (id != 0) id else R.drawable.weatherlib_weather_ico_01)
            })
            row.addView(TextView(context).apply {
                // The temperature is rounded to a whole degree, so 12.6 shows as 13°.
                text = "${s.get("stationName").asString}  ${s.get("temperature").asFloat.roundToInt()}°"
            })
            list.addView(row)
        }
    }

    /**
     * This only has an effect when the view's context is a WeatherBannerActivity.
     */
    private fun done() {
        (context as? WeatherBannerActivity)?.hideProgress()
    }
}
