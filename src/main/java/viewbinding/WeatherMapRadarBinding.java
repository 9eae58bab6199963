/*
 * Inflates or wraps the radar map layout and exposes its ConstraintLayout root and two required
 * children, a FrameLayout and an ImageView, as typed final fields. Both inflate overloads lead
 * into bind. bind looks up each child by ID in a fixed order. It then either builds the binding
 * through the private constructor or throws, naming the first ID it could not find, so a returned
 * instance never holds a null view.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;

/** View binding of weatherlib_map_view_radar.xml. */
public final class WeatherMapRadarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout flWebContainer;
    @NonNull
    public final ImageView weatherMapRadarBackBtn;

    private WeatherMapRadarBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flWebContainer, @NonNull ImageView weatherMapRadarBackBtn) {
        this.rootView = rootView;
        this.flWebContainer = flWebContainer;
        this.weatherMapRadarBackBtn = weatherMapRadarBackBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherMapRadarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherMapRadarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root, and the
        // attach flag given to it is false. Attachment is done by the next step when requested, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.weatherlib_map_view_radar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherMapRadarBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the view it was looking
        // for, so the code after the block reports that ID.
        missingId: {
            id = R.id.fl_web_container;
            FrameLayout flWebContainer = ViewBindings.findChildViewById(rootView, id);
            if (flWebContainer == null) {
                break missingId;
            }
            id = R.id.weather_map_radar_back_btn;
            ImageView weatherMapRadarBackBtn = ViewBindings.findChildViewById(rootView, id);
            if (weatherMapRadarBackBtn == null) {
                break missingId;
            }
            return new WeatherMapRadarBinding((ConstraintLayout) rootView, flWebContainer, weatherMapRadarBackBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
