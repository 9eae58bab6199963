/*
 * Maps a color resource name to a color int, choosing a base resource or its suffixed dark variant
 * by the dark-theme flag read from AppDatabase on every call, so theme changes apply at the next
 * lookup. A single lazily created instance is shared through getInstance.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import androidx.core.content.ContextCompat
import com.ralvarel.english.db.AppDatabase

class ColorModeManager private constructor(
    private val appContext: Context) {


    /**
     * Returns 0 when no such color exists, and getColor then throws Resources.NotFoundException.
     */
    private fun getColorResourceId(colorString: String): Int {
        val modies = colorString.trim()
        val something =  appContext.resources.getIdentifier(modies, "color", appContext.packageName)
        return something
    }

    fun getModeColor(name: String): Int {
       return getModeColor(name, "_dk")
    }


    fun getModeColor(name: String, suffix: String): Int{

        // Unlike the dark lookup, this one may throw out of the method; for example, "accent"
        // reads "accent_dk" or falls back to the light value.
        val lightColor = ContextCompat.getColor(appContext, getColorResourceId(name))
        var darkColor = lightColor
        try{
            darkColor = ContextCompat.getColor(appContext, getColorResourceId(name + suffix))
        }catch (s: Resources.NotFoundException){
            // no dark variant defined, keep the light color
        }


        isDarkMode = AppDatabase.getDatabase(appContext).isDarkTheme()

        return if(isDarkMode) darkColor else lightColor
    }

    var isDarkMode: Boolean = false

    fun getModeColor( lightColor: Int, darkColor: Int): Int {
        isDarkMode = AppDatabase.getDatabase(appContext).isDarkTheme()

        return if(isDarkMode) darkColor else lightColor
    }

    companion object {
        @Volatile
        private var instance: ColorModeManager? = null

        @JvmStatic
        fun getInstance(context: Context): ColorModeManager {
            return instance ?: synchronized(this) {
                instance ?: ColorModeManager(context).also { instance = it }
            }
        }
    }
}
