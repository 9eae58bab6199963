/*
 * Screen that shows clothing advice per temperature band for one place. onCreate applies the theme
 * and optional app bar colour, then loadClothing resolves the place from the extra key or the
 * screen place and posts its coordinates and locale to the clothing endpoint. A successful,
 * non-empty reply goes to showPages, which builds one pager page and one tab per band and opens
 * the band nearest to the place's cached current temperature. Every failure path shows the error
 * view, whose retry calls loadClothing again with the same key.
 */
package com.valdavia.weatherlibrary.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.places.ClothingPagerAdapter
import app.util.ServiceClient
import app.util.WeatherDBManager
import app.util.WeatherUtil
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lantatix.fineadscreensdk.R
import com.valdavia.weatherlibrary.data.ClothingItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import weather.view.binding.ClothingActivityBinding
import weather.view.binding.WeatherClothingTabBinding
import java.util.Locale
import kotlin.math.abs

/** Clothing by temperature: one page per temperature band from the server, opened on the place's band. */
class ClothingByTempActivity : WeatherBannerActivity() {
    companion object {
        @JvmStatic
        fun startActivity(context: Context, bgColor: Int, placeKey: String?) {
            val intent = Intent(context, ClothingByTempActivity::class.java)
                .putExtra("bgColor", bgColor).putExtra("placeKey", placeKey)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ClothingActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarColor(false)
        applyTheme("WeatherTheme.LightMode", "WeatherTheme.DarkMode")
        binding = ClothingActivityBinding.inflate(layoutInflater)
        setContentViewWithAd(binding.root, false)
        binding.ivBackBtn.setOnClickListener { finish() }
        val bg = intent.getIntExtra("bgColor", 0)
        // A colour of 0 is taken to mean "not given", so the layout's own background stays.
        if (bg != 0) binding.llAppBar.setBackgroundColor(bg)
        loadClothing(intent.getStringExtra("placeKey"))
    }

    private fun loadClothing(placeKey: String?) {
        val db = WeatherDBManager.getInstance(this)
        // With no stored place there is nothing to load, so the screen closes; finish() returns
        // Unit, which lets it stand in the elvis expression.
        val place = db.getPlaceData(placeKey ?: db.getScreenPlaceKey()) ?: return finish()
        val params = JsonObject().apply {
            addProperty("lat", place.latitude)
            addProperty("lng", place.longitude)
            addProperty("langCode", Locale.getDefault().language)
            addProperty("countryCode", Locale.getDefault().country)
        }
        showProgress()
        ServiceClient.getInstance().service.getClothing(params).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                hideProgress()
                // A null body, a missing data or clothing list, and an empty list all end in the
                // same retryable error view.
                val body = response.body() ?: return showErrorView { loadClothing(placeKey) }
                val list = ArrayList(Gson().fromJson(body, ClothingItem::class.java).data?.clothing ?: return showErrorView { loadClothing(placeKey) })
                if (list.isEmpty()) return showErrorView { loadClothing(placeKey) }
                // curTemp is null when the place has no cached screen weather; showPages then
                // opens the first page.
                showPages(list, db.getScreenWeatherData(place.key)?.curTemp)
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                hideProgress()
                showErrorView { loadClothing(placeKey) }
            }
        })
    }

    private fun showPages(list: ArrayList<ClothingItem.Data.Clothing>, curTemp: Float?) {
        // Pages and tabs are built from the same list, so tab index i always addresses page i.
        binding.pagerClothing.adapter = ClothingPagerAdapter(supportFragmentManager, lifecycle, list)
        binding.llTabContainer.removeAllViews()
        list.forEachIndexed { i, item ->
            val tab = WeatherClothingTabBinding.inflate(layoutInflater, binding.llTabContainer, true)
            // the band's temperature (Celsius from the server) in the unit the pages show
            tab.tvTab.text = WeatherUtil.getInstance().convertWeatherUnitText(this, 0, item.temperature.toFloat())
            tab.tvTab.setOnClickListener { binding.pagerClothing.currentItem = i }
        }
        binding.pagerClothing.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Only the tab at the selected position is marked selected, so tab highlighting
                // follows swipes as well as taps.
                for (i in 0 until binding.llTabContainer.childCount) binding.llTabContainer.getChildAt(i).isSelected = i == position
            }
        })
        // A temperature of -100 or less is the missing value, so the first page opens. Otherwise
        // the band with the smallest absolute difference wins, and a tie keeps the earlier band.
        // Example: bands 28, 23, 17 and curTemp 20.4 give differences 7.6, 2.6 and 3.4, so index 1
        // opens.
        val start = if (curTemp == null || curTemp <= -100) 0 else list.indices.minByOrNull { abs(list[it].temperature - curTemp) } ?: 0
        // false jumps straight to the page without a scroll animation.
        binding.pagerClothing.setCurrentItem(start, false)
    }
}
