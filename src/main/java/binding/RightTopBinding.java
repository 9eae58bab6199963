/*
 * Binds a layout whose LinearLayout root holds one address TextView. The inflate overloads inflate
 * the layout unattached, add it to the parent when asked, and hand the root to bind. bind finds
 * the TextView by id or throws with the id's resource name.
 */
package binding;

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

/** View binding of fassdk_view_screen_weather_top.xml. */
public final class RightTopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvRightTopAddress;

    private RightTopBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRightTopAddress) {
        this.rootView = rootView;
        this.tvRightTopAddress = tvRightTopAddress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RightTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RightTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root itself rather than the parent,
        // and addView below attaches it when requested. A non-null parent is required when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fassdk_view_screen_weather_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RightTopBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of the block leaves id set to the view that was not found, and the code
        // after the block puts its resource name in the exception message.
        missingId: {
            id = R.id.tv_right_top_address;
            TextView tvRightTopAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvRightTopAddress == null) {
                break missingId;
            }
            // The cast requires the layout root to be a LinearLayout.
            return new RightTopBinding((LinearLayout) rootView, tvRightTopAddress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
