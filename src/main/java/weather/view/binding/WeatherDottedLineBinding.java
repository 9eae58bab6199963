/*
 * Binds a layout whose FrameLayout root has no children that bind needs, so the binding exposes
 * only getRoot(). bind checks only that the root is non-null and is a FrameLayout.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantatix.fineadscreensdk.R;

import java.util.Objects;

public final class WeatherDottedLineBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private WeatherDottedLineBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherDottedLineBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached root; the caller adds it to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherDottedLineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the frame itself is returned. Attaching happens next and needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.weatherlib_view_dotted_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherDottedLineBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the message "rootView" before any cast.
        Objects.requireNonNull(rootView, "rootView");

        // A root that is not a FrameLayout throws ClassCastException.
        return new WeatherDottedLineBinding((FrameLayout) rootView);
    }
}
