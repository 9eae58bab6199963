package com.lantatix.fineadscreensdk.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class ViewHelper {
    /**
     * Moves the view diagonally by distance px and back, over and over (duration ms each way).
     */
    public static void setRountTripAnimation(View view, int distance, int duration) {
        ObjectAnimator x = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, distance);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, distance);
        for (ObjectAnimator animator : new ObjectAnimator[]{x, y}) {
            animator.setDuration(duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();
        }
    }
}
