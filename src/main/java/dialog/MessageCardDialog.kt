package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lantatix.util.GraphicsUtil

/** A card with a title, a message and an OK button that closes it; base of the optimizer's dialogs. */
open class MessageCardDialog(context: Context, title: String, message: String) : Dialog(context) {

    val titleView = TextView(context)
    val messageView = TextView(context)
    val content = LinearLayout(context)

    init {
        val pad = GraphicsUtil.dpToPixel(context, 20.0)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(pad, pad, pad, pad)
        content.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = GraphicsUtil.dpToPixel(context, 12.0).toFloat()
        }
        titleView.text = title
        titleView.textSize = 18f
        titleView.setTextColor(0xFF212121.toInt())
        messageView.text = message
        messageView.setTextColor(0xFF424242.toInt())
        messageView.setPadding(0, pad / 2, 0, pad / 2)
        val ok = Button(context)
        ok.text = context.getString(android.R.string.ok)
        ok.setOnClickListener { dismiss() }
        content.addView(titleView)
        content.addView(messageView)
        content.addView(ok, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
        // As wide as the screen less a margin each side: the dialog theme's wrap_content window
        // opened at its narrow minimum width and cut the text
        val margin = GraphicsUtil.dpToPixel(context, 24.0)
        setContentView(content, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(margin, 0, margin, 0) })
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
