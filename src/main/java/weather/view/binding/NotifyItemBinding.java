/*
 * Binds one notify-item row layout to typed fields. The inflate methods inflate the row and pass
 * its root to bind. bind looks up the div view, the switch and two text views under that root, in
 * order, and stores them in a new instance. A lookup that finds nothing ends bind with a
 * NullPointerException naming the ID, so an instance always holds all four views.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

public final class NotifyItemBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot. A row root that is not a ConstraintLayout makes bind
     * throw ClassCastException, but only after all four lookups pass.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View div;

    @NonNull
    public final SwitchCompat switchNotify;

    @NonNull
    public final AppCompatTextView tvLocationName;

    @NonNull
    public final AppCompatTextView tvNotifyTime;

    private NotifyItemBinding(@NonNull ConstraintLayout rootView, @NonNull View div,
            @NonNull SwitchCompat switchNotify, @NonNull AppCompatTextView tvLocationName,
            @NonNull AppCompatTextView tvNotifyTime) {
        this.rootView = rootView;
        this.div = div;
        this.switchNotify = switchNotify;
        this.tvLocationName = tvLocationName;
        this.tvNotifyTime = tvNotifyTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotifyItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotifyItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters, since attachToRoot is false. Adding happens next
        // and only on request. A null parent with attachToParent true throws in addView.
        View root = inflater.inflate(R.layout.weatherlib_list_row_notify_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotifyItemBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's ID.
        int id;
        missingId: {
            id = R.id.div;
            // findChildViewById returns null when no view under rootView carries the ID, and that
            // null triggers the break.
            View div = ViewBindings.findChildViewById(rootView, id);
            if (div == null) {
                break missingId;
            }

            id = R.id.switch_notify;
            SwitchCompat switchNotify = ViewBindings.findChildViewById(rootView, id);
            if (switchNotify == null) {
                break missingId;
            }

            id = R.id.tv_location_name;
            AppCompatTextView tvLocationName = ViewBindings.findChildViewById(rootView, id);
            if (tvLocationName == null) {
                break missingId;
            }

            id = R.id.tv_notify_time;
            AppCompatTextView tvNotifyTime = ViewBindings.findChildViewById(rootView, id);
            if (tvNotifyTime == null) {
                break missingId;
            }

            return new NotifyItemBinding((ConstraintLayout) rootView, div, switchNotify,
                    tvLocationName, tvNotifyTime);
        }
        // Runs only after a break. If tv_location_name is missing, the message names that ID even
        // when tv_notify_time is missing too, because the checks stop at the first gap.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
