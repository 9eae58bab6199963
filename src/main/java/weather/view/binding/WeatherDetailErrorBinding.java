/*
 * Wraps the detail error layout: a LinearLayout root with a refresh ImageButton. inflate passes
 * the new root to bind, which requires the button to be present by id or throws with the id's
 * resource name.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

public final class WeatherDetailErrorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton ibtnRefresh;

    private WeatherDetailErrorBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton ibtnRefresh) {
        this.rootView = rootView;
        this.ibtnRefresh = ibtnRefresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherDetailErrorBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached root without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherDetailErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root; a non-null parent only
        // gives layout params.
        View root = inflater.inflate(R.layout.weatherlib_detail_view_error, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherDetailErrorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before the lookup so the error message can name ibtn_refresh if it is
            // missing.
            id = R.id.ibtn_refresh;
            // A view with this id that is not an ImageButton throws ClassCastException here
            // instead of reaching the missing-view message.
            ImageButton ibtnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (ibtnRefresh == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast.
            return new WeatherDetailErrorBinding((LinearLayout) rootView, ibtnRefresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
