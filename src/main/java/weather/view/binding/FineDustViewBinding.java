/*
 * Inflates or wraps a detail layout with a ConstraintLayout root and eleven required children: two
 * ConstraintLayouts, five TextViews, two ImageViews, a LinearLayout and a plain View. bind
 * resolves them by ID in field order and constructs the binding only when all are present.
 * Otherwise it throws a NullPointerException carrying the resource name of the first one not
 * found. The inflate overloads differ only in whether a parent is supplied and whether the root is
 * added to it.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;

/** View binding of weatherlib_detail_view_fine_dust.xml. */
public final class FineDustViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * A nested ConstraintLayout with its own ID, distinct from the root; it is found by ID under
     * the root like any other child.
     */
    @NonNull
    public final ConstraintLayout clDustTab1;
    @NonNull
    public final ConstraintLayout clDustTab2;
    @NonNull
    public final TextView tvDustTab1;
    @NonNull
    public final TextView tvDustTab2;
    @NonNull
    public final TextView tvDustPm10;
    @NonNull
    public final TextView tvDustPm25;
    @NonNull
    public final TextView tvDustGrade;
    @NonNull
    public final ImageView ivDustIcon;
    @NonNull
    public final ImageView ivDustGuide;
    @NonNull
    public final LinearLayout llDustForecast;
    /**
     * Plain View type, so the lookup accepts whatever view class the layout uses for this ID.
     */
    @NonNull
    public final View viewDustGraph;

    /**
     * Called only from bind with views already checked; keep its parameter order in step with the
     * lookups and the return statement.
     */
    private FineDustViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clDustTab1, @NonNull ConstraintLayout clDustTab2, @NonNull TextView tvDustTab1, @NonNull TextView tvDustTab2, @NonNull TextView tvDustPm10, @NonNull TextView tvDustPm25, @NonNull TextView tvDustGrade, @NonNull ImageView ivDustIcon, @NonNull ImageView ivDustGuide, @NonNull LinearLayout llDustForecast, @NonNull View viewDustGraph) {
        this.rootView = rootView;
        this.clDustTab1 = clDustTab1;
        this.clDustTab2 = clDustTab2;
        this.tvDustTab1 = tvDustTab1;
        this.tvDustTab2 = tvDustTab2;
        this.tvDustPm10 = tvDustPm10;
        this.tvDustPm25 = tvDustPm25;
        this.tvDustGrade = tvDustGrade;
        this.ivDustIcon = ivDustIcon;
        this.ivDustGuide = ivDustGuide;
        this.llDustForecast = llDustForecast;
        this.viewDustGraph = viewDustGraph;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FineDustViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater drops the root's layout attributes from the XML, so the
        // root's size is settled only once the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FineDustViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is consulted for layout params only, and the inflater is told not to attach;
        // attachment happens in the next step when requested.
        View root = inflater.inflate(R.layout.weatherlib_detail_view_fine_dust, parent, false);
        // attachToParent true requires a non-null parent, as addView is invoked on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FineDustViewBinding bind(@NonNull View rootView) {
        int id;
        // Each break jumps to the error code after this block, carrying the current value of id.
        missingId: {
            id = R.id.cl_dust_tab1;
            ConstraintLayout clDustTab1 = ViewBindings.findChildViewById(rootView, id);
            if (clDustTab1 == null) {
                break missingId;
            }
            id = R.id.cl_dust_tab2;
            ConstraintLayout clDustTab2 = ViewBindings.findChildViewById(rootView, id);
            if (clDustTab2 == null) {
                break missingId;
            }
            id = R.id.tv_dust_tab1;
            TextView tvDustTab1 = ViewBindings.findChildViewById(rootView, id);
            if (tvDustTab1 == null) {
                break missingId;
            }
            id = R.id.tv_dust_tab2;
            TextView tvDustTab2 = ViewBindings.findChildViewById(rootView, id);
            if (tvDustTab2 == null) {
                break missingId;
            }
            // Example: with both cl_dust_tab views and both tv_dust_tab views present but
            // tv_dust_pm10 absent, four lookups pass, this one returns null, and the thrown
            // message names the tv_dust_pm10 resource.
            id = R.id.tv_dust_pm10;
            TextView tvDustPm10 = ViewBindings.findChildViewById(rootView, id);
            if (tvDustPm10 == null) {
                break missingId;
            }
            id = R.id.tv_dust_pm25;
            TextView tvDustPm25 = ViewBindings.findChildViewById(rootView, id);
            if (tvDustPm25 == null) {
                break missingId;
            }
            id = R.id.tv_dust_grade;
            TextView tvDustGrade = ViewBindings.findChildViewById(rootView, id);
            if (tvDustGrade == null) {
                break missingId;
            }
            id = R.id.iv_dust_icon;
            ImageView ivDustIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivDustIcon == null) {
                break missingId;
            }
            id = R.id.iv_dust_guide;
            ImageView ivDustGuide = ViewBindings.findChildViewById(rootView, id);
            if (ivDustGuide == null) {
                break missingId;
            }
            id = R.id.ll_dust_forecast;
            LinearLayout llDustForecast = ViewBindings.findChildViewById(rootView, id);
            if (llDustForecast == null) {
                break missingId;
            }
            // Last lookup; only when it succeeds does control reach the constructor call.
            id = R.id.view_dust_graph;
            View viewDustGraph = ViewBindings.findChildViewById(rootView, id);
            if (viewDustGraph == null) {
                break missingId;
            }
            // The cast assumes the inflated or supplied root is a ConstraintLayout; any other type
            // throws ClassCastException here.
            return new FineDustViewBinding((ConstraintLayout) rootView, clDustTab1, clDustTab2, tvDustTab1, tvDustTab2, tvDustPm10, tvDustPm25, tvDustGrade, ivDustIcon, ivDustGuide, llDustForecast, viewDustGraph);
        }
        // Converts the failing ID into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
