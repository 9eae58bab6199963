/*
 * All drawing happens in onDraw from the fields, and each setter stores its value, clamps where
 * noted and calls invalidate to redraw. The ring sits in the largest centred square of the view,
 * inset by half the wider stroke. The progress angle is 360 × progress / max, and a sweep gradient
 * rotated to start at the top colours everything drawn with the progress paint. Any style value
 * other than 0 and 1 draws as the stroked arc.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows progress from the top, clockwise: style 0 as lineCount ticks, 1 as a filled
 * sector, 2 as an arc. The progress part goes from the start colour to the end colour.
 */
public class CircleProgressBar extends View {
    public static final int STYLE_LINE = 0;
    public static final int STYLE_SOLID = 1;
    public static final int STYLE_SOLID_LINE = 2;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;
    private int progressStartColor = Color.GREEN;
    private int progressEndColor = Color.GREEN;
    private int progressBackgroundColor = Color.LTGRAY;
    private int lineCount = 45;
    private int style = STYLE_LINE;
    private int progressStrokeWidth = 10;
    private int progressBackgroundStrokeWidth = 10;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMax() { return max; }

    /**
     * Kept at 1 or more, so the sweep division never divides by zero.
     */
    public void setMax(int max) { this.max = Math.max(1, max); invalidate(); }

    public int getProgress() { return progress; }

    /** Sets the progress, kept between 0 and max. */
    public void setProgress(int progress) {
        // Clamped against the current max, so set max first when both change.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setProgressStartColor(int color) { progressStartColor = color; invalidate(); }

    public void setProgressEndColor(int color) { progressEndColor = color; invalidate(); }

    public int getProgressBackgroundColor() { return progressBackgroundColor; }

    public void setProgressBackgroundColor(int color) { progressBackgroundColor = color; invalidate(); }

    public int getLineCount() { return lineCount; }

    /**
     * Kept at 1 or more, because it divides the tick angle.
     */
    public void setLineCount(int count) { lineCount = Math.max(1, count); invalidate(); }

    public int getStyle() { return style; }

    public void setStyle(int style) { this.style = style; invalidate(); }

    public int getProgressStrokeWidth() { return progressStrokeWidth; }

    public void setProgressStrokeWidth(int width) { progressStrokeWidth = width; invalidate(); }

    public int getProgressBackgroundStrokeWidth() { return progressBackgroundStrokeWidth; }

    public void setProgressBackgroundStrokeWidth(int width) { progressBackgroundStrokeWidth = width; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 200 × 300 view with both strokes at 10 gives size 200, inset 5 and bounds
        // from (5, 55) to (195, 245), a square whose strokes stay inside the view.
        float inset = Math.max(progressStrokeWidth, progressBackgroundStrokeWidth) / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        // Progress 25 of 100 gives 90 degrees.
        float sweep = 360f * progress / max;
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        SweepGradient gradient = new SweepGradient(cx, cy, progressStartColor, progressEndColor);
        android.graphics.Matrix rotate = new android.graphics.Matrix();
        // A sweep gradient begins at 3 o'clock, so rotating it by -90 degrees puts the start
        // colour at the top, where progress starts.
        rotate.setRotate(-90f, cx, cy);
        gradient.setLocalMatrix(rotate);
        backgroundPaint.setColor(progressBackgroundColor);
        progressPaint.setShader(gradient);
        if (style == STYLE_LINE) {
            backgroundPaint.setStrokeWidth(progressBackgroundStrokeWidth);
            progressPaint.setStrokeWidth(progressStrokeWidth);
            float outer = bounds.width() / 2f;
            // Each tick runs inward from the outer radius by a sixth of that radius.
            float inner = outer - outer / 6f;
            for (int i = 0; i < lineCount; i++) {
                // Tick i sits at 360 × i / lineCount degrees clockwise from the top; subtracting
                // 90 converts this to canvas angles, which start at 3 o'clock.
                double angle = Math.toRadians(360.0 * i / lineCount - 90.0);
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);
                // A tick takes the progress paint once its angle is below the sweep. With 45 ticks
                // at progress 50 of 100 (180 degrees), ticks 0 to 22 (0 to 176 degrees) are
                // coloured.
                canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin,
                        360f * i / lineCount < sweep ? progressPaint : backgroundPaint);
            }
        } else {
            // STYLE_SOLID fills a pie sector (useCenter true); any other style strokes an arc.
            Paint.Style paintStyle = style == STYLE_SOLID ? Paint.Style.FILL : Paint.Style.STROKE;
            backgroundPaint.setStyle(paintStyle);
            progressPaint.setStyle(paintStyle);
            backgroundPaint.setStrokeWidth(progressBackgroundStrokeWidth);
            progressPaint.setStrokeWidth(progressStrokeWidth);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
            // The full background circle is drawn first so the progress paints over it.
            canvas.drawArc(bounds, 0f, 360f, style == STYLE_SOLID, backgroundPaint);
            canvas.drawArc(bounds, -90f, sweep, style == STYLE_SOLID, progressPaint);
        }
    }
}
