/*
 * Binds the optimizer screen layout to 25 final fields under a root that must be a FrameLayout:
 * one nested OptimizerLoadingBinding and 24 views of platform and custom classes. inflate creates
 * the tree from the layout resource and passes its root to bind. bind first binds the included
 * loading layout, then looks up the remaining IDs one after another, storing each in a field of
 * the matching type. It builds the instance only when every lookup succeeds. The first ID that
 * cannot be found ends the search with a NullPointerException naming it, and views after it are
 * not checked.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.screen.loader.optimizer.view.CircleProgressBar;
import com.lantatix.fineadscreensdk.screen.loader.optimizer.view.RollingTextView;
import com.lantatix.fineadscreensdk.screen.loader.optimizer.view.StepProgressBar;

/**
 * Here the root is a FrameLayout rather than a ConstraintLayout, so getRoot returns that type.
 */
public final class OptimizerScreenBinding implements ViewBinding {
    /**
     * The root is kept private and reached through getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Sub-binding for the included loading layout. Its fields come from
     * OptimizerLoadingBinding.bind applied to the view under layout_optimizer_screen_loading, not
     * from lookups in this class.
     */
    @NonNull
    public final OptimizerLoadingBinding layoutOptimizerScreenLoading;

    @NonNull
    public final FrameLayout screenOptimizerADContainer;

    @NonNull
    public final FrameLayout screenOptimizerBatterProgressContainer;

    @NonNull
    public final TextView screenOptimizerBatteryTime;

    @NonNull
    public final LinearLayout screenOptimizerDetailContainer;

    @NonNull
    public final LinearLayout screenOptimizerDeviceInfoContainer;

    @NonNull
    public final LinearLayout screenOptimizerMemoryInfoContainer;

    /**
     * The outer and inner memory containers are separate lookups with separate IDs; bind does not
     * check that one holds the other.
     */
    @NonNull
    public final LinearLayout screenOptimizerMemoryInfoInnerContainer;

    @NonNull
    public final TextView screenOptimizerMemoryInfoPercent;

    @NonNull
    public final TextView screenOptimizerMemoryInfoTitle;

    /**
     * Typed as the platform ProgressBar, so the layout may declare a subclass under this ID as
     * well.
     */
    @NonNull
    public final ProgressBar screenOptimizerMemoryProgress;

    @NonNull
    public final TextView screenOptimizerProgressText;

    /**
     * A custom view class. bind assigns the found view straight to this type, so the layout must
     * declare a CircleProgressBar or a subclass under this ID.
     */
    @NonNull
    public final CircleProgressBar screenOptimizerProgressbar;

    /**
     * Also a custom class; a view of another type under this ID throws ClassCastException in bind
     * instead of being reported as missing.
     */
    @NonNull
    public final RollingTextView screenOptimizerRollingBatteryState;

    @NonNull
    public final TextView screenOptimizerStorageInfo;

    @NonNull
    public final LinearLayout screenOptimizerStorageInfoContainer;

    /**
     * The storage containers, like the memory ones, are found independently; their nesting in the
     * layout is not verified.
     */
    @NonNull
    public final LinearLayout screenOptimizerStorageInfoInnerContainer;

    @NonNull
    public final TextView screenOptimizerStorageInfoTitle;

    @NonNull
    public final ProgressBar screenOptimizerStorageProgressBar;

    @NonNull
    public final LinearLayout screenOptimizerTemperatureInfoContainer;

    /**
     * The same pairing of outer and inner containers is used for the temperature section, and each
     * is checked separately for null.
     */
    @NonNull
    public final LinearLayout screenOptimizerTemperatureInfoInnerContainer;

    /**
     * A custom progress view; the type in the layout must be StepProgressBar or a subclass for
     * bind to succeed.
     */
    @NonNull
    public final StepProgressBar screenOptimizerTemperatureProgressBar;

    @NonNull
    public final TextView screenOptimizerTempertureState;

    @NonNull
    public final TextView screenOptimizerTempertureTitle;

    @NonNull
    public final LinearLayout screenOptimizerTimeInfoContainer;

