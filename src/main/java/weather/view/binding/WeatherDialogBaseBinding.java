/*
 * Wraps the base dialog layout: a LinearLayout root holding two buttons, a CardView and a
 * FrameLayout that holds the dialog body. inflate passes the new root to bind. bind looks up the
 * buttons, the card and the frame by id, and throws on the first one missing. Unlike the other
 * id-based fields, the outside layout is not looked up: it is the root itself, so two fields refer
 * to one view.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

public final class WeatherDialogBaseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnDialogNegative;

    @NonNull
    public final Button btnDialogPositive;

    @NonNull
    public final CardView dialogContents;

    @NonNull
    public final LinearLayout dialogOutsideLayout;

    @NonNull
    public final FrameLayout flDialogContents;

    private WeatherDialogBaseBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnDialogNegative,
            @NonNull Button btnDialogPositive,
            @NonNull CardView dialogContents,
            @NonNull LinearLayout dialogOutsideLayout,
            @NonNull FrameLayout flDialogContents) {
        this.rootView = rootView;
        this.btnDialogNegative = btnDialogNegative;
        this.btnDialogPositive = btnDialogPositive;
        this.dialogContents = dialogContents;
        this.dialogOutsideLayout = dialogOutsideLayout;
        this.flDialogContents = flDialogContents;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherDialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached root; nothing gets parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherDialogBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root. The parent, when given,
        // only supplies layout params.
        View root = inflater.inflate(R.layout.weatherlib_dialog_view_base, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException from addView.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherDialogBaseBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block is the single exit for any missing child. id is kept current so the
        // thrower can name it.
        missingId: {
            id = R.id.btn_dialog_negative;
            Button btnDialogNegative = ViewBindings.findChildViewById(rootView, id);
            if (btnDialogNegative == null) {
                break missingId;
            }

            id = R.id.btn_dialog_positive;
            Button btnDialogPositive = ViewBindings.findChildViewById(rootView, id);
            if (btnDialogPositive == null) {
                break missingId;
            }

            id = R.id.dialog_contents;
            // The card's result type comes from this assignment, so a view with this id that is
            // not a CardView throws ClassCastException here.
            CardView dialogContents = ViewBindings.findChildViewById(rootView, id);
            if (dialogContents == null) {
                break missingId;
            }

            // The root view itself is the outside layout
            LinearLayout dialogOutsideLayout = (LinearLayout) rootView;

            // This cast comes before the last lookup, so a root that is not a LinearLayout throws
            // ClassCastException even if fl_dialog_contents is also missing.
            id = R.id.fl_dialog_contents;
            FrameLayout flDialogContents = ViewBindings.findChildViewById(rootView, id);
            if (flDialogContents == null) {
                break missingId;
            }

            // The root is passed as both rootView and dialogOutsideLayout, so getRoot() and
            // dialogOutsideLayout return the same object.
            return new WeatherDialogBaseBinding(dialogOutsideLayout, btnDialogNegative,
                    btnDialogPositive, dialogContents, dialogOutsideLayout, flDialogContents);
        }
        // Only the first missing id in the order negative button, positive button, card, frame is
        // reported.
        String missingId =
                rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
