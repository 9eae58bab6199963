/*
 * Binds the weatherlib_list_row_places_location_off layout, whose root must be a ConstraintLayout,
 * and exposes its single required child ivArrow. Both inflate overloads go through bind, which
 * throws a NullPointerException naming iv_arrow if that child is absent, so a constructed binding
 * always holds both views.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

public final class LocationOffRowBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivArrow;

    private LocationOffRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArrow) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocationOffRowBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocationOffRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent serves only for layout params here and attachment happens below, so parent must
        // not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.weatherlib_list_row_places_location_off, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocationOffRowBinding bind(@NonNull View rootView) {
        int id = R.id.iv_arrow;
        ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
        // The lookup comes before the root cast, so a missing iv_arrow is reported before a root
        // of the wrong type would raise ClassCastException.
        if (ivArrow == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new LocationOffRowBinding((ConstraintLayout) rootView, ivArrow);
    }
}
