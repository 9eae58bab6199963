package com.lantatix.fineadscreensdk.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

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

    /** Shows the activity as a bottom sheet: full width at the bottom, behind it dimmed. */
    public static void setBottomActivity(Activity activity) {
        Window window = activity.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setDimAmount(0.5f);
    }

    /** Fades the view out; the listener hears the animation. */
    public static void setRemoveAnim(Context context, View view, Animation.AnimationListener listener) {
        Animation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(500);
        fade.setAnimationListener(listener);
        view.startAnimation(fade);
    }

    /** The dialog sits at the bottom, full width, over a dimmed screen. */
    public static void setBottomDialog(Context context, Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setDimAmount(0.5f);
    }
}
