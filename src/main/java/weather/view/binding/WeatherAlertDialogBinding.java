/*
 * Wraps the alert dialog layout: a LinearLayout root and one message TextView. inflate builds the
 * view tree and hands its root to bind, which looks up the TextView by id and throws if it is
 * absent.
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

public final class WeatherAlertDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDialogAlertMsg;

    private WeatherAlertDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvDialogAlertMsg) {
        this.rootView = rootView;
        this.tvDialogAlertMsg = tvDialogAlertMsg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is never attached by the inflater itself. Attaching, if requested, happens next
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.weatherlib_dialog_view_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherAlertDialogBinding bind(@NonNull View rootView) {
        int id;
        // The single lookup still uses the labelled block so a miss falls through to the shared
        // error path with id set.
        missingId: {
            id = R.id.tv_dialog_alert_msg;
            TextView tvDialogAlertMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogAlertMsg == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; a different root type throws
            // ClassCastException.
            return new WeatherAlertDialogBinding((LinearLayout) rootView, tvDialogAlertMsg);
        }
        // Thrown only when tv_dialog_alert_msg is absent, with its full resource name in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
