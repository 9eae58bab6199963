/*
 * Holds one shared handle to the private "weatherSharedV2" preferences file and an editor for it,
 * created once per process through getInstance.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import com.lantatix.util.LogUtil

class WeatherPreferences private constructor(context: Context) {

    lateinit var preferences: SharedPreferences
    lateinit var preferencesEditor: SharedPreferences.Editor
    init {
        try {
            preferences = context.getSharedPreferences("weatherSharedV2", Context.MODE_PRIVATE)
            // If this setup throws, the exception is only logged and the lateinit fields stay
            // unset, so reading them later throws.
            preferencesEditor = preferences.edit()
            preferencesEditor.apply()
        }catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    companion object {
        @Volatile
        private var instance: WeatherPreferences? = null

        @JvmStatic
        fun getInstance(context: Context): WeatherPreferences {
            return instance ?: synchronized(this) {
                // Only the first caller's context builds the instance; later contexts are ignored.
                instance ?: WeatherPreferences(context).also {
                    instance = it
                }
            }
        }
    }

}
