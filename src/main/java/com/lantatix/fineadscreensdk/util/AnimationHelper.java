/*
 * Builds view Animations for the lock-screen pages; the one method returns a 400ms set that fades
 * in and slides up, with an optional listener attached.
 */
package com.lantatix.fineadscreensdk.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Animations of the lock-screen pages.
 */
public class AnimationHelper {

    /** Wide banner entrance: fades in while sliding up a little. */
    public static Animation getWideBannerAdAnimation(Context context, Animation.AnimationListener listener) {
        // true shares the set's interpolator with its children, so the deceleration applies to
        // both the fade and the slide.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Starts 10% of the view's own height below its place and ends in place.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0f));
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(400);
        if (listener != null) set.setAnimationListener(listener);
        return set;
    }
}
