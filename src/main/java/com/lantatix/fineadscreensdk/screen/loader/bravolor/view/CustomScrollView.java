/*
 * A ScrollView subclass that adds no behaviour: both constructors only pass through, and the
 * second lets the view be inflated from XML.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view of the details pages.
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
