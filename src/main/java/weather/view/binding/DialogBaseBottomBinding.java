/*
 * Binds the views of the weatherlib_dialog_base_bottom layout to typed fields, so callers reach
 * them without doing their own lookups. Both inflate overloads produce the root view and pass it
 * to bind. bind looks up seven children by ID, casts the root to FrameLayout and passes everything
 * to the private constructor. A missing child ends in a NullPointerException that names it, so a
 * finished binding never holds a null field.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.WeatherProgress;

public final class DialogBaseBottomBinding implements ViewBinding {

    /**
     * This is the same object as dialogOutsideLayout, because bind passes the root for both, and
     * getRoot returns it.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout btnSlide;
    @NonNull
    public final LinearLayout dialogContents;
    /**
     * This is not a child lookup but the inflated root itself, so anything done to it also affects
     * what getRoot() returns.
     */
    @NonNull
    public final FrameLayout dialogOutsideLayout;
    @NonNull
    public final ImageView ivBtnClose;
    /**
     * Both ad containers are typed as plain View, so the layout may declare any widget type under
     * these IDs without a cast failing.
     */
    @NonNull
    public final View layoutBottomAdContainer;
    @NonNull
    public final View layoutTopAdContainer;
    @NonNull
    public final LinearLayout llDialogContainer;
    @NonNull
    public final WeatherProgress weatherProgress;

    private DialogBaseBottomBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout btnSlide,
            @NonNull LinearLayout dialogContents, @NonNull FrameLayout dialogOutsideLayout,
            @NonNull ImageView ivBtnClose, @NonNull View layoutBottomAdContainer,
            @NonNull View layoutTopAdContainer, @NonNull LinearLayout llDialogContainer,
            @NonNull WeatherProgress weatherProgress) {
        this.rootView = rootView;
        this.btnSlide = btnSlide;
        this.dialogContents = dialogContents;
        this.dialogOutsideLayout = dialogOutsideLayout;
        this.ivBtnClose = ivBtnClose;
        this.layoutBottomAdContainer = layoutBottomAdContainer;
        this.layoutTopAdContainer = layoutTopAdContainer;
        this.llDialogContainer = llDialogContainer;
        this.weatherProgress = weatherProgress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBaseBottomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBaseBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView afterwards means the inflater uses parent only to
        // build layout params. When attachToParent is true, parent must be non-null, because
        // addView is called on it.
        View root = inflater.inflate(R.layout.weatherlib_dialog_base_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBaseBottomBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the ID in id before the lookup, so a break leaves id set to the first
        // view found missing. For example, if btn_slide exists but dialog_contents does not, the
        // message names dialog_contents and the later lookups never run.
        missingId: {
            id = R.id.btn_slide;
            FrameLayout btnSlide = ViewBindings.findChildViewById(rootView, id);
            if (btnSlide == null) {
                break missingId;
            }

            id = R.id.dialog_contents;
            LinearLayout dialogContents = ViewBindings.findChildViewById(rootView, id);
            if (dialogContents == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException before the
            // remaining lookups run.
            FrameLayout dialogOutsideLayout = (FrameLayout) rootView;

            id = R.id.iv_btn_close;
            ImageView ivBtnClose = ViewBindings.findChildViewById(rootView, id);
            if (ivBtnClose == null) {
                break missingId;
            }

            id = R.id.layout_bottom_ad_container;
            View layoutBottomAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomAdContainer == null) {
                break missingId;
            }

            id = R.id.layout_top_ad_container;
            View layoutTopAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutTopAdContainer == null) {
                break missingId;
            }

            id = R.id.ll_dialog_container;
            LinearLayout llDialogContainer = ViewBindings.findChildViewById(rootView, id);
            if (llDialogContainer == null) {
                break missingId;
            }

            id = R.id.weather_progress;
            WeatherProgress weatherProgress = ViewBindings.findChildViewById(rootView, id);
            if (weatherProgress == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded, so every argument here is non-null.
            return new DialogBaseBottomBinding((FrameLayout) rootView, btnSlide, dialogContents,
                    dialogOutsideLayout, ivBtnClose, layoutBottomAdContainer, layoutTopAdContainer,
                    llDialogContainer, weatherProgress);
        }
        // getResourceName turns the numeric ID left in id back into its resource name for the
        // error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
