/*
 * Inflates or wraps a detail layout and exposes its ConstraintLayout root with four required
 * children: two ImageViews and two TextViews. Creation always goes through bind, which resolves
 * the four IDs in order and throws a NullPointerException naming the first one it cannot find.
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

/** View binding of weatherlib_detail_view_clothing.xml. */
public final class ClothingContainerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivClothing;
    @NonNull
    public final TextView tvClothingDes;
    @NonNull
    public final TextView tvClothingList;
    @NonNull
    public final ImageView ivArrow;

    /**
     * Private, so that instances come only from bind after every view has been checked.
     */
    private ClothingContainerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClothing, @NonNull TextView tvClothingDes, @NonNull TextView tvClothingList, @NonNull ImageView ivArrow) {
        this.rootView = rootView;
        this.ivClothing = ivClothing;
        this.tvClothingDes = tvClothingDes;
        this.tvClothingList = tvClothingList;
        this.ivArrow = ivArrow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClothingContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClothingContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for layout params but never attached by the inflater itself; the
        // addView call below is the only attachment.
        View root = inflater.inflate(R.layout.weatherlib_detail_view_clothing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClothingContainerBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block acts as a single exit for all four failures; breaking leaves id at the
        // view that was not found.
        missingId: {
            id = R.id.iv_clothing;
            ImageView ivClothing = ViewBindings.findChildViewById(rootView, id);
            if (ivClothing == null) {
                break missingId;
            }
            id = R.id.tv_clothing_des;
            TextView tvClothingDes = ViewBindings.findChildViewById(rootView, id);
            if (tvClothingDes == null) {
                break missingId;
            }
            id = R.id.tv_clothing_list;
            TextView tvClothingList = ViewBindings.findChildViewById(rootView, id);
            if (tvClothingList == null) {
                break missingId;
            }
            // The iv_arrow ID is also used by the basic info container binding, but the search is
            // limited to this rootView, so each binding gets the view from its own tree.
            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }
            return new ClothingContainerBinding((ConstraintLayout) rootView, ivClothing, tvClothingDes, tvClothingList, ivArrow);
        }
        // Example: with ivClothing present but tv_clothing_des absent, id holds the
        // tv_clothing_des ID here, and its full resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
