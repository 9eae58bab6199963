/*
 * Replaces the chart library's bar drawing with rounded rectangles and gives the one bar that
 * matches the chart's highlight the highlight colour. The radius stays 0, which draws square
 * corners, until setRadius is called.
 */
package chart;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the battery-usage bars with rounded corners; the highlighted bar (today) in the highlight colour. */
public class RoundedBarChartRenderer extends BarChartRenderer {

    private float radius;

    public RoundedBarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    protected void drawDataSet(Canvas c, BarDataSet dataSet, int index) {
        // A bar counts as highlighted only when both the data-set index and the x value match, so
        // with no highlight every bar takes the set's colour.
        Highlight highlight = mChart.getHighlighted();
        for (BarEntry e : dataSet.getValues()) {
            boolean highlighted = highlight != null && highlight.getDataSetIndex() == index && highlight.getX() == e.getX();
            mRenderPaint.setColor(highlighted ? dataSet.getHighLightColor() : dataSet.getColor());
            RectF bar = barRect(dataSet, e);
            // The same radius is used on both axes, so each corner is a circular arc.
            c.drawRoundRect(bar, radius, radius, mRenderPaint);
        }
    }
}
