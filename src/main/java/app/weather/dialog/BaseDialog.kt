package app.weather.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.lantatix.fineadscreensdk.R
import weather.view.binding.DialogBaseBottomBinding

/** Weather popup shown from the app's screens: the content sits in a frame with a close button and a top ad. */
open class BaseDialog(context: Context) :
    WeatherDialog(context, R.style.WeatherTheme_LightMode, R.style.WeatherTheme_DarkMode, true) {
    val frameBinding: DialogBaseBottomBinding = DialogBaseBottomBinding.inflate(LayoutInflater.from(getContext()))

    fun setDialogContentView(view: View) {
        frameBinding.dialogContents.addView(view)
        frameBinding.ivBtnClose.setOnClickListener { dismiss() }
        setContentView(frameBinding.root)
    }

    /** Banner above the content (not for the full version). */
    fun loadTopAD() = loadAD()
}
