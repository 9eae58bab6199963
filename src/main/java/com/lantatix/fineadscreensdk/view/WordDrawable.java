package com.lantatix.fineadscreensdk.view;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

/**
 * A placeholder icon with its word, for drawable XML:
 * {@code <drawable class="com.lantatix.fineadscreensdk.view.WordDrawable" android:color="shape colour"
 * android:text="@string/word" android:textColor="word colour" android:width="40dp" android:height="40dp"/>},
 * with an optional android:shadowColor behind the word (for a word over a picture).
 * A solid rounded square in the upper part, the word under it; the drawable goes wherever its view goes
 * (shown, hidden, tinted) and works where only a drawable can be given (an action bar's up button).
 */
public class WordDrawable extends Drawable {
    private final Paint shape = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint word = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private int width, height;

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) {
        shape.setColor(attr(r, attrs, android.R.attr.color).getColor(0, Color.GRAY));
        word.setColor(attr(r, attrs, android.R.attr.textColor).getColor(0, Color.BLACK));
        CharSequence t = attr(r, attrs, android.R.attr.text).getText(0);
        text = t == null ? "" : t;
        width = attr(r, attrs, android.R.attr.width).getDimensionPixelSize(0, 0);
        height = attr(r, attrs, android.R.attr.height).getDimensionPixelSize(0, 0);
        word.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, r.getDisplayMetrics()));
        word.setTextAlign(Paint.Align.CENTER);
        word.setFakeBoldText(true);
        int shadow = attr(r, attrs, android.R.attr.shadowColor).getColor(0, Color.TRANSPARENT);
        if (shadow != Color.TRANSPARENT) word.setShadowLayer(2 * r.getDisplayMetrics().density, 0, 0, shadow);
    }

    private static TypedArray attr(Resources r, AttributeSet attrs, int id) {
        return r.obtainAttributes(attrs, new int[]{id});
    }

    @Override
    public int getIntrinsicWidth() {
        return width > 0 ? width : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return height > 0 ? height : -1;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float wordHeight = word.descent() - word.ascent();
        float side = Math.min(b.width(), b.height() - wordHeight - 2);
        float left = b.exactCenterX() - side / 2;
        canvas.drawRoundRect(left, b.top, left + side, b.top + side, side / 6, side / 6, shape);
        canvas.drawText(text, 0, text.length(), b.exactCenterX(), b.bottom - word.descent(), word);
    }

    @Override
    public void setAlpha(int alpha) {
        shape.setAlpha(alpha);
        word.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shape.setColorFilter(colorFilter);
        word.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
