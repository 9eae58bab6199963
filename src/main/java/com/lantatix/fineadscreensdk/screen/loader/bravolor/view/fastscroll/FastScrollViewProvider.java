/*
 * Builds a new handle on each call: a plain View 6 dp wide and 48 dp tall with a rounded bar
 * background. Sizes go through GraphicsUtil.dpToPixel so they scale with density, and the layout
 * params are FrameLayout ones because FastScroller is a FrameLayout.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view.fastscroll;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lantatix.util.GraphicsUtil;

/**
 * The handle a FastScroller moves: a rounded grey bar.
 */
public class FastScrollViewProvider {

    public View provideHandleView(ViewGroup container) {
        View handle = new View(container.getContext());
        GradientDrawable bar = new GradientDrawable();
        bar.setColor(0x66000000);
        bar.setCornerRadius(GraphicsUtil.dpToPixel(container.getContext(), 3));
        handle.setBackground(bar);
        handle.setLayoutParams(new FrameLayout.LayoutParams(GraphicsUtil.dpToPixel(container.getContext(), 6),
                GraphicsUtil.dpToPixel(container.getContext(), 48)));
        return handle;
    }
}
