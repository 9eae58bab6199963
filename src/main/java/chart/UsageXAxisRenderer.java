/*
 * Draws the usage chart's x-axis labels, setting the label paint to bold for the last label and to
 * the default typeface for the others before the base renderer draws each one.
 */
package chart;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** The usage chart's date labels; the last one, today's, in bold. */
public class UsageXAxisRenderer extends XAxisRenderer {

    public UsageXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabel(Canvas c, String text, float x, float y) {
        // Transforms x = granularity and x = 0 to pixels, and their difference is the width of one
        // step. A label is the last one when one more step past it would fall beyond the content's
        // right edge.
        float[] pts = {mXAxis.getGranularity(), 0f, 0f, 0f};
        mTrans.pointValuesToPixel(pts);
        boolean last = x + (pts[0] - pts[2]) > mViewPortHandler.contentRight();
        mAxisLabelPaint.setTypeface(last ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        super.drawLabel(c, text, x, y);
    }
}
