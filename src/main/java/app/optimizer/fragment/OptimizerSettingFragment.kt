/*
 * Settings tab made of a single clickable TextView built in code rather than inflated from a
 * layout. A tap opens ShapeSettingDialog with the view's context.
 */
package app.optimizer.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lantatix.fineadscreensdk.R
import com.lantatix.util.GraphicsUtil
import dialog.ShapeSettingDialog

/** The optimizer's settings tab: the shape of the lock screen's battery ring. */
class OptimizerSettingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 20 dp is converted to pixels so the padding looks the same across screen densities.
        val pad = GraphicsUtil.dpToPixel(inflater.context, 20.0)
        return TextView(inflater.context).apply {
            text = getString(R.string.fassdk_optimizer_menu_setting_circle_progressbar_shape)
            textSize = 16f
            // 0xFF212121 is a Long literal in Kotlin, so toInt narrows it to the opaque ARGB Int
            // that setTextColor takes.
            setTextColor(0xFF212121.toInt())
            setPadding(pad, pad, pad, pad)
            setOnClickListener { ShapeSettingDialog(it.context).show() }
        }
    }
}
