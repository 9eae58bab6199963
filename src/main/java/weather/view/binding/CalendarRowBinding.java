/*
 * Holds typed references to the six child views of a calendar row: a divider, a weather icon, a
 * day label, maximum and minimum temperature labels and a precipitation label. Both inflate
 * methods create the row layout and then call bind. bind can also be called alone on an existing
 * row view. It looks up every child by id and builds the object only when all six are found, so a
 * returned binding never holds a null reference.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

/**
 * Calendar row view binding
 */
public final class CalendarRowBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind fills it by casting the row view, so a row whose top view is not a
     * ConstraintLayout fails with a ClassCastException instead of the missing-view exception.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View div;

    @NonNull
    public final ImageView ivWeatherIcon;

    @NonNull
    public final TextView tvDay;

    @NonNull
    public final TextView tvMaxTemperature;

    @NonNull
    public final TextView tvMinTemperature;

    @NonNull
    public final TextView tvPrecipitation;

    /**
     * Private, so every instance comes from bind after all lookups have succeeded.
     */
    private CalendarRowBinding(@NonNull ConstraintLayout rootView, @NonNull View div,
            @NonNull ImageView ivWeatherIcon, @NonNull TextView tvDay,
            @NonNull TextView tvMaxTemperature, @NonNull TextView tvMinTemperature,
            @NonNull TextView tvPrecipitation) {
        this.rootView = rootView;
        this.div = div;
        this.ivWeatherIcon = ivWeatherIcon;
        this.tvDay = tvDay;
        this.tvMaxTemperature = tvMaxTemperature;
        this.tvMinTemperature = tvMinTemperature;
        this.tvPrecipitation = tvPrecipitation;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CalendarRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the row gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalendarRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed even when attaching, so the inflater returns the row's own root rather
        // than the parent; that root is the view bind must search. A given parent only supplies
        // layout params here.
        View root = inflater.inflate(R.layout.weatherlib_list_row_calendar, parent, false);
        // Attaching needs a non-null parent: inflate(inflater, null, true) throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CalendarRowBinding bind(@NonNull View rootView) {
        // Each lookup stores its id here before searching. After a break, this variable names the
        // first view not found, in the order div, icon, day, max, min, precipitation.
        int id;
        missingId: {
            id = R.id.div;
            View div = ViewBindings.findChildViewById(rootView, id);
            if (div == null) {
                break missingId;
            }

            id = R.id.iv_weather_icon;
            ImageView ivWeatherIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivWeatherIcon == null) {
                break missingId;
            }

            id = R.id.tv_day;
            TextView tvDay = ViewBindings.findChildViewById(rootView, id);
            if (tvDay == null) {
                break missingId;
            }

            id = R.id.tv_max_temperature;
            TextView tvMaxTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxTemperature == null) {
                break missingId;
            }

            id = R.id.tv_min_temperature;
            TextView tvMinTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvMinTemperature == null) {
                break missingId;
            }

            id = R.id.tv_precipitation;
            TextView tvPrecipitation = ViewBindings.findChildViewById(rootView, id);
            if (tvPrecipitation == null) {
                break missingId;
            }

            return new CalendarRowBinding((ConstraintLayout) rootView, div, ivWeatherIcon, tvDay,
                    tvMaxTemperature, tvMinTemperature, tvPrecipitation);
        }
        // Reached only by a break. The resource name of the failing id becomes part of the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
