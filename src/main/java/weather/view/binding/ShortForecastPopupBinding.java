/*
 * Binds a popup layout holding one text view and one image view under a LinearLayout root. Both
 * views are checked before any instance is built, and the inflate overloads create the layout and
 * delegate to bind.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;

/** View binding of weatherlib_detail_view_short_forecast_popup.xml. */
public final class ShortForecastPopupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvShortForecastPopup;
    @NonNull
    public final ImageView ivShortForecastPopup;

    private ShortForecastPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView tvShortForecastPopup, @NonNull ImageView ivShortForecastPopup) {
        this.rootView = rootView;
        this.tvShortForecastPopup = tvShortForecastPopup;
        this.ivShortForecastPopup = ivShortForecastPopup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes yield no LayoutParams.
     */
    @NonNull
    public static ShortForecastPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies LayoutParams to inflate, and attaching happens through addView. That
     * call needs a non-null parent whenever attachToParent is true.
     */
    @NonNull
    public static ShortForecastPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.weatherlib_detail_view_short_forecast_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The text view is looked up first, so if both views are absent the message names
     * tv_short_forecast_popup. id is set before each lookup so that a break leaves it on the
     * missing one.
     */
    @NonNull
    public static ShortForecastPopupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_short_forecast_popup;
            TextView tvShortForecastPopup = ViewBindings.findChildViewById(rootView, id);
            if (tvShortForecastPopup == null) {
                break missingId;
            }
            id = R.id.iv_short_forecast_popup;
            ImageView ivShortForecastPopup = ViewBindings.findChildViewById(rootView, id);
            if (ivShortForecastPopup == null) {
                break missingId;
            }
            // The cast fails with ClassCastException when the root is not a LinearLayout.
            return new ShortForecastPopupBinding((LinearLayout) rootView, tvShortForecastPopup, ivShortForecastPopup);
        }
        // Reached only by a break. getResourceName converts the int ID into its readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
