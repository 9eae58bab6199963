package app.weather.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
        // the frame is a sheet over the dimmed screen: the window itself is not painted
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** Banner above the content (not for the full version). */
    fun loadTopAD() = loadAD()
}
