/*
 * Treats the size set in XML or through setTextSize as the maximum. Before each layout it shrinks
 * the drawn size one pixel at a time until the text fits the inner width or reaches half the
 * maximum.
 */
package com.ralvarel.english.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line TextView that shrinks its text size (down to half) until the text fits the width.
 */
public class AutoResizeTextView extends AppCompatTextView {
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setMaxLines(1);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize is in pixels, so the maximum is in px whatever unit was passed.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the width inside the padding and compound drawables is available to the text.
        fitText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight());
        super.onLayout(changed, left, top, right, bottom);
    }

    private void fitText(int width) {
        if (width <= 0 || maxTextSize <= 0) {
            return;
        }
        // A copy is measured so that trying sizes leaves the view's own paint unchanged.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        String text = String.valueOf(getText());
        paint.setTextSize(size);
        // With a maximum of 40px and text too wide at width 200, the size goes 40, 39 and so on.
        // It stops at the first size that fits or at 20, where text that still overflows stays.
        while (size > maxTextSize / 2 && paint.measureText(text) > width) {
            size -= 1;
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            // Calls super directly so the maximum is not overwritten. Setting only on a change
            // avoids a new layout for the same size.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
