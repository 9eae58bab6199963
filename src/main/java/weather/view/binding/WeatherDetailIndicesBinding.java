package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

/**
 * Wraps the detail indices layout: a ConstraintLayout root holding a LinearLayout body and two
 * TextViews, a title and a "more" label. inflate hands the root to bind, which finds the three
 * children by id in a fixed order and throws on the first one missing. Callers then use the final
 * fields to fill the body and set the labels.
 */
public final class WeatherDetailIndicesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout llViewIndicesBody;

    @NonNull
    public final TextView tvMoreBtn;

    @NonNull
    public final TextView tvViewIndicesTitle;

    private WeatherDetailIndicesBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout llViewIndicesBody,
            @NonNull TextView tvMoreBtn,
            @NonNull TextView tvViewIndicesTitle) {
        this.rootView = rootView;
        this.llViewIndicesBody = llViewIndicesBody;
        this.tvMoreBtn = tvMoreBtn;
        this.tvViewIndicesTitle = tvViewIndicesTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherDetailIndicesBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherDetailIndicesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; when a parent is given, it is used only for layout params.
        View root = inflater.inflate(R.layout.weatherlib_detail_view_indices, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherDetailIndicesBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks to the shared error path below. id still holds the last id
        // tried, which is the one that failed.
        missingId: {
            id = R.id.ll_view_indices_body;
            LinearLayout llViewIndicesBody = ViewBindings.findChildViewById(rootView, id);
            if (llViewIndicesBody == null) {
                break missingId;
            }

            id = R.id.tv_more_btn;
            // The lookup's result type comes from the assignment, so a view with this id that is
            // not a TextView throws ClassCastException.
            TextView tvMoreBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvMoreBtn == null) {
                break missingId;
            }

            id = R.id.tv_view_indices_title;
            TextView tvViewIndicesTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvViewIndicesTitle == null) {
                break missingId;
            }

            // Reached only when all three children exist; the root must be a ConstraintLayout or
            // the cast throws.
            return new WeatherDetailIndicesBinding((ConstraintLayout) rootView, llViewIndicesBody,
                    tvMoreBtn, tvViewIndicesTitle);
        }
        // If both tv_more_btn and tv_view_indices_title are missing, only tv_more_btn is named,
        // since it is looked up first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
