/* Stand-in for MPAndroidChart (not served by any registry): only the members this project calls. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the x axis labels below the view port, one every granularity step. */
public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled() || mXAxis.getValueFormatter() == null) return;
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        // Labels go every granularity step even with granularity off, ignoring labelCount and
        // position; MPAndroidChart spaces them from the label count, using granularity only as a
        // minimum.
        float step = Math.max(mXAxis.getGranularity(), 1e-3f);
        for (float x = (float) Math.ceil(mXAxis.mAxisMinimum / step) * step; x <= mXAxis.mAxisMaximum; x += step) {
            float[] pt = {x, 0f};
            mTrans.pointValuesToPixel(pt);
            drawLabel(c, mXAxis.getValueFormatter().getFormattedValue(x), pt[0], mViewPortHandler.contentBottom() + mXAxis.getTextSize() * 1.5f);
        }
    }

    protected void drawLabel(Canvas c, String text, float x, float y) {
        c.drawText(text, x, y, mAxisLabelPaint);
    }
}
