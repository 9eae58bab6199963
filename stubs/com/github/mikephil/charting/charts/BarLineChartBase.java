/* Stand-in for MPAndroidChart (not served by any registry): only the members this project calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

/** A chart with an x axis, two y axes and a movable window onto the values. */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Transformer leftTransformer = new Transformer(getViewPortHandler());
    private final Transformer rightTransformer = new Transformer(getViewPortHandler());
    private XAxisRenderer xAxisRenderer = new XAxisRenderer(getViewPortHandler(), xAxis, leftTransformer);
    private boolean scaleEnabled = true, dragEnabled = true, doubleTapToZoomEnabled = true, drawBorders, drawGridBackground, pinchZoom;
    private float visibleXRangeMaximum = Float.NaN, visibleYRangeMaximum = Float.NaN;
    private Float viewLeftX, viewCenterY;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? rightTransformer : leftTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) { xAxisRenderer = renderer; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public boolean isScaleEnabled() { return scaleEnabled; }

    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public boolean isDragEnabled() { return dragEnabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }

    public boolean isDoubleTapToZoomEnabled() { return doubleTapToZoomEnabled; }

    public void setDrawBorders(boolean draw) { drawBorders = draw; }

    public void setDrawGridBackground(boolean draw) { drawGridBackground = draw; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setVisibleXRangeMaximum(float range) { visibleXRangeMaximum = range; invalidate(); }

    /**
     * The axis argument is ignored, so this one cap applies to both y axes. MPAndroidChart sets it
     * only for the named axis.
     */
    public void setVisibleYRangeMaximum(float range, YAxis.AxisDependency axis) { visibleYRangeMaximum = range; invalidate(); }

    /** Moves the window so that x is at its left edge and y at its vertical centre. */
    public void moveViewTo(float x, float y, YAxis.AxisDependency axis) {
        viewLeftX = x;
        viewCenterY = y;
        invalidate();
    }

    /**
     * MPAndroidChart animates this move over durationMillis, but this stub jumps there at once.
     * Both move methods here ignore the axis argument.
     */
    public void moveViewToAnimated(float x, float y, YAxis.AxisDependency axis, long durationMillis) {
        moveViewTo(x, y, axis);
    }

    /** Extra x room on each side, in values (bar charts: half a bar). */
    protected float xPadding() { return 0f; }

    @Override
    protected void prepare() {
        float xMin = mData.getXMin() - xPadding() - xAxis.getSpaceMin();
        float xMax = mData.getXMax() + xPadding() + xAxis.getSpaceMax();
        if (viewLeftX != null && !Float.isNaN(visibleXRangeMaximum)) {
            xMin = viewLeftX - xPadding();
            xMax = xMin + visibleXRangeMaximum;
        }
        xAxis.mAxisMinimum = xMin;
        xAxis.mAxisMaximum = xMax;
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            // Both y axes take the minimum and maximum over all the data, with no extra space
            // above or below. MPAndroidChart uses only the data sets bound to each axis and adds
            // spaceTop and spaceBottom, which default to 10%.
            float yMin = axis.hasAxisMinimum() ? axis.getAxisMinimum() : mData.getYMin();
            float yMax = axis.hasAxisMaximum() ? axis.getAxisMaximum() : mData.getYMax();
            if (viewCenterY != null && !Float.isNaN(visibleYRangeMaximum)) {
                yMin = viewCenterY - visibleYRangeMaximum / 2f;
                yMax = viewCenterY + visibleYRangeMaximum / 2f;
            }
            axis.mAxisMinimum = yMin;
            axis.mAxisMaximum = yMax > yMin ? yMax : yMin + 1f;
        }
        prepare(leftTransformer, axisLeft);
        prepare(rightTransformer, axisRight);
    }

    private void prepare(Transformer transformer, AxisBase yAxis) {
        transformer.prepareMatrixValuePx(xAxis.mAxisMinimum, xAxis.mAxisMaximum - xAxis.mAxisMinimum,
                yAxis.mAxisMaximum - yAxis.mAxisMinimum, yAxis.mAxisMinimum);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData != null && xAxisRenderer != null) {
            xAxisRenderer.renderAxisLabels(canvas);
        }
    }
}
