/*
 * Builds the title bar of the weather detail screen. setTitle inflates a fresh layout, fills in
 * the address and chooses its top margin. refreshTime writes the current HH:mm time, in the zone
 * setTitle stored, into the clock text, so it does nothing until setTitle has stored a non-empty
 * zone.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.util.WeatherUtil
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import java.util.Calendar
import java.util.Date
import weather.view.binding.TitleBarBinding

/**
 * Detail Screen Title Weather Bar
 */
class WeatherDetailTitleBarView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    lateinit var binding: TitleBarBinding

    private var timeZoneId : String? = null


    fun refreshTime(){
        timeZoneId?.run {
            if(this.isNotEmpty()) {
                val simpleDateFormat = WeatherUtil.instance.getTimeZoneDateFormat("HH:mm", this)
                simpleDateFormat.format(Date()).also {
                    binding.tvTitleClock.text = it
                }
            }
        }
    }

    fun setTitle(address: String, timeZoneId: String?){
        // Each call inflates a new binding and removes the old views, so earlier text or clock
        // state does not carry over.
        binding = TitleBarBinding.inflate(LayoutInflater.from(context))
        val layoutParam =  binding.tvTitleAddressTv.layoutParams as LinearLayout.LayoutParams
        removeAllViews()
        this.timeZoneId = timeZoneId

        if(address.isEmpty()){
            binding.tvTitleAddressTv.text = ""
        }else {
            try {

                val deviceInstance =  Calendar.getInstance()
                // With no zone given, this falls back to the device zone, leaves the clock as
                // inflated and uses a 17dp top margin.
                if (timeZoneId.isNullOrEmpty()) {
                    this.timeZoneId = deviceInstance.timeZone.id
                    layoutParam.topMargin = WeatherUtil.instance.convertDpToPx(context, 17f)
                } else if(this.timeZoneId == deviceInstance.timeZone.id) {
                    layoutParam.topMargin = WeatherUtil.instance.convertDpToPx(context, 17f)

                } else{
                    // Only a zone that differs from the device's makes the clock visible, and the
                    // address then moves up to an 11dp margin.
                    binding.llTitleClockContainer.visibility = View.VISIBLE
                    refreshTime()
                    layoutParam.topMargin = WeatherUtil.instance.convertDpToPx(context, 11f)
                }


                // Korean addresses in Seoul time zone show only the last two parts
                if(this.timeZoneId == "Asia/Seoul" && WeatherUtil.instance.isProbablyKorean(address)){
                    val addressList = address.split(" ")
                    val addressListCount = addressList.count()
                    // For example, "A B C D" shows as "C D", and an address of two or fewer parts
                    // shows unchanged.
                    if ( addressListCount > 2) {
                        var returnAddress = addressList[addressListCount-2] + " "+ addressList[addressListCount-1]
                        binding.tvTitleAddressTv.text = returnAddress
                    }else{
                        binding.tvTitleAddressTv.text = address

                    }
                }else{
                    binding.tvTitleAddressTv.text = address
                }

            }catch (e: Exception){
                // Errors are only logged, and the root is still added below with whatever text was
                // already set.
                LogUtil.printStackTrace(e)
            }

        }
        binding.tvTitleAddressTv.layoutParams = layoutParam


        GraphicsUtil.setTypepace(binding.root)
        addView(binding.root)
    }
}
