package com.lantatix.fineadscreensdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *  외곽선이 있는 글꼴을 보여주는 뷰
 */
public class OutlineTextView extends AppCompatTextView {
    // view has stroke
    private boolean hasStroke = false;

    // strokecolor
    private int strokeColor;
    // stroke width
    private float strokeWidth = 0.0F;


    public int getStrokeColor() {
        return this.strokeColor;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public boolean isHasStroke() {
        return this.hasStroke;
    }

    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // when View has stroke , draw stroke
        if (hasStroke) {

            // Saved as a color list, not one color, so state-dependent text colors come back after
            // the stroke pass.
            ColorStateList states = getTextColors();
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(strokeWidth);

            // First pass paints only the outline in the stroke color.
            setTextColor(strokeColor);
            super.onDraw(canvas);

            // Fill style and original colors are restored so the second pass paints the text over
            // the outline.
            getPaint().setStyle(Paint.Style.FILL);
            setTextColor(states);
        }

        // draw text
        super.onDraw(canvas);
    }

    /**
     * <p>
     * setting has stroke to view.
     * </p>
     * @param hasStroke is show stroke
     */
    public void setHasStroke(boolean hasStroke) {
        this.hasStroke = hasStroke;
        invalidate();
    }

    /**
     * <p>
     * set stroke color to view
     * </p>
     */
    public void setStrokeColor(int strokeColor) {
        // Until set, the stroke color keeps the int default 0.
        this.strokeColor = strokeColor;
        invalidate();
    }

    /**
     * <p>
     * set stroke width to view
     * </p>
     */
    public void setStrokeWidth(float strokeWidth) {
        // Default 0, which gives a hairline stroke when hasStroke is on.
        this.strokeWidth = strokeWidth;
        invalidate();
    }
}
