/*
 * Captures the nullable WeatherDetailData type as a Gson TypeToken for deserialization.
 */
package com.valdavia.weatherlibrary.view

import com.google.gson.reflect.TypeToken
import model.WeatherDetailData

internal class WeatherDetailTypeToken : TypeToken<WeatherDetailData?>()
