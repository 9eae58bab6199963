/*
 * Sets up the weather news section once the contents hub reports its init result. On load it
 * attaches a callback that shows or hides the section by the hub response, applies color-mode text
 * colors and hooks the more button. On failure the section is hidden at once.
 */
package com.valdavia.weatherlibrary.view

import android.view.View
import weather.view.binding.WeatherNewsDetailBinding
import app.contentshub.listener.ContentsHubInitListener
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper
import com.lantatix.finechubsdk.activity.CHubActivityV2
import com.lantatix.util.LogUtil
import app.util.ColorModeManager

internal class WeatherNewsBinder(
    private val binding: WeatherNewsDetailBinding,
    private val contentView: WeatherDetailContentView
) : ContentsHubInitListener {
    override fun onLoaded() {
        binding.weatherNewsLayout.setOnCHubResponseListener(RootVisibilityCallback(binding))
        // Colors are read by key from the current color mode: title text, then life info text,
        // then box info text.
        binding.weatherNewsLayout.setData(
            ColorModeManager.getInstance(contentView.context)
                .getModeColor("weatherlib_box_title_text"),
            ColorModeManager.getInstance(contentView.context)
                .getModeColor("weatherlib_life_info_text"),
            ColorModeManager.getInstance(contentView.context)
                .getModeColor("weatherlib_box_info_text")
        )
        binding.tvBtnNewsMore.setOnClickListener { view: View ->
            openWeatherNews(contentView, view)
        }
    }

    override fun onFailed() {
        binding.root.visibility = View.GONE
    }

    companion object {
        private fun openWeatherNews(detailView: WeatherDetailContentView, view: View?) {
            // The activity starts before logging, so a failing analytics call, caught below,
            // cannot stop navigation.
            CHubActivityV2.startActivityCategory(detailView.context, "weather")
            try {
                FirebaseAnalyticsHelper.getInstance(detailView.context)
                    .writeLog("WEATHER_NEWS_MORE_CLICK")
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }
}
