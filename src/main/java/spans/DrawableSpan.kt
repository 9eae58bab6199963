package spans

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** Draws the drawable, at the bounds it has, in place of the spanned text, centred on the line. */
class DrawableSpan(drawable: Drawable) : ImageSpan(drawable, ALIGN_CENTER)
