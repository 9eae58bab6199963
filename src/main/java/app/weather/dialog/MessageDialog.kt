/*
 * Builds a dialog from a base layout that has a content frame and two optional buttons, passing
 * the light and dark theme styles and ignoreLockScreen to WeatherDialog. The content frame holds
 * one child at a time: either a view from the caller or an inflated message layout. The last call
 * to setAlertContentView or setMessage decides which one is shown.
 */
package app.weather.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.lantatix.fineadscreensdk.R
import weather.view.binding.WeatherAlertDialogBinding
import weather.view.binding.WeatherDialogBaseBinding

class MessageDialog @SuppressLint("CutPasteId")
constructor(context: Context, ignoreLockScreen: Boolean) :
    WeatherDialog(
        context, R.style.FirstScreenTheme_LightMode, R.style.FirstScreenTheme_DarkMode, ignoreLockScreen
    ) {
    /**
     * Inflated once, at construction. The init block below sets its root as the content view, so
     * every setter edits views that are already on screen.
     */
    var binding: WeatherDialogBaseBinding = WeatherDialogBaseBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
    }

    fun setAlertContentView(view: View) {
        // Clearing the frame first keeps it to a single child, so repeated calls replace the
        // content instead of stacking it.
        binding.flDialogContents.removeAllViews()
        binding.flDialogContents.addView(view)
    }

    fun setMessage(msg: String) {
        // An empty message leaves the current content in place rather than clearing the frame.
        if (msg.isNotEmpty()) {
            val alertBinding = WeatherAlertDialogBinding.inflate(layoutInflater)
            alertBinding.tvDialogAlertMsg.text = msg
            binding.flDialogContents.removeAllViews()
            binding.flDialogContents.addView(alertBinding.root)
        }
    }

    fun setNegativeButton(s: String?, listener: View.OnClickListener?) {
        // Passing null or an empty label hides the button. Its old text and listener stay attached
        // but cannot be reached.
        if (s.isNullOrEmpty()) {
            binding.btnDialogNegative.visibility = View.GONE
        } else {
            binding.btnDialogNegative.visibility = View.VISIBLE
            binding.btnDialogNegative.text = s
            binding.btnDialogNegative.setOnClickListener(listener)
        }
    }

    fun setPositiveButton(s: String?, listener: View.OnClickListener?) {
        if (s.isNullOrEmpty()) {
            binding.btnDialogPositive.visibility = View.GONE
        } else {
            binding.btnDialogPositive.visibility = View.VISIBLE
            binding.btnDialogPositive.text = s
            binding.btnDialogPositive.setOnClickListener(listener)
        }
    }

    fun setPositiveButtonTextColor(@ColorRes colorRes: Int) {
        // Takes a colour resource id rather than a colour value; it is resolved against the
        // dialog's context.
        binding.btnDialogPositive.setTextColor(ContextCompat.getColor(context, colorRes))
    }
}
