/*
 * Binds a popup layout with a LinearLayout root and five text views numbered 1 to 5. bind looks
 * each one up by ID and only then builds the instance, so every public field is non-null. Both
 * inflate overloads create the tree from the layout resource and pass its root to bind.
 */
package weather.view.binding;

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

/** View binding of weatherlib_popup_wind_grade.xml. */
public final class PopupWindGradeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvPopupWindGrade1;
    @NonNull
    public final TextView tvPopupWindGrade2;
    @NonNull
    public final TextView tvPopupWindGrade3;
    @NonNull
    public final TextView tvPopupWindGrade4;
    @NonNull
    public final TextView tvPopupWindGrade5;

    /**
     * Only reachable from bind, which guarantees that each argument was found.
     */
    private PopupWindGradeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPopupWindGrade1, @NonNull TextView tvPopupWindGrade2, @NonNull TextView tvPopupWindGrade3, @NonNull TextView tvPopupWindGrade4, @NonNull TextView tvPopupWindGrade5) {
        this.rootView = rootView;
        this.tvPopupWindGrade1 = tvPopupWindGrade1;
        this.tvPopupWindGrade2 = tvPopupWindGrade2;
        this.tvPopupWindGrade3 = tvPopupWindGrade3;
        this.tvPopupWindGrade4 = tvPopupWindGrade4;
        this.tvPopupWindGrade5 = tvPopupWindGrade5;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root's layout_ attributes are not turned into LayoutParams.
     */
    @NonNull
    public static PopupWindGradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and adds the root to parent separately with addView. parent must be
     * non-null when attachToParent is true, or addView throws.
     */
    @NonNull
    public static PopupWindGradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.weatherlib_popup_wind_grade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run from grade1 to grade5 and stop at the first miss, leaving id on that view's ID.
     * With grade3 and grade5 both absent, the exception names grade3. A view of the wrong type
     * under one of these IDs throws ClassCastException instead.
     */
    @NonNull
    public static PopupWindGradeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_popup_wind_grade1;
            TextView tvPopupWindGrade1 = ViewBindings.findChildViewById(rootView, id);
            if (tvPopupWindGrade1 == null) {
                break missingId;
            }
            id = R.id.tv_popup_wind_grade2;
            TextView tvPopupWindGrade2 = ViewBindings.findChildViewById(rootView, id);
            if (tvPopupWindGrade2 == null) {
                break missingId;
            }
            id = R.id.tv_popup_wind_grade3;
            TextView tvPopupWindGrade3 = ViewBindings.findChildViewById(rootView, id);
            if (tvPopupWindGrade3 == null) {
                break missingId;
            }
            id = R.id.tv_popup_wind_grade4;
            TextView tvPopupWindGrade4 = ViewBindings.findChildViewById(rootView, id);
            if (tvPopupWindGrade4 == null) {
                break missingId;
            }
            id = R.id.tv_popup_wind_grade5;
            TextView tvPopupWindGrade5 = ViewBindings.findChildViewById(rootView, id);
            if (tvPopupWindGrade5 == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout, and only after all five
            // lookups pass.
            return new PopupWindGradeBinding((LinearLayout) rootView, tvPopupWindGrade1, tvPopupWindGrade2, tvPopupWindGrade3, tvPopupWindGrade4, tvPopupWindGrade5);
        }
        // getResourceName gives the readable name of the missing ID that goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
