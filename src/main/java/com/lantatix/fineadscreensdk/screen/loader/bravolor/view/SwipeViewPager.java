/*
 * A ViewPager whose swiping is gated by one flag. While the flag is off, both touch hooks return
 * false without reaching ViewPager, so drags are neither intercepted from child views nor able to
 * move pages.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off (full-screen video, study pages).
 */
public class SwipeViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public SwipeViewPager(Context context) {
        super(context);
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, super is never called, so the event goes on to the child views as if
        // the pager were not there.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
