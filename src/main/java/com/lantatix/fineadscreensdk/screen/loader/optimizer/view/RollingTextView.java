/*
 * A ViewFlipper driven by a few calls: setAdapter fills it with views, setRollingPauseTime sets
 * the flip interval, and startRolling and stopRolling start and stop the timed flips. The
 * constructor sets vertical sliding so the view has animations before any setter runs.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.ViewFlipper;

/** Shows an adapter's items one after another, each for the pause time, sliding up or sideways. */
public class RollingTextView extends ViewFlipper {
    public static final int ORIENTATION_VERTICAL = 1001;
    public static final int ORIENTATION_HORIZONTAL = 1002;

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRollingOrientation(ORIENTATION_VERTICAL);
    }

    public void setRollingOrientation(int orientation) {
        boolean vertical = orientation == ORIENTATION_VERTICAL;
        // The new view starts one full height below (or one width to the right) and slides into
        // place while the old one leaves upward (or left), both over 400 ms. Any value other than
        // vertical slides sideways.
        setInAnimation(slide(vertical, 1f, 0f));
        setOutAnimation(slide(vertical, 0f, -1f));
    }

    private static Animation slide(boolean vertical, float from, float to) {
        Animation animation = vertical
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(400);
        return animation;
    }

    public void setRollingPauseTime(int millis) {
        setFlipInterval(millis);
    }

    /** Replaces the shown items with the adapter's. */
    public void setAdapter(Adapter adapter) {
        // Earlier views are dropped first, then every item is built at once with no view to reuse.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    public void startRolling() {
        startFlipping();
    }

    /** Stops on the first item. */
    public void stopRolling() {
        stopFlipping();
        // Going back to child 0 makes a later startRolling begin from the first item.
        setDisplayedChild(0);
    }
}
