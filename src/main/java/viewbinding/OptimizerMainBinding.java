/*
 * Binds the views of the optimizer main layout to typed fields. inflate() inflates the layout
 * without attaching it, adds the root to the parent afterwards when asked, and hands it to bind().
 * bind() looks up each required child by id in a fixed order and wraps the included loading layout
 * in its own binding. If any child is missing, bind() stops at the first one and throws with that
 * view's resource name.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantatix.fineadscreensdk.R;
import weather.view.binding.OptimizerLoadingBinding;

public final class OptimizerMainBinding implements ViewBinding {
    /**
     * The inflated layout's root. bind() casts the given view to RelativeLayout, so any other root
     * type fails there.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Binding of the included loading layout, built from that included view.
     */
    @NonNull
    public final OptimizerLoadingBinding layoutOptimizerMainLoading;

    @NonNull
    public final BottomNavigationView optimizerBottomNavigation;

    @NonNull
    public final LinearLayout optimizerLoading;

    @NonNull
    public final TextView optimizerLoadingText;

    @NonNull
    public final Toolbar optimizerMainToolbar;

    @NonNull
    public final FrameLayout optimizerViewContainer;

    /**
     * Private: instances come only from bind() after every view was found, so no field is null.
     */
    private OptimizerMainBinding(@NonNull RelativeLayout rootView,
            @NonNull OptimizerLoadingBinding layoutOptimizerMainLoading,
            @NonNull BottomNavigationView optimizerBottomNavigation,
            @NonNull LinearLayout optimizerLoading,
            @NonNull TextView optimizerLoadingText,
            @NonNull Toolbar optimizerMainToolbar,
            @NonNull FrameLayout optimizerViewContainer) {
        this.rootView = rootView;
        this.layoutOptimizerMainLoading = layoutOptimizerMainLoading;
        this.optimizerBottomNavigation = optimizerBottomNavigation;
        this.optimizerLoading = optimizerLoading;
        this.optimizerLoadingText = optimizerLoadingText;
        this.optimizerMainToolbar = optimizerMainToolbar;
        this.optimizerViewContainer = optimizerViewContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OptimizerMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout parameters are not taken from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptimizerMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fassdk_optimizer_activity_main, parent, false);
        // The parent must be non-null when attachToParent is true, since the root is added to it
        // here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptimizerMainBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it names the first missing view.
        int id;
        missingId: {
            id = R.id.layout_optimizer_main_loading;
            View layoutOptimizerMainLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (layoutOptimizerMainLoadingView == null) {
                break missingId;
            }
            // The nested binding checks its own children and may throw for them before the later
            // lookups here.
            OptimizerLoadingBinding layoutOptimizerMainLoading = OptimizerLoadingBinding.bind(layoutOptimizerMainLoadingView);

            id = R.id.optimizer_bottom_navigation;
            BottomNavigationView optimizerBottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (optimizerBottomNavigation == null) {
                break missingId;
            }

            id = R.id.optimizer_loading;
            LinearLayout optimizerLoading = ViewBindings.findChildViewById(rootView, id);
            if (optimizerLoading == null) {
                break missingId;
            }

            id = R.id.optimizer_loading_text;
            TextView optimizerLoadingText = ViewBindings.findChildViewById(rootView, id);
            if (optimizerLoadingText == null) {
                break missingId;
            }

            id = R.id.optimizer_main_toolbar;
            Toolbar optimizerMainToolbar = ViewBindings.findChildViewById(rootView, id);
            if (optimizerMainToolbar == null) {
                break missingId;
            }

            id = R.id.optimizer_view_container;
            FrameLayout optimizerViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (optimizerViewContainer == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded.
            return new OptimizerMainBinding((RelativeLayout) rootView, layoutOptimizerMainLoading, optimizerBottomNavigation, optimizerLoading, optimizerLoadingText, optimizerMainToolbar, optimizerViewContainer);
        }
        // getResourceName gives the full name, in the form package:id/name, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

