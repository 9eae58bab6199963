/*
 * Gives typed access to a layout whose LinearLayout root holds a single message TextView. Both
 * inflate overloads inflate that layout and pass its root to bind, which looks for the TextView
 * and throws a NullPointerException naming its id when it is absent.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;

/** View binding of fassdk_view_screen_weather_gps_off.xml. */
public final class WeatherGpsOffBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvGpsOffMsg;

    private WeatherGpsOffBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGpsOffMsg) {
        this.rootView = rootView;
        this.tvGpsOffMsg = tvGpsOffMsg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherGpsOffBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherGpsOffBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; the root is added by hand below, so bind
        // receives the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.fassdk_view_screen_weather_gps_off, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherGpsOffBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_gps_off_msg;
            // findChildViewById is generic, so its result is cast to TextView; a view of another
            // type under this id would fail with ClassCastException.
            TextView tvGpsOffMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvGpsOffMsg == null) {
                break missingId;
            }
            // The root must be a LinearLayout, the type getRoot returns.
            return new WeatherGpsOffBinding((LinearLayout) rootView, tvGpsOffMsg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