    /**
     * Takes the root plus one argument per field, in declaration order. Many parameters share the
     * same type, so two same-typed arguments swapped in bind's call would still compile; the call
     * must keep this order.
     */
    private OptimizerScreenBinding(@NonNull FrameLayout rootView,
            @NonNull OptimizerLoadingBinding layoutOptimizerScreenLoading,
            @NonNull FrameLayout screenOptimizerADContainer,
            @NonNull FrameLayout screenOptimizerBatterProgressContainer,
            @NonNull TextView screenOptimizerBatteryTime,
            @NonNull LinearLayout screenOptimizerDetailContainer,
            @NonNull LinearLayout screenOptimizerDeviceInfoContainer,
            @NonNull LinearLayout screenOptimizerMemoryInfoContainer,
            @NonNull LinearLayout screenOptimizerMemoryInfoInnerContainer,
            @NonNull TextView screenOptimizerMemoryInfoPercent,
            @NonNull TextView screenOptimizerMemoryInfoTitle,
            @NonNull ProgressBar screenOptimizerMemoryProgress,
            @NonNull TextView screenOptimizerProgressText,
            @NonNull CircleProgressBar screenOptimizerProgressbar,
            @NonNull RollingTextView screenOptimizerRollingBatteryState,
            @NonNull TextView screenOptimizerStorageInfo,
            @NonNull LinearLayout screenOptimizerStorageInfoContainer,
            @NonNull LinearLayout screenOptimizerStorageInfoInnerContainer,
            @NonNull TextView screenOptimizerStorageInfoTitle,
            @NonNull ProgressBar screenOptimizerStorageProgressBar,
            @NonNull LinearLayout screenOptimizerTemperatureInfoContainer,
            @NonNull LinearLayout screenOptimizerTemperatureInfoInnerContainer,
            @NonNull StepProgressBar screenOptimizerTemperatureProgressBar,
            @NonNull TextView screenOptimizerTempertureState,
            @NonNull TextView screenOptimizerTempertureTitle,
            @NonNull LinearLayout screenOptimizerTimeInfoContainer) {
        this.rootView = rootView;
        this.layoutOptimizerScreenLoading = layoutOptimizerScreenLoading;
        this.screenOptimizerADContainer = screenOptimizerADContainer;
        this.screenOptimizerBatterProgressContainer = screenOptimizerBatterProgressContainer;
        this.screenOptimizerBatteryTime = screenOptimizerBatteryTime;
        this.screenOptimizerDetailContainer = screenOptimizerDetailContainer;
        this.screenOptimizerDeviceInfoContainer = screenOptimizerDeviceInfoContainer;
        this.screenOptimizerMemoryInfoContainer = screenOptimizerMemoryInfoContainer;
        this.screenOptimizerMemoryInfoInnerContainer = screenOptimizerMemoryInfoInnerContainer;
        this.screenOptimizerMemoryInfoPercent = screenOptimizerMemoryInfoPercent;
        this.screenOptimizerMemoryInfoTitle = screenOptimizerMemoryInfoTitle;
        this.screenOptimizerMemoryProgress = screenOptimizerMemoryProgress;
        this.screenOptimizerProgressText = screenOptimizerProgressText;
        this.screenOptimizerProgressbar = screenOptimizerProgressbar;
        this.screenOptimizerRollingBatteryState = screenOptimizerRollingBatteryState;
        this.screenOptimizerStorageInfo = screenOptimizerStorageInfo;
        this.screenOptimizerStorageInfoContainer = screenOptimizerStorageInfoContainer;
        this.screenOptimizerStorageInfoInnerContainer = screenOptimizerStorageInfoInnerContainer;
        this.screenOptimizerStorageInfoTitle = screenOptimizerStorageInfoTitle;
        this.screenOptimizerStorageProgressBar = screenOptimizerStorageProgressBar;
        this.screenOptimizerTemperatureInfoContainer = screenOptimizerTemperatureInfoContainer;
        this.screenOptimizerTemperatureInfoInnerContainer = screenOptimizerTemperatureInfoInnerContainer;
        this.screenOptimizerTemperatureProgressBar = screenOptimizerTemperatureProgressBar;
        this.screenOptimizerTempertureState = screenOptimizerTempertureState;
        this.screenOptimizerTempertureTitle = screenOptimizerTempertureTitle;
        this.screenOptimizerTimeInfoContainer = screenOptimizerTimeInfoContainer;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower FrameLayout return type.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's XML layout attributes are not applied as layout
     * parameters.
     */
    @NonNull
    public static OptimizerScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptimizerScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is left false so the returned view is the screen root that bind expects; the
        // parent only provides layout parameters.
        View root = inflater.inflate(R.layout.fassdk_optimizer_screen, parent, false);
        // The parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptimizerScreenBinding bind(@NonNull View rootView) {
        // Always reassigned just before a search, so its value after a break identifies the
        // failing lookup.
        int id;
        // A labeled block: a break on any null result jumps past the constructor call to the
        // exception code.
        missingId: {
            id = R.id.layout_optimizer_screen_loading;
            // The included layout is found as a plain View and then passed to
            // OptimizerLoadingBinding.bind. If the include is absent, the search stops here before
            // any other view is looked up.
            View layoutOptimizerScreenLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (layoutOptimizerScreenLoadingView == null) {
                break missingId;
            }
            // Bound right away, so an exception from the nested bind propagates out of this method
            // and the missing-view code below is not reached.
            OptimizerLoadingBinding layoutOptimizerScreenLoading = OptimizerLoadingBinding.bind(layoutOptimizerScreenLoadingView);

            // Each later step sets id, then searches, then breaks on null. Keeping that order is
            // what lets the exception report the right ID.
            id = R.id.screen_optimizer_AD_container;
            FrameLayout screenOptimizerADContainer = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerADContainer == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_batter_progress_container;
            FrameLayout screenOptimizerBatterProgressContainer = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerBatterProgressContainer == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_battery_time;
            TextView screenOptimizerBatteryTime = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerBatteryTime == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_detail_container;
            LinearLayout screenOptimizerDetailContainer = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerDetailContainer == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_device_info_container;
            LinearLayout screenOptimizerDeviceInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerDeviceInfoContainer == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_memory_info_container;
            LinearLayout screenOptimizerMemoryInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerMemoryInfoContainer == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_memory_info_inner_container;
            LinearLayout screenOptimizerMemoryInfoInnerContainer = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerMemoryInfoInnerContainer == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_memory_info_percent;
            TextView screenOptimizerMemoryInfoPercent = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerMemoryInfoPercent == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_memory_info_title;
            TextView screenOptimizerMemoryInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerMemoryInfoTitle == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_memory_progress;
            ProgressBar screenOptimizerMemoryProgress = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerMemoryProgress == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_progress_text;
            TextView screenOptimizerProgressText = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerProgressText == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_progressbar;
            // A view of another class under this ID passes the null check but fails with
            // ClassCastException at this assignment.
            CircleProgressBar screenOptimizerProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerProgressbar == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_rolling_battery_state;
            RollingTextView screenOptimizerRollingBatteryState = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerRollingBatteryState == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_storage_info;
            TextView screenOptimizerStorageInfo = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerStorageInfo == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_storage_info_container;
            LinearLayout screenOptimizerStorageInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerStorageInfoContainer == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_storage_info_inner_container;
            LinearLayout screenOptimizerStorageInfoInnerContainer = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerStorageInfoInnerContainer == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_storage_info_title;
            TextView screenOptimizerStorageInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerStorageInfoTitle == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_storage_progress_bar;
            ProgressBar screenOptimizerStorageProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerStorageProgressBar == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_temperature_info_container;
            LinearLayout screenOptimizerTemperatureInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerTemperatureInfoContainer == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_temperature_info_inner_container;
            LinearLayout screenOptimizerTemperatureInfoInnerContainer = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerTemperatureInfoInnerContainer == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_temperature_progress_bar;
            StepProgressBar screenOptimizerTemperatureProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerTemperatureProgressBar == null) {
                break missingId;
            }

            // The lookup needs this ID to match the layout exactly as spelled; any other spelling
            // returns null and stops the search here.
            id = R.id.screen_optimizer_temperture_state;
            TextView screenOptimizerTempertureState = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerTempertureState == null) {
                break missingId;
            }

