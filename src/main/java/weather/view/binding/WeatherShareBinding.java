/*
 * Holds the views of a dialog layout with a ConstraintLayout root: a background image, three
 * TextViews used as buttons, and a WeatherProgress view. inflate builds the layout and forwards
 * its root to bind, and bind can also wrap a root inflated elsewhere. Lookups run in field order;
 * the first missing view stops the rest and raises a NullPointerException naming its resource, so
 * a returned binding never has a null field.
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
import com.valdavia.weatherlibrary.view.WeatherProgress;

/** View binding of weatherlib_dialog_share.xml. */
public final class WeatherShareBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivBgView;
    @NonNull
    public final TextView btnClose;
    @NonNull
    public final TextView btnSave;
    @NonNull
    public final TextView btnShare;
    @NonNull
    public final WeatherProgress weatherProgress;

    /**
     * Private, so instances come only from bind, after all five views have been found.
     */
    private WeatherShareBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBgView, @NonNull TextView btnClose, @NonNull TextView btnSave, @NonNull TextView btnShare, @NonNull WeatherProgress weatherProgress) {
        this.rootView = rootView;
        this.ivBgView = ivBgView;
        this.btnClose = btnClose;
        this.btnSave = btnSave;
        this.btnShare = btnShare;
        this.weatherProgress = weatherProgress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater takes layout params from parent without attaching, so the returned View is
        // the dialog's root; attaching is done below only when asked.
        View root = inflater.inflate(R.layout.weatherlib_dialog_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherShareBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so the error at the end names whichever id failed; if
        // both btn_save and btn_share were missing, only btn_save would be reported.
        int id;
        missingId: {
            id = R.id.iv_bg_view;
            ImageView ivBgView = ViewBindings.findChildViewById(rootView, id);
            if (ivBgView == null) {
                break missingId;
            }
            id = R.id.btn_close;
            TextView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.btn_save;
            TextView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }
            id = R.id.btn_share;
            TextView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }
            id = R.id.weather_progress;
            // The generic lookup casts to WeatherProgress, so the layout must declare that class
            // or a subclass under weather_progress.
            WeatherProgress weatherProgress = ViewBindings.findChildViewById(rootView, id);
            if (weatherProgress == null) {
                break missingId;
            }
            return new WeatherShareBinding((ConstraintLayout) rootView, ivBgView, btnClose, btnSave, btnShare, weatherProgress);
        }
        // getResourceName returns the package-qualified name of the id, which the message then
        // carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
