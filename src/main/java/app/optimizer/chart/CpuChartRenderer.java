/*
 * Draws each data set with the library's usual line rendering, then paints one filled circle over
 * the last point. The circle is drawn only when circles are enabled on the set.
 */
package app.optimizer.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** The temperature line, with a circle only on its newest point (the current reading). */
public class CpuChartRenderer extends LineChartRenderer {

    public CpuChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas c, LineDataSet dataSet) {
        super.drawDataSet(c, dataSet);
        float[] pts = toPixels(dataSet);
        // pts holds x,y pairs, so the last two entries are the last point's pixel position. Fewer
        // than two entries means there is no point to mark.
        if (dataSet.isDrawCirclesEnabled() && pts.length >= 2) {
            // mRenderPaint is shared with the line drawing just before this, which can leave it in
            // stroke style, so FILL is set here.
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(dataSet.getCircleColor());
            c.drawCircle(pts[pts.length - 2], pts[pts.length - 1], dataSet.getCircleRadius(), mRenderPaint);
        }
    }
}
