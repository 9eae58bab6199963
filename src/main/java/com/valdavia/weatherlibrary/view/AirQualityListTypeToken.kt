/*
 * Captures the nullable list-of-IndexData type so Gson can deserialize generic lists.
 */
package com.valdavia.weatherlibrary.view

import com.google.gson.reflect.TypeToken
import model.IndexData

internal class AirQualityListTypeToken : TypeToken<List<IndexData?>?>()
