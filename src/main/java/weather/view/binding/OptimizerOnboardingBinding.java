/*
 * Wraps the optimizer onboarding layout: a FrameLayout root holding two LinearLayout containers
 * and three TextViews. inflate creates the views and always passes the new root to bind. bind
 * finds each child by id and returns a binding only if none is missing; otherwise it throws naming
 * the absent id. The public final fields give callers direct typed access to those children for as
 * long as the binding lives.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

public final class OptimizerOnboardingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout optimizerOnboardingBottomContainer;

    @NonNull
    public final TextView optimizerOnboardingButton;

    @NonNull
    public final LinearLayout optimizerOnboardingIndicatorContainer;

    @NonNull
    public final TextView optimizerOnboardingSkipButton;

    @NonNull
    public final TextView optimizerOnboardingText;

    private OptimizerOnboardingBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout optimizerOnboardingBottomContainer,
            @NonNull TextView optimizerOnboardingButton,
            @NonNull LinearLayout optimizerOnboardingIndicatorContainer,
            @NonNull TextView optimizerOnboardingSkipButton,
            @NonNull TextView optimizerOnboardingText) {
        this.rootView = rootView;
        this.optimizerOnboardingBottomContainer = optimizerOnboardingBottomContainer;
        this.optimizerOnboardingButton = optimizerOnboardingButton;
        this.optimizerOnboardingIndicatorContainer = optimizerOnboardingIndicatorContainer;
        this.optimizerOnboardingSkipButton = optimizerOnboardingSkipButton;
        this.optimizerOnboardingText = optimizerOnboardingText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OptimizerOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the caller must add getRoot() to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptimizerOnboardingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is kept false here so that inflate returns the layout root, not the parent.
        // The parent, when non-null, only shapes the root's layout params.
        View root = inflater.inflate(R.layout.fassdk_optimizer_view_onboarding, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent fails here with NullPointerException, because
            // the parent is marked nullable but never checked.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptimizerOnboardingBinding bind(@NonNull View rootView) {
        int id;
        // The block label is the single exit for missing views; id is updated before each lookup
        // so the thrower knows which one failed.
        missingId: {
            id = R.id.optimizerOnboardingBottomContainer;
            LinearLayout optimizerOnboardingBottomContainer = ViewBindings.findChildViewById(
                    rootView, id);
            if (optimizerOnboardingBottomContainer == null) {
                break missingId;
            }

            id = R.id.optimizerOnboardingButton;
            // The generic lookup returns whatever type the assignment asks for, so a view with
            // this id that is not a TextView throws ClassCastException rather than taking the
            // missing-view path.
            TextView optimizerOnboardingButton = ViewBindings.findChildViewById(rootView, id);
            if (optimizerOnboardingButton == null) {
                break missingId;
            }

            id = R.id.optimizerOnboardingIndicatorContainer;
            LinearLayout optimizerOnboardingIndicatorContainer = ViewBindings.findChildViewById(
                    rootView, id);
            if (optimizerOnboardingIndicatorContainer == null) {
                break missingId;
            }

            id = R.id.optimizerOnboardingSkipButton;
            TextView optimizerOnboardingSkipButton = ViewBindings.findChildViewById(rootView, id);
            if (optimizerOnboardingSkipButton == null) {
                break missingId;
            }

            id = R.id.optimizerOnboardingText;
            TextView optimizerOnboardingText = ViewBindings.findChildViewById(rootView, id);
            if (optimizerOnboardingText == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast to succeed; all five children are
            // already known to be non-null at this point.
            return new OptimizerOnboardingBinding((FrameLayout) rootView,
                    optimizerOnboardingBottomContainer, optimizerOnboardingButton,
                    optimizerOnboardingIndicatorContainer, optimizerOnboardingSkipButton,
                    optimizerOnboardingText);
        }
        // getResourceName turns the int id into a "package:type/entry" name, so the message reads
        // like "Missing required view with ID: <package>:id/optimizerOnboardingText".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
