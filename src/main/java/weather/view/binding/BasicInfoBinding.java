/*
 * Inflates or wraps one layout and gives typed access to its ConstraintLayout root and eight
 * required children: seven TextViews and one FrameLayout. The inflate overloads create the view
 * tree and hand it to bind. bind resolves every child by ID, in the same order the fields are
 * declared, and only then calls the private constructor. A child that is not found stops the
 * lookup at once and raises a NullPointerException naming that ID, so no binding is ever returned
 * with a null field.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;

/** View binding of fassdk_view_screen_weather_basic_info.xml. */
public final class BasicInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvWeatherTemperatureUnit;
    @NonNull
    public final TextView tvWeatherTemperature;
    @NonNull
    public final FrameLayout ivWeatherIconContainer;
    @NonNull
    public final TextView tvWeatherText;
    @NonNull
    public final TextView tvWeatherMinTemperature;
    @NonNull
    public final TextView tvWeatherMaxTemperature;
    @NonNull
    public final TextView tvWeatherSensibleTemperature;
    @NonNull
    public final TextView tvWeatherTemperatureCompare;

    /**
     * Reachable only from bind, which ensures every argument is non-null and that rootView is the
     * ConstraintLayout that was searched.
     */
    private BasicInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvWeatherTemperatureUnit, @NonNull TextView tvWeatherTemperature, @NonNull FrameLayout ivWeatherIconContainer, @NonNull TextView tvWeatherText, @NonNull TextView tvWeatherMinTemperature, @NonNull TextView tvWeatherMaxTemperature, @NonNull TextView tvWeatherSensibleTemperature, @NonNull TextView tvWeatherTemperatureCompare) {
        this.rootView = rootView;
        this.tvWeatherTemperatureUnit = tvWeatherTemperatureUnit;
        this.tvWeatherTemperature = tvWeatherTemperature;
        this.ivWeatherIconContainer = ivWeatherIconContainer;
        this.tvWeatherText = tvWeatherText;
        this.tvWeatherMinTemperature = tvWeatherMinTemperature;
        this.tvWeatherMaxTemperature = tvWeatherMaxTemperature;
        this.tvWeatherSensibleTemperature = tvWeatherSensibleTemperature;
        this.tvWeatherTemperatureCompare = tvWeatherTemperatureCompare;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and the
        // caller must attach it itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BasicInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params for that
        // parent without adding it. Attachment happens below only when asked, and then parent must
        // not be null.
        View root = inflater.inflate(R.layout.fassdk_view_screen_weather_basic_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BasicInfoBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress; it is declared outside the labeled block so the
        // error path after the block can read it.
        int id;
        missingId: {
            id = R.id.tv_weather_temperature_unit;
            TextView tvWeatherTemperatureUnit = ViewBindings.findChildViewById(rootView, id);
            // Example: if this first lookup returns null, control jumps past the block with id
            // still equal to the tv_weather_temperature_unit ID, and the exception message names
            // that entry.
            if (tvWeatherTemperatureUnit == null) {
                break missingId;
            }
            id = R.id.tv_weather_temperature;
            TextView tvWeatherTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherTemperature == null) {
                break missingId;
            }
            id = R.id.iv_weather_icon_container;
            FrameLayout ivWeatherIconContainer = ViewBindings.findChildViewById(rootView, id);
            if (ivWeatherIconContainer == null) {
                break missingId;
            }
            id = R.id.tv_weather_text;
            TextView tvWeatherText = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherText == null) {
                break missingId;
            }
            id = R.id.tv_weather_min_temperature;
            TextView tvWeatherMinTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherMinTemperature == null) {
                break missingId;
            }
            id = R.id.tv_weather_max_temperature;
            TextView tvWeatherMaxTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherMaxTemperature == null) {
                break missingId;
            }
            id = R.id.tv_weather_sensible_temperature;
            TextView tvWeatherSensibleTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherSensibleTemperature == null) {
                break missingId;
            }
            id = R.id.tv_weather_temperature_compare;
            TextView tvWeatherTemperatureCompare = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherTemperatureCompare == null) {
                break missingId;
            }
            // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
            // rootView is not a ConstraintLayout.
            return new BasicInfoBinding((ConstraintLayout) rootView, tvWeatherTemperatureUnit, tvWeatherTemperature, ivWeatherIconContainer, tvWeatherText, tvWeatherMinTemperature, tvWeatherMaxTemperature, tvWeatherSensibleTemperature, tvWeatherTemperatureCompare);
        }
        // getResourceName gives the full resource name in package:type/entry form, which makes the
        // message easier to trace than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
