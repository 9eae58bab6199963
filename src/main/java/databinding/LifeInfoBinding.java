/*
 * Binds the views of one life-info card layout to typed fields. inflate builds the layout,
 * attaches it if asked, and then calls bind. bind looks up each of seven child views by id and
 * returns a binding that holds them and the root, or throws naming the first id it could not find.
 * The fields are final and set once, so a binding reflects the view tree as it was when bind ran.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;

/** View binding of weatherlib_view_life_info_item.xml. */
public final class LifeInfoBinding implements ViewBinding {
    /**
     * The root must be a LinearLayout; bind casts it without checking.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CardView cardLifeInfoContainer;
    @NonNull
    public final ImageView ivLifeInfoIcon;
    @NonNull
    public final TextView tvLifeInfoValue;
    @NonNull
    public final TextView tvLifeInfoName;
    @NonNull
    public final FrameLayout flLifeWindIconContainer;
    @NonNull
    public final ImageView ivLifeInfoWindBottomIcon;
    @NonNull
    public final ImageView ivLifeInfoWindCenterIcon;

    /**
     * Reached only from bind, after all seven lookups have succeeded.
     */
    private LifeInfoBinding(@NonNull LinearLayout rootView, @NonNull CardView cardLifeInfoContainer, @NonNull ImageView ivLifeInfoIcon, @NonNull TextView tvLifeInfoValue, @NonNull TextView tvLifeInfoName, @NonNull FrameLayout flLifeWindIconContainer, @NonNull ImageView ivLifeInfoWindBottomIcon, @NonNull ImageView ivLifeInfoWindCenterIcon) {
        this.rootView = rootView;
        this.cardLifeInfoContainer = cardLifeInfoContainer;
        this.ivLifeInfoIcon = ivLifeInfoIcon;
        this.tvLifeInfoValue = tvLifeInfoValue;
        this.tvLifeInfoName = tvLifeInfoName;
        this.flLifeWindIconContainer = flLifeWindIconContainer;
        this.ivLifeInfoWindBottomIcon = ivLifeInfoWindBottomIcon;
        this.ivLifeInfoWindCenterIcon = ivLifeInfoWindCenterIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LifeInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout parameters from XML are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LifeInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and then added by hand when asked. A null parent together
        // with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.weatherlib_view_life_info_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LifeInfoBinding bind(@NonNull View rootView) {
        // Holds the id of the latest lookup, so the error can name the view that was missing.
        int id;
        // The labeled block lets any failed lookup jump straight to the error after it.
        missingId: {
            id = R.id.card_life_info_container;
            // Searches the root's descendants, not the root itself.
            CardView cardLifeInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardLifeInfoContainer == null) {
                break missingId;
            }
            id = R.id.iv_life_info_icon;
            ImageView ivLifeInfoIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivLifeInfoIcon == null) {
                break missingId;
            }
            id = R.id.tv_life_info_value;
            TextView tvLifeInfoValue = ViewBindings.findChildViewById(rootView, id);
            if (tvLifeInfoValue == null) {
                break missingId;
            }
            id = R.id.tv_life_info_name;
            TextView tvLifeInfoName = ViewBindings.findChildViewById(rootView, id);
            if (tvLifeInfoName == null) {
                break missingId;
            }
            id = R.id.fl_life_wind_icon_container;
            FrameLayout flLifeWindIconContainer = ViewBindings.findChildViewById(rootView, id);
            if (flLifeWindIconContainer == null) {
                break missingId;
            }
            id = R.id.iv_life_info_wind_bottom_icon;
            ImageView ivLifeInfoWindBottomIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivLifeInfoWindBottomIcon == null) {
                break missingId;
            }
            id = R.id.iv_life_info_wind_center_icon;
            ImageView ivLifeInfoWindCenterIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivLifeInfoWindCenterIcon == null) {
                break missingId;
            }
            // Reached only when all seven views were found.
            return new LifeInfoBinding((LinearLayout) rootView, cardLifeInfoContainer, ivLifeInfoIcon, tvLifeInfoValue, tvLifeInfoName, flLifeWindIconContainer, ivLifeInfoWindBottomIcon, ivLifeInfoWindCenterIcon);
        }
        // getResourceName gives the package-qualified name of the missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
