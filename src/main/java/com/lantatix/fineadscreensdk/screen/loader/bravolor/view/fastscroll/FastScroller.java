/*
 * Links a list and a handle. The list moves the handle through a scroll listener, and touching
 * this view jumps the list to the matching item. setViewProvider supplies the handle, and
 * setRecyclerView is needed before touches scroll.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view.fastscroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll bar beside a RecyclerView: the handle follows the list, dragging it scrolls the list.
 */
public class FastScroller extends FrameLayout {

    private RecyclerView recyclerView;
    private View handle;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // For example, a 1000 px view, a 100 px handle, a range of 2000 and an offset of
                // 500 give y = 900 × 500 / 2000 = 225. A range of 0, when the content fits, leaves
                // the handle in place and avoids dividing by zero.
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                if (handle != null && range > 0) {
                    handle.setY((getHeight() - handle.getHeight()) * (float) rv.computeVerticalScrollOffset() / range);
                }
            }
        });
    }

    public void setViewProvider(FastScrollViewProvider provider) {
        removeAllViews();
        handle = provider.provideHandleView(this);
        addView(handle);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null || getHeight() == 0) return false;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // The touch's share of this view's height picks the item: 250 px of 1000 with 40 items
            // gives position 10, and the bottom edge gives 40, which is capped to 39.
            float ratio = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
            int count = recyclerView.getAdapter().getItemCount();
            recyclerView.scrollToPosition(Math.min(count - 1, (int) (ratio * count)));
            return true;
        }
        return super.onTouchEvent(event);
    }
}
