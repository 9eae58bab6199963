/*
 * The bar is its own change listener: the constructor registers it, drag start and stop set and
 * clear a dragging flag, and moves made by the user are forwarded as mark indexes. setSeekbarDatas
 * sets the range to one step per label, and onDraw writes the current label at the top of the
 * view, centred over the thumb.
 */
package com.lantatix.fineadscreensdk.activity.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * Seek bar of marks 0..max. The label of the current mark (its data string, or the index) is drawn
 * above the thumb while the indicator is visible, or only while dragging.
 * OnChangeMarkListener hears the marks the user picks (not setSelectIdx).
 */
public class IndicatorSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    public interface OnChangeMarkListener {
        void onChanged(int markIndex);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Optional labels by mark index; when they are missing, or the index is past their end, the
     * index itself is drawn.
     */
    private String[] datas;
    private boolean indicatorVisible = true;
    /**
     * When true, the label follows dragging instead of indicatorVisible.
     */
    private boolean drawThumbTextOnlyScroll;
    private boolean dragging;
    private OnChangeMarkListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.WHITE);
        // Registered through super; a later setOnSeekBarChangeListener call would replace this and
        // stop both the dragging flag and the mark callbacks.
        super.setOnSeekBarChangeListener(this);
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        invalidate();
    }

    /** Labels of the marks; the bar gets one mark per label. */
    public void setSeekbarDatas(String[] datas) {
        this.datas = datas;
        // Five labels give max 4, so progress runs over marks 0..4.
        setMax(datas.length - 1);
    }

    public void setSelectIdx(int index) {
        setProgress(index);
    }

    public int getCurrentIdx() {
        return getProgress();
    }

    public void setMainColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
        textPaint.setColor(color);
    }

    public void setThumbColor(int color) {
        setThumbTintList(ColorStateList.valueOf(color));
    }

    public void setDrawThumbTextOnlyScroll(boolean onlyScroll) {
        drawThumbTextOnlyScroll = onlyScroll;
    }

    /** @param sizeDp thumb diameter in dp */
    public void setThumbSize(int sizeDp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, getResources().getDisplayMetrics());
        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        thumb.setColor(Color.WHITE);
        thumb.setSize(px, px);
        setThumb(thumb);
    }

    public void setOnChangeMarkListener(OnChangeMarkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser leaves out changes made by setSelectIdx or setMax, so the listener only hears
        // the user's picks.
        if (fromUser && listener != null) {
            listener.onChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Redraws so that a label shown only while dragging disappears on release.
        dragging = false;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With drawThumbTextOnlyScroll set, the label shows only during a drag; otherwise it
        // follows indicatorVisible.
        if (drawThumbTextOnlyScroll ? dragging : indicatorVisible) {
            int index = getProgress();
            // Index 3 with only two labels draws the text 3.
            String label = datas != null && index < datas.length ? datas[index] : String.valueOf(index);
            // Thumb bounds are relative to the padded track shifted by the thumb offset, so
            // padding is added and the offset taken off to get the view x; with no thumb the label
            // is centred in the view.
            float x = getThumb() != null ? getThumb().getBounds().centerX() + getPaddingLeft() - getThumbOffset() : getWidth() / 2f;
            // A baseline at minus ascent puts the top of the text at the top edge of the view.
            canvas.drawText(label, x, -textPaint.ascent(), textPaint);
        }
    }
}
