/*
 * Binds the six required child views of the indices dialog item layout to final fields under a
 * ConstraintLayout root. inflate builds the tree from the layout resource and passes its root to
 * bind. bind searches each ID in turn and constructs the binding only once all six are found. The
 * first missing ID ends the search with a NullPointerException that names that resource.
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

/** View binding of weatherlib_dialog_indices_item.xml. */
public final class IndicesDialogItemBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvIndicesTitle;
    @NonNull
    public final TextView tvIndicesDesc;
    /**
     * viewTitleLine and viewDescLine are typed as plain View, so bind accepts a view of any class
     * under these IDs.
     */
    @NonNull
    public final View viewTitleLine;
    @NonNull
    public final View viewDescLine;
    /**
     * A ConstraintLayout Group. Setting its visibility applies to every view it references in the
     * layout, so that set can be shown or hidden in one call.
     */
    @NonNull
    public final Group groupDesc;
    @NonNull
    public final ImageView ivArrow;

    private IndicesDialogItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvIndicesTitle, @NonNull TextView tvIndicesDesc, @NonNull View viewTitleLine, @NonNull View viewDescLine, @NonNull Group groupDesc, @NonNull ImageView ivArrow) {
        this.rootView = rootView;
        this.tvIndicesTitle = tvIndicesTitle;
        this.tvIndicesDesc = tvIndicesDesc;
        this.viewTitleLine = viewTitleLine;
        this.viewDescLine = viewDescLine;
        this.groupDesc = groupDesc;
        this.ivArrow = ivArrow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's XML layout attributes are not applied as layout parameters.
     */
    @NonNull
    public static IndicesDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IndicesDialogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always false here, so the returned view is the item root rather than the
        // parent; the parent is still used to build the root's layout parameters. If
        // attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.weatherlib_dialog_indices_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IndicesDialogItemBinding bind(@NonNull View rootView) {
        // Tracks the ID being searched, so the exception after the block reports the first one
        // that was missing.
        int id;
        missingId: {
            id = R.id.tv_indices_title;
            TextView tvIndicesTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvIndicesTitle == null) {
                break missingId;
            }
            id = R.id.tv_indices_desc;
            TextView tvIndicesDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvIndicesDesc == null) {
                break missingId;
            }
            id = R.id.view_title_line;
            View viewTitleLine = ViewBindings.findChildViewById(rootView, id);
            if (viewTitleLine == null) {
                break missingId;
            }
            id = R.id.view_desc_line;
            View viewDescLine = ViewBindings.findChildViewById(rootView, id);
            if (viewDescLine == null) {
                break missingId;
            }
            id = R.id.group_desc;
            // Group is a helper view placed in the layout, so it is found by ID like the other
            // children.
            Group groupDesc = ViewBindings.findChildViewById(rootView, id);
            if (groupDesc == null) {
                break missingId;
            }
            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }
            // The root is cast only after all six children are found, so a root of the wrong class
            // fails with ClassCastException and not with the missing-view exception.
            return new IndicesDialogItemBinding((ConstraintLayout) rootView, tvIndicesTitle, tvIndicesDesc, viewTitleLine, viewDescLine, groupDesc, ivArrow);
        }
        // If iv_arrow were the only missing view, the five earlier lookups succeed, id equals
        // R.id.iv_arrow, and the message ends in a name such as <package>:id/iv_arrow.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
