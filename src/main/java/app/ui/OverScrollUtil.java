package app.ui;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

/** Lets a horizontal strip show the edge glow when pulled past its ends. */
public class OverScrollUtil {
    public static void setUpOverScroll(HorizontalScrollView view) {
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        view.setHorizontalFadingEdgeEnabled(true);
    }

    /** orientation: 0 vertical, 1 horizontal (the list's scroll direction). */
    public static void setUpOverScroll(RecyclerView view, int orientation) {
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        view.setHorizontalFadingEdgeEnabled(orientation == 1);
        view.setVerticalFadingEdgeEnabled(orientation == 0);
    }
}
