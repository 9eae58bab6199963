/*
 * Wraps the optimizer loading layout: a LinearLayout root holding a FrameLayout container and four
 * Lottie animation views. Both inflate overloads end in bind, which looks up each child by id and
 * builds the object only when all five are found. The fields are final and set once by the private
 * constructor, so a binding always points at the views found when bind ran.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.fineadscreensdk.R;

public final class OptimizerLoadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView lastAnimation;

    @NonNull
    public final LottieAnimationView loopAnimation;

    @NonNull
    public final LottieAnimationView mainAnimation;

    @NonNull
    public final FrameLayout optimizerLoadingAnimationContainer;

    @NonNull
    public final LottieAnimationView subAnimation;

    private OptimizerLoadingBinding(@NonNull LinearLayout rootView,
            @NonNull LottieAnimationView lastAnimation,
            @NonNull LottieAnimationView loopAnimation,
            @NonNull LottieAnimationView mainAnimation,
            @NonNull FrameLayout optimizerLoadingAnimationContainer,
            @NonNull LottieAnimationView subAnimation) {
        this.rootView = rootView;
        this.lastAnimation = lastAnimation;
        this.loopAnimation = loopAnimation;
        this.mainAnimation = mainAnimation;
        this.optimizerLoadingAnimationContainer = optimizerLoadingAnimationContainer;
        this.subAnimation = subAnimation;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OptimizerLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent gives the root no layout params from a parent, and the root comes back
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptimizerLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets attachToRoot false so that it returns the layout's own root. A
        // given parent only supplies layout params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.fassdk_optimizer_view_loading, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, so that case needs a non-null parent or
            // addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptimizerLoadingBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this block, and id still holds the id that failed for
        // the error path after it.
        missingId: {
            id = R.id.lastAnimation;
            LottieAnimationView lastAnimation = ViewBindings.findChildViewById(rootView, id);
            if (lastAnimation == null) {
                break missingId;
            }

            id = R.id.loopAnimation;
            LottieAnimationView loopAnimation = ViewBindings.findChildViewById(rootView, id);
            if (loopAnimation == null) {
                break missingId;
            }

            id = R.id.mainAnimation;
            LottieAnimationView mainAnimation = ViewBindings.findChildViewById(rootView, id);
            if (mainAnimation == null) {
                break missingId;
            }

            id = R.id.optimizerLoadingAnimationContainer;
            FrameLayout optimizerLoadingAnimationContainer = ViewBindings.findChildViewById(
                    rootView, id);
            if (optimizerLoadingAnimationContainer == null) {
                break missingId;
            }

            id = R.id.subAnimation;
            LottieAnimationView subAnimation = ViewBindings.findChildViewById(rootView, id);
            if (subAnimation == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; a root that is not a LinearLayout
            // throws ClassCastException here.
            return new OptimizerLoadingBinding((LinearLayout) rootView, lastAnimation, loopAnimation,
                    mainAnimation, optimizerLoadingAnimationContainer, subAnimation);
        }
        // Lookups run in a fixed order, so only the first missing view is reported; for example, a
        // missing loopAnimation gives a message ending in ":id/loopAnimation".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
