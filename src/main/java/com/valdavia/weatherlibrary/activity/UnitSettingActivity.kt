/*
 * Settings screen for five weather units: temperature, speed, precipitation length, visibility
 * distance and pressure. Each unit has a list of radio buttons whose positions match a string
 * resource array, so one index picks both the button and its label. Choosing metric or yard-pound
 * applies a preset index per unit, and custom shows the per-unit buttons. onCreate restores the
 * checks from the stored strings, and save writes the group plus the checked labels.
 */
package com.valdavia.weatherlibrary.activity

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import app.util.WeatherSettingDatabase
import com.lantatix.fineadscreensdk.R

/**
 * Unit settings: metric, yard-pound or custom (each unit chosen). Finish stores the units as their
 * display strings (WeatherSettingDatabase.insertWeatherUnitSetting), as WeatherUtil compares them.
 */
class UnitSettingActivity : WeatherBannerActivity() {
    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, UnitSettingActivity::class.java)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * The order in each array must match the button order in groups; PRESSURE reuses the inch
         * and millimeter strings, so those stored values match LENGTH's.
         */
        private val TEMPERATURE = intArrayOf(R.string.weatherlib_unit_setting_celsius, R.string.weatherlib_unit_setting_fahrenheit)
        private val SPEED = intArrayOf(R.string.weatherlib_unit_setting_mps, R.string.weatherlib_unit_setting_kph,
            R.string.weatherlib_unit_setting_mph, R.string.weatherlib_unit_setting_kts)
        private val LENGTH = intArrayOf(R.string.weatherlib_unit_setting_millimeter, R.string.weatherlib_unit_setting_inch)
        private val DISTANCE = intArrayOf(R.string.weatherlib_unit_setting_kilometer, R.string.weatherlib_unit_setting_mile)
        private val PRESSURE = intArrayOf(R.string.weatherlib_unit_setting_hectopascal, R.string.weatherlib_unit_setting_inch,
            R.string.weatherlib_unit_setting_millimeter, R.string.weatherlib_unit_setting_mmhg)
        /** Chosen item of each unit (temperature, speed, length, distance, pressure) per group. */
        private val METRIC = intArrayOf(0, 0, 0, 0, 0)
        /**
         * Example: yard-pound picks Fahrenheit, mph, inch, mile and the inch pressure entry.
         */
        private val YARD_POUND = intArrayOf(1, 2, 1, 1, 1)
    }

    private lateinit var binding: weather.view.binding.UnitSettingBinding
    /**
     * Outer index is the unit, inner index the item; filled in onCreate before any check or save
     * call.
     */
    private lateinit var groups: List<List<CompoundButton>>
    /**
     * Same unit order as the columns in save and the stored values read in onCreate.
     */
    private val units = listOf(TEMPERATURE, SPEED, LENGTH, DISTANCE, PRESSURE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarColor(false)
        applyTheme("WeatherTheme.LightMode", "WeatherTheme.DarkMode")
        binding = weather.view.binding.UnitSettingBinding.inflate(layoutInflater)
        setContentViewWithAd(binding.root, false)
        with(binding) {
            groups = listOf(
                listOf(radioUnitTemperatureItem1, radioUnitTemperatureItem2),
                listOf(radioUnitSpeedItem1, radioUnitSpeedItem2, radioUnitSpeedItem3, radioUnitSpeedItem4),
                listOf(radioUnitPrecipitationItem1, radioUnitPrecipitationItem2),
                listOf(radioUnitVisibilityItem1, radioUnitVisibilityItem2),
                listOf(radioUnitAtmosphericPressureItem1, radioUnitAtmosphericPressureItem2,
                    radioUnitAtmosphericPressureItem3, radioUnitAtmosphericPressureItem4))
            // The fifth pressure button has no entry in PRESSURE and is not in groups, so it is
            // hidden and never labelled or saved.
            radioUnitAtmosphericPressureItem5.visibility = View.GONE
            btnBack.setOnClickListener { finish() }
            // save runs before finish, so the finish button stores the current choices while back
            // discards them.
            finishBtn.root.setOnClickListener { save(); finish() }
            radioUnitMetric.setOnClickListener { selectGroup(WeatherSettingDatabase.UNIT_GROUP_METRIC) }
            radioUnitYardPound.setOnClickListener { selectGroup(WeatherSettingDatabase.UNIT_GROUP_YARD_POUND) }
            radioUnitCustom.setOnClickListener { selectGroup(WeatherSettingDatabase.UNIT_GROUP_CUSTOM) }
        }
        groups.forEachIndexed { g, buttons ->
            buttons.forEachIndexed { i, b ->
                b.text = getString(units[g][i])
                // Each button calls check for its own group, which keeps exactly one item checked
                // per unit without relying on a RadioGroup.
                b.setOnClickListener { check(g, i) }
            }
        }
        val db = WeatherSettingDatabase.getInstance(this)
        val current = listOf(db.getTemperatureUnit(), db.getSpeedUnit(), db.getLengthUnit(), db.getDistanceUnit(), db.getAtmosphericPressureUnit())
        // Stored values are compared against the labels in the current locale; a value with no
        // match gives -1, which maxOf turns into the first item.
        current.forEachIndexed { g, unit -> check(g, maxOf(0, units[g].indexOfFirst { getString(it) == unit })) }
        val group = db.getUnitGroup()
        // The metric-km group is shown as metric, and apply = false keeps the restored units
        // instead of overwriting them with the preset; saving afterwards stores plain metric.
        selectGroup(if (group == WeatherSettingDatabase.UNIT_GROUP_METRIC_KM) WeatherSettingDatabase.UNIT_GROUP_METRIC else group, false)
    }

    /**
     * Holds the group that save writes; it stays metric until selectGroup runs at the end of
     * onCreate.
     */
    private var unitGroup = WeatherSettingDatabase.UNIT_GROUP_METRIC

    private fun selectGroup(group: String, apply: Boolean = true) {
        unitGroup = group
        binding.radioUnitMetric.isChecked = group == WeatherSettingDatabase.UNIT_GROUP_METRIC
        binding.radioUnitYardPound.isChecked = group == WeatherSettingDatabase.UNIT_GROUP_YARD_POUND
        binding.radioUnitCustom.isChecked = group == WeatherSettingDatabase.UNIT_GROUP_CUSTOM
        // The per-unit items are only visible for custom; the presets set them out of sight.
        binding.cardUnitItemSelectedContainer.visibility = if (group == WeatherSettingDatabase.UNIT_GROUP_CUSTOM) View.VISIBLE else View.GONE
        val preset = when (group) {
            WeatherSettingDatabase.UNIT_GROUP_METRIC -> METRIC
            WeatherSettingDatabase.UNIT_GROUP_YARD_POUND -> YARD_POUND
            else -> null
        }
        // Custom has no preset, so the current per-unit checks are kept as the starting point.
        if (apply && preset != null) preset.forEachIndexed { g, i -> check(g, i) }
    }

    private fun check(group: Int, item: Int) {
        groups[group].forEachIndexed { i, b -> b.isChecked = i == item }
    }

    private fun save() {
        val values = ContentValues()
        values.put("unitGroup", unitGroup)
        val columns = arrayOf("temperatureUnit", "speedUnit", "lengthUnit", "distanceUnit", "atmosphericPressureUnit")
        groups.forEachIndexed { g, buttons ->
            val i = buttons.indexOfFirst { it.isChecked }.coerceAtLeast(0)
            // The label is stored in the current locale's wording, which is what onCreate compares
            // against next time.
            values.put(columns[g], getString(units[g][i]))
        }
        WeatherSettingDatabase.getInstance(this).insertWeatherUnitSetting(values)
    }
}
