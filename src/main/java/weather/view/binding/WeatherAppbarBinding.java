/*
 * Binds a ConstraintLayout root that contains two included sub-layouts and a WeatherSplashView.
 * Each included layout is found as a plain View and then passed to the bind method of its own
 * binding class, so this binding exposes nested bindings rather than raw views. The inflate
 * overloads create the tree and delegate to bind.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.WeatherSplashView;

/** View binding of weatherlib_detail_view_appbar.xml. */
public final class WeatherAppbarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * A nested binding, not a view; its views are reached through its own fields.
     */
    @NonNull
    public final DetailContentBinding contentLayout;
    @NonNull
    public final WeatherAppbarViewBinding appbarViewLayout;
    @NonNull
    public final WeatherSplashView weatherSplash;

    private WeatherAppbarBinding(@NonNull ConstraintLayout rootView, @NonNull DetailContentBinding contentLayout, @NonNull WeatherAppbarViewBinding appbarViewLayout, @NonNull WeatherSplashView weatherSplash) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.appbarViewLayout = appbarViewLayout;
        this.weatherSplash = weatherSplash;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes produce no LayoutParams.
     */
    @NonNull
    public static WeatherAppbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies LayoutParams to inflate. addView attaches the root and needs a non-null
     * parent when attachToParent is true.
     */
    @NonNull
    public static WeatherAppbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.weatherlib_detail_view_appbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups and nested binds are interleaved, so a missing view inside content_layout makes
     * DetailContentBinding.bind throw before appbar_view_layout is even looked up. If
     * content_layout itself is absent, id still holds R.id.content_layout at the break.
     */
    @NonNull
    public static WeatherAppbarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.content_layout;
            View contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            DetailContentBinding binding_contentLayout = DetailContentBinding.bind(contentLayout);
            id = R.id.appbar_view_layout;
            View appbarViewLayout = ViewBindings.findChildViewById(rootView, id);
            if (appbarViewLayout == null) {
                break missingId;
            }
            // WeatherAppbarViewBinding.bind throws its own NullPointerException naming a missing
            // child, or ClassCastException if this view is not a ConstraintLayout.
            WeatherAppbarViewBinding binding_appbarViewLayout = WeatherAppbarViewBinding.bind(appbarViewLayout);
            id = R.id.weather_splash;
            // Found by ID like any built-in view; a view of another type under this ID fails with
            // ClassCastException.
            WeatherSplashView weatherSplash = ViewBindings.findChildViewById(rootView, id);
            if (weatherSplash == null) {
                break missingId;
            }
            return new WeatherAppbarBinding((ConstraintLayout) rootView, binding_contentLayout, binding_appbarViewLayout, weatherSplash);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
