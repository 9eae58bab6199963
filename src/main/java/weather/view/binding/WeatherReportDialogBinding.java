/*
 * Wraps the weather report dialog layout: a RelativeLayout root holding a close TextView, a
 * LinearLayout content area, an inner RelativeLayout outside layout, a FrameLayout for web content
 * and a ProgressBar. inflate builds the tree and passes its root to bind. bind finds all five
 * children by id in a fixed order and throws on the first absent one. Unlike the base dialog
 * binding, dialogOutsideLayout here comes from its own id lookup under the root rather than being
 * the root.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

public final class WeatherReportDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView btnWeatherReportClose;

    @NonNull
    public final LinearLayout dialogContents;

    @NonNull
    public final RelativeLayout dialogOutsideLayout;

    @NonNull
    public final FrameLayout flWebContainer;

    @NonNull
    public final ProgressBar progress;

    private WeatherReportDialogBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView btnWeatherReportClose,
            @NonNull LinearLayout dialogContents,
            @NonNull RelativeLayout dialogOutsideLayout,
            @NonNull FrameLayout flWebContainer,
            @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.btnWeatherReportClose = btnWeatherReportClose;
        this.dialogContents = dialogContents;
        this.dialogOutsideLayout = dialogOutsideLayout;
        this.flWebContainer = flWebContainer;
        this.progress = progress;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherReportDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives no parent, so the root is returned unattached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherReportDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes the inflater return the layout root. A given parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.weatherlib_dialog_weather_report, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true; a null parent then throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherReportDialogBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks here to the error path, with id holding the failed id.
        missingId: {
            id = R.id.btn_weather_report_close;
            TextView btnWeatherReportClose = ViewBindings.findChildViewById(rootView, id);
            if (btnWeatherReportClose == null) {
                break missingId;
            }

            id = R.id.dialog_contents;
            LinearLayout dialogContents = ViewBindings.findChildViewById(rootView, id);
            if (dialogContents == null) {
                break missingId;
            }

            id = R.id.dialog_outside_layout;
            // The outside layout is found by id like any other child, so the layout must contain a
            // dialog_outside_layout view of type RelativeLayout.
            RelativeLayout dialogOutsideLayout = ViewBindings.findChildViewById(rootView, id);
            if (dialogOutsideLayout == null) {
                break missingId;
            }

            id = R.id.fl_web_container;
            FrameLayout flWebContainer = ViewBindings.findChildViewById(rootView, id);
            if (flWebContainer == null) {
                break missingId;
            }

            id = R.id.progress;
            // A view with this id that is not a ProgressBar throws ClassCastException instead of
            // the missing-view error.
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; the root must be a RelativeLayout for
            // this cast.
            return new WeatherReportDialogBinding((RelativeLayout) rootView, btnWeatherReportClose,
                    dialogContents, dialogOutsideLayout, flWebContainer, progress);
        }
        // Lookups run from the close button through to progress, so only the earliest missing id
        // appears in the message, for example one ending in ":id/fl_web_container".
        String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
