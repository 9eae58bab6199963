/* Stand-in for MPAndroidChart (not served by any registry): only the members this project calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** A chart view: its data, the renderer that draws it, and the selected value. */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    protected DataRenderer mRenderer;
    private final Legend legend = new Legend();
    private Description description = new Description();
    private final ChartAnimator animator = new ChartAnimator(a -> postInvalidateOnAnimation());
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlighted;
    private float extraBottomOffset;
    private boolean touchEnabled = true;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() { return mData; }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
        invalidate();
    }

    public Legend getLegend() { return legend; }

    public Description getDescription() { return description; }

    public void setDescription(Description description) { this.description = description; }

    public ChartAnimator getAnimator() { return animator; }

    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }

    public DataRenderer getRenderer() { return mRenderer; }

    public void setRenderer(DataRenderer renderer) { mRenderer = renderer; }

    public void animateX(int durationMillis) { animator.animateX(durationMillis); }

    public void animateY(int durationMillis) { animator.animateY(durationMillis); }

    public float getExtraBottomOffset() { return extraBottomOffset; }

    public void setExtraBottomOffset(float offset) { extraBottomOffset = offset; }

    /**
     * The flag is only stored, because this stub handles no touches. MPAndroidChart dispatches
     * taps, drags and zooms to its touch listener while touch is enabled.
     */
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public boolean isTouchEnabled() { return touchEnabled; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { selectionListener = listener; }

    public Highlight getHighlighted() { return highlighted; }

    /** Selects the entry at x of the data set, or clears the selection where there is none. */
    public void highlightValue(float x, int dataSetIndex) {
        Entry found = null;
        DataSet<? extends Entry> set = mData == null ? null : mData.getDataSetByIndex(dataSetIndex);
        if (set != null) {
            for (Entry e : set.getValues()) {
                if (e.getX() == x) found = e;
            }
        }
        highlighted = found == null ? null : new Highlight(x, dataSetIndex);
        if (selectionListener != null) {
            if (found == null) selectionListener.onNothingSelected();
            else selectionListener.onValueSelected(found, highlighted);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewPortHandler.setContent(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - extraBottomOffset * getResources().getDisplayMetrics().density);
        // Only the data renderer runs here. Unlike MPAndroidChart, this stub draws no legend,
        // description or highlight marker, so those settings have no visible effect.
        if (mData != null && mRenderer != null) {
            prepare();
            mRenderer.drawData(canvas);
        }
    }

    /** Sets up the value-to-pixel mapping before drawing. */
    protected abstract void prepare();
}
