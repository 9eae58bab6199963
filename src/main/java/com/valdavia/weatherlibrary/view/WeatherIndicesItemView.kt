/*
 * Binds one IndexData to an inflated row and turns taps on its star into add or remove callbacks
 * carrying the index id.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.callback.ViewTagListener
import model.IndexData
import weather.view.binding.IndicesItemBinding

/** One lifestyle-index row: icon, title, value (coloured by goodIndex when asked) and a favourite star. */
class WeatherIndicesItemView(context: Context) : FrameLayout(context) {
    val itemBinding: IndicesItemBinding = IndicesItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun setIndexData(index: IndexData, isGoodIndexValue: Boolean, listener: ViewTagListener?) {
        itemBinding.tvIndicesTitle.text = index.title
        if (index.imageResId != 0) itemBinding.ivIndicesIcon.setImageResource(index.imageResId)
        // A null value shows as empty text.
        itemBinding.tvIndicesValue.text = index.value ?: ""
        // The colour changes only when asked; a goodIndex of 60, for example, falls in the 50+
        // band.
        if (isGoodIndexValue) itemBinding.tvIndicesValue.setTextColor(gradeColor(index.goodIndex))
        itemBinding.ivIndicesFavorites.isSelected = index.isFavorites
        itemBinding.ivIndicesFavorites.setOnClickListener { v ->
            if (listener == null) return@setOnClickListener
            // The star's selected state picks the callback, and selected means remove. This view
            // does not toggle the star itself, and taps do nothing without a listener.
            if (v.isSelected) listener.onRemove(this, index.id) else listener.onAdd(this, index.id)
        }
    }

    /** 75+ good (green), 50+ fair, 25+ poor, below 25 bad (red). */
    private fun gradeColor(goodIndex: Int): Int = when {
        goodIndex >= 75 -> Color.rgb(46, 184, 114)
        goodIndex >= 50 -> Color.rgb(61, 139, 255)
        goodIndex >= 25 -> Color.rgb(245, 166, 35)
        else -> Color.rgb(229, 83, 61)
    }
}
