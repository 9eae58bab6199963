/*
 * Gives weather list adapters shared helpers built from the constructor context: a database
 * manager, a utility instance, a toast helper and a font typeface. Its three adapter overrides
 * produce an empty list, so subclasses such as PlaceListAdapter2 replace them.
 */
package app.places

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.ToastHelper
import app.util.WeatherDBManager
import app.util.WeatherUtil
import com.lantatix.fineadscreensdk.config.font.FineFontManager
import com.lantatix.util.LogUtil

/**
 * Base RecyclerView adapter for weather list screens.
 */
open class BaseWeatherAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val mWeatherDBManager : WeatherDBManager = WeatherDBManager.getInstance(context)
    val mWeatherUtil: WeatherUtil = WeatherUtil.getInstance()
    val mWeatherToast: ToastHelper = ToastHelper(context)

    /**
     * 폰트 Typeface. 가져오지 못하면 Typeface.DEFAULT
     */
    var mCustomTypeface: Typeface?

    val activity: Activity
        get() = context as Activity

    init {
        var tf: Typeface? = Typeface.DEFAULT
        try {
            // Any exception from the font manager is only logged and tf stays DEFAULT, so building
            // the adapter does not fail because of the font.
            tf = FineFontManager.getInstance(context).currentTypface
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        mCustomTypeface = tf?:Typeface.DEFAULT
    }

    /* 기본 구현 */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Wraps a bare, empty View; subclasses that show rows must override this with the bind and
        // count methods.
        return ItemViewHolder(View(context))
    }

    /* 기본 구현 */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    /* 기본 구현 */
    override fun getItemCount(): Int {
        return 0
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
