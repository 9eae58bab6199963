/*
 * Shows long, centered toasts from a resource id, a string or a Spanned. Each new toast cancels
 * the one this helper showed last, so one instance never stacks its own messages.
 */
package app.util

import android.content.Context
import android.text.Spanned
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes
import com.lantatix.util.LogUtil

class ToastHelper(private val context: Context) {
    lateinit var toastText: String
    var toast: Toast? = null

    fun showToast(@StringRes res: Int) {
        try {
            toastText = context.resources.getString(res)
            showToast()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    fun showToast(text: String?) {
        try {
            // A null text becomes the four-letter string null and is shown as such.
            toastText = text.toString()
            showToast()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    fun showToast(body: Spanned) {
        try {
            // toString drops the spans, so any styling is lost.
            toastText = body.toString()
            showToast()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Needs toastText set first. If it never was, the lateinit access throws, and the exception is
     * only logged.
     */
    fun showToast() {
        try {
            if (toast != null) {
                toast!!.cancel()
            }
            toast = Toast.makeText(context, toastText, Toast.LENGTH_LONG)
            toast?.setGravity(Gravity.CENTER, 0, 0)
            toast?.show()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }
}
