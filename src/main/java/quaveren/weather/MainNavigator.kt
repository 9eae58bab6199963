package quaveren.weather

import android.content.Context
import android.content.Intent
import com.valdavia.weatherlibrary.activity.WeatherContentsActivity

/**
 * Starts (or restarts, clearing the task) the weather detail screen. fromScreen is true when opened
 * from the lock screen (no splash, analytics written) and false for the app's own restarts.
 */
object MainNavigator {
    @JvmStatic
    fun getStartActivityIntent(context: Context, fromScreen: Boolean): Intent =
        Intent(context, WeatherContentsActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtra("isScreen", fromScreen)
            .putExtra("isWriteGa", fromScreen)

    @JvmStatic
    fun startActivity(context: Context, fromScreen: Boolean) {
        context.startActivity(getStartActivityIntent(context, fromScreen))
    }

    /** Opens the page of the saved place at `page` (WeatherDBManager order). */
    @JvmStatic
    fun startActivity(context: Context, page: Int, fromScreen: Boolean) {
        context.startActivity(getStartActivityIntent(context, fromScreen).putExtra("selectedPagePosition", page))
    }
}
