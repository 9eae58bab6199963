/*
 * Binds the six required child views of the indices list row layout to final fields under a
 * ConstraintLayout root. inflate builds the row from the layout resource and hands it to bind.
 * bind looks up each ID in a fixed order and calls the private constructor only when every lookup
 * succeeds. Otherwise it throws a NullPointerException naming the first ID that was not found.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;

/** View binding of weatherlib_list_row_indices_item.xml. */
public final class IndicesItemBinding implements ViewBinding {
    /**
     * Exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivIndicesIcon;
    @NonNull
    public final TextView tvIndicesTitle;
    @NonNull
    public final TextView tvIndicesValue;
    /**
     * ivIndicesFavorites and ivIndicesMoveBtn are distinct ImageView references; bind finds each
     * under its own ID and does not relate them to one another.
     */
    @NonNull
    public final ImageView ivIndicesFavorites;
    @NonNull
    public final ImageView ivIndicesMoveBtn;
    /**
     * A ConstraintLayout Group. Its visibility setting applies to the views it references in the
     * layout.
     */
    @NonNull
    public final Group groupIcon;

    /**
     * Reachable only through bind, which passes each argument after confirming it is non-null.
     */
    private IndicesItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIndicesIcon, @NonNull TextView tvIndicesTitle, @NonNull TextView tvIndicesValue, @NonNull ImageView ivIndicesFavorites, @NonNull ImageView ivIndicesMoveBtn, @NonNull Group groupIcon) {
        this.rootView = rootView;
        this.ivIndicesIcon = ivIndicesIcon;
        this.tvIndicesTitle = tvIndicesTitle;
        this.tvIndicesValue = tvIndicesValue;
        this.ivIndicesFavorites = ivIndicesFavorites;
        this.ivIndicesMoveBtn = ivIndicesMoveBtn;
        this.groupIcon = groupIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a container, so the root's XML layout attributes are not applied.
     */
    @NonNull
    public static IndicesItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IndicesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflated row as the returned view, so bind gets the row root;
        // the parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.weatherlib_list_row_indices_item, parent, false);
        // A true flag with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IndicesItemBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks here and skips every later search, so at most one missing ID is
        // ever reported.
        missingId: {
            id = R.id.iv_indices_icon;
            // A view under this ID that is not an ImageView fails with ClassCastException at this
            // assignment instead of returning null.
            ImageView ivIndicesIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIndicesIcon == null) {
                break missingId;
            }
            id = R.id.tv_indices_title;
            TextView tvIndicesTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvIndicesTitle == null) {
                break missingId;
            }
            id = R.id.tv_indices_value;
            TextView tvIndicesValue = ViewBindings.findChildViewById(rootView, id);
            if (tvIndicesValue == null) {
                break missingId;
            }
            id = R.id.iv_indices_favorites;
            ImageView ivIndicesFavorites = ViewBindings.findChildViewById(rootView, id);
            if (ivIndicesFavorites == null) {
                break missingId;
            }
            id = R.id.iv_indices_move_btn;
            ImageView ivIndicesMoveBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivIndicesMoveBtn == null) {
                break missingId;
            }
            id = R.id.group_icon;
            Group groupIcon = ViewBindings.findChildViewById(rootView, id);
            if (groupIcon == null) {
                break missingId;
            }
            // The ConstraintLayout cast of the root is the last step, after all six child lookups
            // have passed.
            return new IndicesItemBinding((ConstraintLayout) rootView, ivIndicesIcon, tvIndicesTitle, tvIndicesValue, ivIndicesFavorites, ivIndicesMoveBtn, groupIcon);
        }
        // If tv_indices_value is missing, the two lookups before it succeed, id is left at
        // R.id.tv_indices_value, and the message names that resource; the three IDs after it are
        // never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
