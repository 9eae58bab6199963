/*
 * Holds one shared Retrofit client for the place service, built with Gson conversion and a
 * callback executor that posts results to the main looper.
 */
package app.util

import com.valdavia.weatherlibrary.interfaces.PlaceRetrofitService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class PlaceServiceClient private constructor() {
    /**
     * Reads baseUrl when the instance is built, not afterwards.
     */
    private val retrofit: Retrofit = Retrofit.Builder()

            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
            .build()

    val service: PlaceRetrofitService = retrofit.create(PlaceRetrofitService::class.java)


    companion object {
        /** Reverse geocoder, from the setting file weather-api.properties on the class path. */
        @JvmStatic
        var baseUrl = ServiceClient.setting("place.api.url") ?: "https://api.vworld.kr/req/"
            set(value) {
                // Dropping the instance makes the next getInstance build a client for the new URL;
                // clients already handed out keep the old one.
                field = value
                instance = null
            }

        @Volatile
        private var instance: PlaceServiceClient? = null

        @JvmStatic
        fun getInstance(): PlaceServiceClient {
            return instance ?: synchronized(this) {
                instance ?: PlaceServiceClient().also { instance = it }
            }
        }
    }
}
