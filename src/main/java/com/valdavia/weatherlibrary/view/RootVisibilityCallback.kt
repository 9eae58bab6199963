package com.valdavia.weatherlibrary.view

import android.view.View
import weather.view.binding.WeatherNewsDetailBinding
import chub.ResultCallback

// Shows the news section only when the news content could be loaded.
internal class RootVisibilityCallback(
    private val binding: WeatherNewsDetailBinding
) : ResultCallback {
    override fun onFailure() {
        // Hides the whole news section, including its title and "more" button.
        binding.root.visibility = View.GONE
    }

    override fun onSuccess() {
        binding.root.visibility = View.VISIBLE
    }
}
