/*
 * Gives typed access to the child views of the weatherlib_view_notify_time_picker layout: the
 * WheelPicker fields wpAmPm, wpHour and wpMinute, and the EditText fields etHour and etMinute.
 * Both inflate overloads inflate the layout and pass its root to bind. bind looks up each child by
 * ID in a fixed order and stops at the first one it cannot find, throwing an exception that names
 * that ID. The root view must be a LinearLayout, because bind casts it to one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.WheelPicker;

/** View binding of weatherlib_view_notify_time_picker.xml. */
public final class NotifyTimePickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final WheelPicker wpAmPm;
    @NonNull
    public final WheelPicker wpHour;
    @NonNull
    public final WheelPicker wpMinute;
    @NonNull
    public final EditText etHour;
    @NonNull
    public final EditText etMinute;

    private NotifyTimePickerBinding(@NonNull LinearLayout rootView, @NonNull WheelPicker wpAmPm, @NonNull WheelPicker wpHour, @NonNull WheelPicker wpMinute, @NonNull EditText etHour, @NonNull EditText etMinute) {
        this.rootView = rootView;
        this.wpAmPm = wpAmPm;
        this.wpHour = wpHour;
        this.wpMinute = wpMinute;
        this.etHour = etHour;
        this.etMinute = etMinute;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotifyTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotifyTimePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent set to false, so parent only supplies layout params;
        // attaching is done by addView below. Passing attachToParent as true therefore needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.weatherlib_view_notify_time_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotifyTimePickerBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before the lookup, so a break out of this block leaves id
        // naming the view that was not found.
        missingId: {
            id = R.id.wp_am_pm;
            WheelPicker wpAmPm = ViewBindings.findChildViewById(rootView, id);
            if (wpAmPm == null) {
                break missingId;
            }
            id = R.id.wp_hour;
            WheelPicker wpHour = ViewBindings.findChildViewById(rootView, id);
            if (wpHour == null) {
                break missingId;
            }
            id = R.id.wp_minute;
            WheelPicker wpMinute = ViewBindings.findChildViewById(rootView, id);
            if (wpMinute == null) {
                break missingId;
            }
            id = R.id.et_hour;
            EditText etHour = ViewBindings.findChildViewById(rootView, id);
            if (etHour == null) {
                break missingId;
            }
            id = R.id.et_minute;
            EditText etMinute = ViewBindings.findChildViewById(rootView, id);
            if (etMinute == null) {
                break missingId;
            }
            // Reached only when all five lookups succeed. The cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new NotifyTimePickerBinding((LinearLayout) rootView, wpAmPm, wpHour, wpMinute, etHour, etMinute);
        }
        // Converts the int ID into its full resource name, in the package:id/entry form, so the
        // message names the missing view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