            id = R.id.screen_optimizer_temperture_title;
            TextView screenOptimizerTempertureTitle = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerTempertureTitle == null) {
                break missingId;
            }

            // Last lookup. Reaching the constructor means all 25 children were found.
            id = R.id.screen_optimizer_time_info_container;
            LinearLayout screenOptimizerTimeInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (screenOptimizerTimeInfoContainer == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only here, after every child lookup. A root of
            // another class throws ClassCastException rather than the missing-view exception.
            return new OptimizerScreenBinding((FrameLayout) rootView, layoutOptimizerScreenLoading, screenOptimizerADContainer, screenOptimizerBatterProgressContainer, screenOptimizerBatteryTime, screenOptimizerDetailContainer, screenOptimizerDeviceInfoContainer, screenOptimizerMemoryInfoContainer, screenOptimizerMemoryInfoInnerContainer, screenOptimizerMemoryInfoPercent, screenOptimizerMemoryInfoTitle, screenOptimizerMemoryProgress, screenOptimizerProgressText, screenOptimizerProgressbar, screenOptimizerRollingBatteryState, screenOptimizerStorageInfo, screenOptimizerStorageInfoContainer, screenOptimizerStorageInfoInnerContainer, screenOptimizerStorageInfoTitle, screenOptimizerStorageProgressBar, screenOptimizerTemperatureInfoContainer, screenOptimizerTemperatureInfoInnerContainer, screenOptimizerTemperatureProgressBar, screenOptimizerTempertureState, screenOptimizerTempertureTitle, screenOptimizerTimeInfoContainer);
        }
        // If screen_optimizer_storage_info_title is missing, the lookups before it succeed, id
        // holds R.id.screen_optimizer_storage_info_title, and the message ends in a name such as
        // <package>:id/screen_optimizer_storage_info_title. The storage progress bar and all later
        // temperature and time views are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

