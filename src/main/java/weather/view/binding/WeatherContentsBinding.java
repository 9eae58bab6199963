/*
 * Gives typed access to the weather contents layout, whose root is a DrawerLayout holding an app
 * bar and a navigation menu, each wrapped in its own nested binding. Callers either inflate the
 * layout through one of the two inflate overloads, which both end in bind, or call bind on a root
 * inflated elsewhere. bind looks up each required child by id in a fixed order and throws as soon
 * as one is missing, so every field of a returned binding is non-null.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;

/** View binding of weatherlib_activity_weather_contents.xml. */
public final class WeatherContentsBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;
    @NonNull
    public final DrawerLayout dlWeatherDetail;
    @NonNull
    public final WeatherAppbarBinding appbarLayout;
    @NonNull
    public final WeatherNavigationMenuBinding navigationLayout;

    private WeatherContentsBinding(@NonNull DrawerLayout rootView, @NonNull WeatherAppbarBinding appbarLayout, @NonNull WeatherNavigationMenuBinding navigationLayout) {
        this.rootView = rootView;
        // dlWeatherDetail is the root itself, not a child, so bind needs no lookup for it and it
        // always equals getRoot().
        this.dlWeatherDetail = rootView;
        this.appbarLayout = appbarLayout;
        this.navigationLayout = navigationLayout;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherContentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherContentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so the inflater can build the root's layout params from it, while
        // attaching is left to the next step; this way bind always gets the layout's own root and
        // not the parent.
        View root = inflater.inflate(R.layout.weatherlib_activity_weather_contents, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherContentsBinding bind(@NonNull View rootView) {
        int id;
        // id keeps the last id tried, so when the block is left early the exception names exactly
        // the view that was missing; if both children are missing, only appbar_layout is reported
        // because it is checked first.
        missingId: {
            id = R.id.appbar_layout;
            View appbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appbarLayout == null) {
                break missingId;
            }
            WeatherAppbarBinding binding_appbarLayout = WeatherAppbarBinding.bind(appbarLayout);
            id = R.id.navigation_layout;
            View navigationLayout = ViewBindings.findChildViewById(rootView, id);
            if (navigationLayout == null) {
                break missingId;
            }
            WeatherNavigationMenuBinding binding_navigationLayout = WeatherNavigationMenuBinding.bind(navigationLayout);
            // The cast assumes the layout's root is a DrawerLayout; a root of another type throws
            // ClassCastException here.
            return new WeatherContentsBinding((DrawerLayout) rootView, binding_appbarLayout, binding_navigationLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
