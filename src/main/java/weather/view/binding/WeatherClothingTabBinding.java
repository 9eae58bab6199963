/*
 * Binds a layout whose root is itself the tab TextView, so there are no children to look up. The
 * one view is exposed both as the root and as tvTab.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantatix.fineadscreensdk.R;

import java.util.Objects;

public final class WeatherClothingTabBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvTab;

    private WeatherClothingTabBinding(@NonNull TextView rootView, @NonNull TextView tvTab) {
        this.rootView = rootView;
        this.tvTab = tvTab;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherClothingTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent; the caller owns attaching the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherClothingTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; addView below does the attaching and needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.weatherlib_view_clothing_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherClothingTabBinding bind(@NonNull View rootView) {
        // A null root fails at once with NullPointerException and the message "rootView", before
        // the cast.
        Objects.requireNonNull(rootView, "rootView");

        TextView tvTab = (TextView) rootView;
        // The same TextView is passed twice, so getRoot() and tvTab are one object.
        return new WeatherClothingTabBinding(tvTab, tvTab);
    }
}
