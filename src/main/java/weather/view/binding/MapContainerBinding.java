/*
 * Binds the map detail layout: a LinearLayout, three TextViews and a FrameLayout, all found as
 * children of a ConstraintLayout root. inflate creates the tree from the layout resource and
 * passes its root to bind. bind finds the five IDs one after another and builds the binding only
 * when none is missing. The first absent ID ends the search with a NullPointerException naming it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;

/** View binding of weatherlib_detail_view_map.xml. */
public final class MapContainerBinding implements ViewBinding {
    /**
     * Returned by getRoot; not otherwise exposed.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * llMapTabContainer and the three tab TextViews are looked up independently. bind does not
     * check that the tabs sit inside this LinearLayout.
     */
    @NonNull
    public final LinearLayout llMapTabContainer;
    @NonNull
    public final TextView tvMapTabNationwide;
    @NonNull
    public final TextView tvMapTabDust;
    @NonNull
    public final TextView tvMapTabRadar;
    /**
     * Typed as FrameLayout, so a view of another class under fl_map_container makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final FrameLayout flMapContainer;

    private MapContainerBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llMapTabContainer, @NonNull TextView tvMapTabNationwide, @NonNull TextView tvMapTabDust, @NonNull TextView tvMapTabRadar, @NonNull FrameLayout flMapContainer) {
        this.rootView = rootView;
        this.llMapTabContainer = llMapTabContainer;
        this.tvMapTabNationwide = tvMapTabNationwide;
        this.tvMapTabDust = tvMapTabDust;
        this.tvMapTabRadar = tvMapTabRadar;
        this.flMapContainer = flMapContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so layout parameters from the root's XML attributes are dropped.
     */
    @NonNull
    public static MapContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so it returns the layout root; addView below does the
        // attaching, and it needs a non-null parent when the flag is true.
        View root = inflater.inflate(R.layout.weatherlib_detail_view_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapContainerBinding bind(@NonNull View rootView) {
        // Set before each search, so after a break it holds the ID that was not found.
        int id;
        // Any null result breaks out of this block to the exception, skipping the remaining
        // lookups.
        missingId: {
            id = R.id.ll_map_tab_container;
            LinearLayout llMapTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (llMapTabContainer == null) {
                break missingId;
            }
            id = R.id.tv_map_tab_nationwide;
            TextView tvMapTabNationwide = ViewBindings.findChildViewById(rootView, id);
            if (tvMapTabNationwide == null) {
                break missingId;
            }
            id = R.id.tv_map_tab_dust;
            TextView tvMapTabDust = ViewBindings.findChildViewById(rootView, id);
            if (tvMapTabDust == null) {
                break missingId;
            }
            id = R.id.tv_map_tab_radar;
            TextView tvMapTabRadar = ViewBindings.findChildViewById(rootView, id);
            if (tvMapTabRadar == null) {
                break missingId;
            }
            id = R.id.fl_map_container;
            FrameLayout flMapContainer = ViewBindings.findChildViewById(rootView, id);
            if (flMapContainer == null) {
                break missingId;
            }
            // Requires the root to be a ConstraintLayout; the cast runs only after all five
            // children are found.
            return new MapContainerBinding((ConstraintLayout) rootView, llMapTabContainer, tvMapTabNationwide, tvMapTabDust, tvMapTabRadar, flMapContainer);
        }
        // If tv_map_tab_dust is absent, id equals R.id.tv_map_tab_dust and the message ends in a
        // name such as <package>:id/tv_map_tab_dust; tv_map_tab_radar and fl_map_container are not
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
