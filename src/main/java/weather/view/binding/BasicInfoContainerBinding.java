/*
 * Inflates or wraps a detail layout whose ConstraintLayout root holds fourteen required children:
 * nine TextViews, two LinearLayouts, a FrameLayout, an ImageView and a WeatherDetailTitleBarView.
 * bind finds each one by ID in declaration order and builds the binding only after all fourteen
 * are found. The inflate overloads just create the tree and pass it to bind. The fields are public
 * and final and are fixed once in the private constructor, so callers read the views directly and
 * cannot swap them.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.WeatherDetailTitleBarView;

/** View binding of weatherlib_detail_view_basic_info.xml. */
public final class BasicInfoContainerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final LinearLayout llPageMarker;
    /**
     * The lookup result is assigned to WeatherDetailTitleBarView, so the layout must use that
     * class or a subclass for this ID, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final WeatherDetailTitleBarView titleBarContainer;
    @NonNull
    public final TextView tvTempUnit;
    @NonNull
    public final TextView tvCurTemp;
    @NonNull
    public final TextView tvWeatherText;
    @NonNull
    public final TextView tvMinTemp;
    @NonNull
    public final TextView tvMaxTemp;
    @NonNull
    public final TextView tvSensibleTemp;
    @NonNull
    public final TextView tvTempCompare;
    @NonNull
    public final FrameLayout flIconContainer;
    @NonNull
    public final LinearLayout llReportContainer;
    @NonNull
    public final TextView tvReportTitle;
    @NonNull
    public final TextView tvReportDescription;
    @NonNull
    public final ImageView ivArrow;

    /**
     * Takes the views in the exact order bind resolves them. A new view in the layout means a new
     * field, a parameter here, an assignment and a lookup in bind, all kept in step.
     */
    private BasicInfoContainerBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llPageMarker, @NonNull WeatherDetailTitleBarView titleBarContainer, @NonNull TextView tvTempUnit, @NonNull TextView tvCurTemp, @NonNull TextView tvWeatherText, @NonNull TextView tvMinTemp, @NonNull TextView tvMaxTemp, @NonNull TextView tvSensibleTemp, @NonNull TextView tvTempCompare, @NonNull FrameLayout flIconContainer, @NonNull LinearLayout llReportContainer, @NonNull TextView tvReportTitle, @NonNull TextView tvReportDescription, @NonNull ImageView ivArrow) {
        this.rootView = rootView;
        this.llPageMarker = llPageMarker;
        this.titleBarContainer = titleBarContainer;
        this.tvTempUnit = tvTempUnit;
        this.tvCurTemp = tvCurTemp;
        this.tvWeatherText = tvWeatherText;
        this.tvMinTemp = tvMinTemp;
        this.tvMaxTemp = tvMaxTemp;
        this.tvSensibleTemp = tvSensibleTemp;
        this.tvTempCompare = tvTempCompare;
        this.flIconContainer = flIconContainer;
        this.llReportContainer = llReportContainer;
        this.tvReportTitle = tvReportTitle;
        this.tvReportDescription = tvReportDescription;
        this.ivArrow = ivArrow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BasicInfoContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attachment; the caller then adds getRoot()
        // to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BasicInfoContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. The flag passed to the inflater is false, so
        // adding to parent is done by the explicit addView below.
        View root = inflater.inflate(R.layout.weatherlib_detail_view_basic_info, parent, false);
        // With attachToParent true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BasicInfoContainerBinding bind(@NonNull View rootView) {
        // Tracks which ID is being resolved; it is left at the failing one when the block is
        // exited early.
        int id;
        missingId: {
            // Lookups run in field order, and the first null result ends the search. Later views
            // are never looked up, so only one absent ID is reported even when several are absent.
            id = R.id.ll_page_marker;
            LinearLayout llPageMarker = ViewBindings.findChildViewById(rootView, id);
            if (llPageMarker == null) {
                break missingId;
            }
            id = R.id.title_bar_container;
            WeatherDetailTitleBarView titleBarContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleBarContainer == null) {
                break missingId;
            }
            id = R.id.tv_temp_unit;
            TextView tvTempUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvTempUnit == null) {
                break missingId;
            }
            id = R.id.tv_cur_temp;
            TextView tvCurTemp = ViewBindings.findChildViewById(rootView, id);
            if (tvCurTemp == null) {
                break missingId;
            }
            // The tv_weather_text ID is also looked up by the other basic info binding; each
            // binding searches only under its own root, so the two lookups stay independent.
            id = R.id.tv_weather_text;
            TextView tvWeatherText = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherText == null) {
                break missingId;
            }
            id = R.id.tv_min_temp;
            TextView tvMinTemp = ViewBindings.findChildViewById(rootView, id);
            if (tvMinTemp == null) {
                break missingId;
            }
            id = R.id.tv_max_temp;
            TextView tvMaxTemp = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxTemp == null) {
                break missingId;
            }
            id = R.id.tv_sensible_temp;
            TextView tvSensibleTemp = ViewBindings.findChildViewById(rootView, id);
            if (tvSensibleTemp == null) {
                break missingId;
            }
            id = R.id.tv_temp_compare;
            TextView tvTempCompare = ViewBindings.findChildViewById(rootView, id);
            if (tvTempCompare == null) {
                break missingId;
            }
            id = R.id.fl_icon_container;
            FrameLayout flIconContainer = ViewBindings.findChildViewById(rootView, id);
            if (flIconContainer == null) {
                break missingId;
            }
            id = R.id.ll_report_container;
            LinearLayout llReportContainer = ViewBindings.findChildViewById(rootView, id);
            if (llReportContainer == null) {
                break missingId;
            }
            id = R.id.tv_report_title;
            TextView tvReportTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvReportTitle == null) {
                break missingId;
            }
            id = R.id.tv_report_description;
            TextView tvReportDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvReportDescription == null) {
                break missingId;
            }
            // Example: if only iv_arrow is absent, the thirteen earlier lookups succeed, this one
            // returns null, and the exception carries the resource name of iv_arrow.
            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }
            // Every local passed here was checked non-null above, which is what makes the @NonNull
            // field annotations hold.
            return new BasicInfoContainerBinding((ConstraintLayout) rootView, llPageMarker, titleBarContainer, tvTempUnit, tvCurTemp, tvWeatherText, tvMinTemp, tvMaxTemp, tvSensibleTemp, tvTempCompare, flIconContainer, llReportContainer, tvReportTitle, tvReportDescription, ivArrow);
        }
        // Converts the failing integer ID into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
