package theme;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.lantatix.fineadscreensdk.R;

/**
 * Loading animation of the theme screens.
 */
public class ProgressViewHelper {
    /**
     * Lottie raw resource of the loading animation.
     */
    public static int getProgressFileRes(Context context) {
        return R.raw.fassdk_theme_loading;
    }

    /**
     * Puts the looping loading animation in the middle of the progress container (shown over the
     * main container while lists load).
     */
    public static void setProgressView(Activity activity, ViewGroup mainContainer, FrameLayout progressContainer, LottieAnimationView lottieAnimationView) {
        int size = (int) (activity.getResources().getDisplayMetrics().density * 64);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        lottieAnimationView.setLayoutParams(params);
        lottieAnimationView.setAnimation(getProgressFileRes(activity));
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        if (lottieAnimationView.getParent() == null) {
            progressContainer.addView(lottieAnimationView);
        }
    }
}
