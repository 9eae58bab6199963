package app.ui;

import android.view.View;
import android.widget.HorizontalScrollView;

/** Lets a horizontal strip show the edge glow when pulled past its ends. */
public class OverScrollUtil {
    public static void setUpOverScroll(HorizontalScrollView view) {
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        view.setHorizontalFadingEdgeEnabled(true);
    }
}
