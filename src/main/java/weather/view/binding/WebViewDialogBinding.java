/*
 * Wraps a dialog layout made of a ConstraintLayout root, a FrameLayout container and a
 * ProgressBar. Callers get the binding from inflate, which inflates the layout and hands its root
 * to bind, or from bind directly. bind fails fast with a NullPointerException naming the first
 * missing id, and checks the container before the progress bar.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;

/** View binding of weatherlib_dialog_web_view.xml. */
public final class WebViewDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout flWebContainer;
    @NonNull
    public final ProgressBar progress;

    /**
     * Fields are final and set only here, so a binding keeps referring to the same views for its
     * whole life.
     */
    private WebViewDialogBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flWebContainer, @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.flWebContainer = flWebContainer;
        this.progress = progress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebViewDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebViewDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the root take layout params from parent
        // without being added twice; addView below does the attaching when asked.
        View root = inflater.inflate(R.layout.weatherlib_dialog_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fl_web_container;
            FrameLayout flWebContainer = ViewBindings.findChildViewById(rootView, id);
            if (flWebContainer == null) {
                break missingId;
            }
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            // The cast fails with ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new WebViewDialogBinding((ConstraintLayout) rootView, flWebContainer, progress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
