/*
 * Captures the WeatherNotification type so Gson can deserialize notification JSON into it.
 */
package com.valdavia.weatherlibrary.util

import com.google.gson.reflect.TypeToken
import com.valdavia.weatherlibrary.data.WeatherNotification

internal class WeatherNotificationTypeToken : TypeToken<WeatherNotification>()
