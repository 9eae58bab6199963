/*
 * Binds the views of one place list row: bind looks up ten required child views by ID under a
 * ConstraintLayout root and passes them to a private constructor, so every public field is
 * non-null once an instance exists. Both inflate overloads build the view tree from the layout
 * resource and then hand its root to bind, so all three entry points end in the same checks.
 * Instances hold no state beyond these final view references.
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

/** View binding of weatherlib_list_row_place_item.xml. */
public final class PlaceItemBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvAddress;
    @NonNull
    public final TextView tvRealTimeTag;
    @NonNull
    public final TextView tvAddPlaceBtn;
    @NonNull
    public final TextView tvDeleteBtn;
    @NonNull
    public final TextView tvGradePm10;
    @NonNull
    public final TextView tvGradePm25;
    @NonNull
    public final TextView tvTemp;
    @NonNull
    public final ImageView ivGradePm10;
    @NonNull
    public final ImageView ivGradePm25;
    @NonNull
    public final ImageView ivWeatherIcon;

    /**
     * Private so that only bind can build an instance, and only after every lookup has succeeded.
     */
    private PlaceItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAddress, @NonNull TextView tvRealTimeTag, @NonNull TextView tvAddPlaceBtn, @NonNull TextView tvDeleteBtn, @NonNull TextView tvGradePm10, @NonNull TextView tvGradePm25, @NonNull TextView tvTemp, @NonNull ImageView ivGradePm10, @NonNull ImageView ivGradePm25, @NonNull ImageView ivWeatherIcon) {
        this.rootView = rootView;
        this.tvAddress = tvAddress;
        this.tvRealTimeTag = tvRealTimeTag;
        this.tvAddPlaceBtn = tvAddPlaceBtn;
        this.tvDeleteBtn = tvDeleteBtn;
        this.tvGradePm10 = tvGradePm10;
        this.tvGradePm25 = tvGradePm25;
        this.tvTemp = tvTemp;
        this.ivGradePm10 = ivGradePm10;
        this.ivGradePm25 = ivGradePm25;
        this.ivWeatherIcon = ivWeatherIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes produce no LayoutParams and
     * whoever adds the root later must supply them.
     */
    @NonNull
    public static PlaceItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false even when attachToParent is true, so parent only supplies
     * LayoutParams and addView does the attaching. Passing attachToParent true with a null parent
     * fails with a NullPointerException at addView.
     */
    @NonNull
    public static PlaceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.weatherlib_list_row_place_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Walks the IDs in a fixed order, and each id is assigned before its lookup so that after a
     * break it still holds the first view that was not found. For example, if tv_real_time_tag and
     * tv_temp are both absent, the message names tv_real_time_tag. A view that exists under an ID
     * but is not the declared type fails with ClassCastException at its assignment.
     */
    @NonNull
    public static PlaceItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_address;
            TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }
            id = R.id.tv_real_time_tag;
            TextView tvRealTimeTag = ViewBindings.findChildViewById(rootView, id);
            if (tvRealTimeTag == null) {
                break missingId;
            }
            id = R.id.tv_add_place_btn;
            TextView tvAddPlaceBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvAddPlaceBtn == null) {
                break missingId;
            }
            id = R.id.tv_delete_btn;
            TextView tvDeleteBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteBtn == null) {
                break missingId;
            }
            id = R.id.tv_grade_pm10;
            TextView tvGradePm10 = ViewBindings.findChildViewById(rootView, id);
            if (tvGradePm10 == null) {
                break missingId;
            }
            id = R.id.tv_grade_pm25;
            TextView tvGradePm25 = ViewBindings.findChildViewById(rootView, id);
            if (tvGradePm25 == null) {
                break missingId;
            }
            id = R.id.tv_temp;
            TextView tvTemp = ViewBindings.findChildViewById(rootView, id);
            if (tvTemp == null) {
                break missingId;
            }
            id = R.id.iv_grade_pm10;
            ImageView ivGradePm10 = ViewBindings.findChildViewById(rootView, id);
            if (ivGradePm10 == null) {
                break missingId;
            }
            id = R.id.iv_grade_pm25;
            ImageView ivGradePm25 = ViewBindings.findChildViewById(rootView, id);
            if (ivGradePm25 == null) {
                break missingId;
            }
            id = R.id.iv_weather_icon;
            ImageView ivWeatherIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivWeatherIcon == null) {
                break missingId;
            }
            // The root itself must be a ConstraintLayout, or this cast throws ClassCastException
            // after all child lookups have passed.
            return new PlaceItemBinding((ConstraintLayout) rootView, tvAddress, tvRealTimeTag, tvAddPlaceBtn, tvDeleteBtn, tvGradePm10, tvGradePm25, tvTemp, ivGradePm10, ivGradePm25, ivWeatherIcon);
        }
        // Reached only through a break. getResourceName turns the integer ID into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
