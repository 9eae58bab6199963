/*
 * Draws a horizontal bar with a background shape and coloured segments laid end to end from the
 * left edge. Each segment's width comes from its ratio of the view's width. Both shapes come from
 * two reused GradientDrawables, so every draw sets a segment's corners, colour and stroke again.
 * addStack and the background setters change state and call invalidate, and onDraw paints the
 * background first and the segments on top.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class StackedHorizontalProgressbar extends View {

    /**
     * Segement Lists
     */
    private final List<ProgressSegment> segments = new ArrayList<>();
    /**
     * Background shape drawable
     */
    private final GradientDrawable backgroundDrawable = new GradientDrawable();
    /**
     * Segement shape drawable
     */
    private final GradientDrawable segmentDrawable = new GradientDrawable();
    /**
     * Only set by setBackgroundRadius and defaults to 0. The first visible segment reuses it so
     * its left edge follows the background's rounded corners.
     */
    private float cornerRadius;

    public StackedHorizontalProgressbar(Context context) {
        this(context, null);
    }

    public StackedHorizontalProgressbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StackedHorizontalProgressbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
    }

    /**
     * draw main canvas
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        backgroundDrawable.setBounds(0,0,getWidth(), getHeight());
        backgroundDrawable.draw(canvas);
    }

    /**
     * draw segment canvas
     * @param canvas
     */
    private void drawSegments(Canvas canvas) {

        int start = 0;
        boolean first = true;
        for(ProgressSegment item : segments) {
            // The width is truncated to whole pixels. On a 200px view, ratios 0.25 and 0.5 give
            // 0–50 and 50–150, and 150–200 shows the background. The ratios are not clamped, so a
            // sum above 1 draws past the right edge.
            int widthOfProgress = (int)((float)getWidth() * item.ratio);
            int total = start + widthOfProgress;

            // Only the first segment with a positive right edge gets rounded corners. A leading
            // zero-ratio segment (total 0) stays square and leaves the rounding for the next one.
            if(total > 0 && first) {
                // 시작 둥글게 처리
                segmentDrawable.setCornerRadii(new float[] {
                        cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius
                });
                first = false;
            }else {
                // 중간부터 처리
                segmentDrawable.setCornerRadius(0f);
            }

            segmentDrawable.setColor(item.bgColor);
            segmentDrawable.setStroke(item.outlineWidth, item.outlineColor);

            segmentDrawable.setBounds(start, 0,
                    total, getHeight());

            segmentDrawable.draw(canvas);

            start +=  widthOfProgress;
        }
    }

    /**
     * Add segment
     * @param segment
     */
    public void addStack(ProgressSegment segment) {
        // Null is ignored. Segment fields are read at draw time, so changing a segment after
        // adding it shows only after the next invalidate.
        if(segment != null) {
            segments.add(segment);
            invalidate(); // 화면 갱신
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 배경
        drawBackground(canvas);
        // 프로그레스 세그먼트 모음.
        drawSegments(canvas);

    }

    /**
     * Background shape color setting
     * @param color
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Colours the background drawable drawn in onDraw instead of the View's own background.
        backgroundDrawable.setColor(color);
        invalidate();
    }

    /**
     * Background shape outline setting
     * @param outlineWidth
     * @param outlineColor
     */
    public void setBackgroundOutline(int outlineWidth, @ColorInt int outlineColor) {
        backgroundDrawable.setStroke(outlineWidth, outlineColor);
        invalidate();
    }

    /**
     * Background corner radius setting
     * @param radius
     */
    public void setBackgroundRadius(float radius) {
        this.cornerRadius = radius;
        backgroundDrawable.setCornerRadius(radius);
        invalidate();
    }

    /**
     * ratio is a fraction of the view width. outlineWidth is in pixels and is passed to setStroke
     * together with outlineColor.
     */
    public static class ProgressSegment {
        public float ratio;
        @ColorInt
        public int bgColor;
        public int outlineWidth;
        @ColorInt
        public int outlineColor;
    }
}
