/*
 * Binds a layout whose root is a single custom ad view with no looked-up children. The binding
 * only gives typed access to that root through getRoot().
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.R;

import java.util.Objects;

public final class WeatherFineAdBinding implements ViewBinding {
    @NonNull
    private final FineADView rootView;

    private WeatherFineAdBinding(@NonNull FineADView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FineADView getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherFineAdBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller attaches the returned view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherFineAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if present, shapes the root's layout params only; addView below attaches it
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.weatherlib_view_fine_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherFineAdBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the message "rootView".
        Objects.requireNonNull(rootView, "rootView");

        // A root of any other type throws ClassCastException.
        return new WeatherFineAdBinding((FineADView) rootView);
    }
}
