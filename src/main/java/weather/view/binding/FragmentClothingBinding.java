/*
 * Holds typed references to the views of the clothing fragment layout, so callers can reach them
 * without repeated lookups. The inflate overloads build the view tree from the layout resource and
 * hand its root to bind. bind looks up each required child by ID in a fixed order and, once all
 * are found, passes them to the private constructor. Three of the children are wrapped in their
 * own ClothingIconItemBinding, so this binding nests three sub-bindings. A missing child stops the
 * search at that point and raises a NullPointerException that names the resource ID.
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

/** View binding of weatherlib_fragment_clothing.xml. */
public final class FragmentClothingBinding implements ViewBinding {
    /**
     * Root of the inflated tree. It is kept private and exposed only through getRoot, which
     * narrows the ViewBinding return type to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Every field is final and set once by the constructor, so an instance always points at the
     * same view objects; a different tree needs a new binding.
     */
    @NonNull
    public final ImageView ivWeatherIcon;
    @NonNull
    public final TextView tvWeatherText;
    @NonNull
    public final TextView tvCurTemp;
    @NonNull
    public final TextView tvTempUnit;
    @NonNull
    public final TextView tvMinTemp;
    @NonNull
    public final TextView tvMaxTemp;
    @NonNull
    public final TextView tvSensibleTemp;
    @NonNull
    public final TextView tvTempCompare;
    @NonNull
    public final TextView tvClothingInfo;
    /**
     * Sub-binding for the first included icon item. Its own fields are filled by
     * ClothingIconItemBinding.bind on the view found under layout_icon1, not by lookups in this
     * class.
     */
    @NonNull
    public final ClothingIconItemBinding layoutIcon1;
    @NonNull
    public final ClothingIconItemBinding layoutIcon2;
    @NonNull
    public final ClothingIconItemBinding layoutIcon3;

    /**
     * Private, so instances come only from bind, which has found every argument in the tree before
     * calling it.
     */
    private FragmentClothingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivWeatherIcon, @NonNull TextView tvWeatherText, @NonNull TextView tvCurTemp, @NonNull TextView tvTempUnit, @NonNull TextView tvMinTemp, @NonNull TextView tvMaxTemp, @NonNull TextView tvSensibleTemp, @NonNull TextView tvTempCompare, @NonNull TextView tvClothingInfo, @NonNull ClothingIconItemBinding layoutIcon1, @NonNull ClothingIconItemBinding layoutIcon2, @NonNull ClothingIconItemBinding layoutIcon3) {
        this.rootView = rootView;
        this.ivWeatherIcon = ivWeatherIcon;
        this.tvWeatherText = tvWeatherText;
        this.tvCurTemp = tvCurTemp;
        this.tvTempUnit = tvTempUnit;
        this.tvMinTemp = tvMinTemp;
        this.tvMaxTemp = tvMaxTemp;
        this.tvSensibleTemp = tvSensibleTemp;
        this.tvTempCompare = tvTempCompare;
        this.tvClothingInfo = tvClothingInfo;
        this.layoutIcon1 = layoutIcon1;
        this.layoutIcon2 = layoutIcon2;
        this.layoutIcon3 = layoutIcon3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout attributes on the XML root are not turned into layout
     * parameters; use the three-argument form when the container is known.
     */
    @NonNull
    public static FragmentClothingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentClothingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout parameters for the root, but
        // attachment is always false here. With attachment the inflater would return the parent,
        // so adding the view below keeps the layout's own root as the argument to bind.
        View root = inflater.inflate(R.layout.weatherlib_fragment_clothing, parent, false);
        // When attachToParent is true the parent must be non-null, because addView is then called
        // on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentClothingBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. It is assigned before each search so that, after
        // a break, it still names the view that was not found.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping the remaining searches and
        // the constructor and reaching the exception below.
        missingId: {
            id = R.id.iv_weather_icon;
            // findChildViewById searches the descendants of rootView and returns null when none
            // has the ID. The result is assigned to the declared type, so a view of another class
            // under this ID fails with ClassCastException rather than null.
            ImageView ivWeatherIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivWeatherIcon == null) {
                break missingId;
            }
            id = R.id.tv_weather_text;
            TextView tvWeatherText = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherText == null) {
                break missingId;
            }
            id = R.id.tv_cur_temp;
            TextView tvCurTemp = ViewBindings.findChildViewById(rootView, id);
            if (tvCurTemp == null) {
                break missingId;
            }
            id = R.id.tv_temp_unit;
            TextView tvTempUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvTempUnit == null) {
                break missingId;
            }
            id = R.id.tv_min_temp;
            TextView tvMinTemp = ViewBindings.findChildViewById(rootView, id);
            if (tvMinTemp == null) {
                break missingId;
            }
            id = R.id.tv_max_temp;
            TextView tvMaxTemp = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxTemp == null) {
                break missingId;
            }
            id = R.id.tv_sensible_temp;
            TextView tvSensibleTemp = ViewBindings.findChildViewById(rootView, id);
            if (tvSensibleTemp == null) {
                break missingId;
            }
            id = R.id.tv_temp_compare;
            TextView tvTempCompare = ViewBindings.findChildViewById(rootView, id);
            if (tvTempCompare == null) {
                break missingId;
            }
            id = R.id.tv_clothing_info;
            TextView tvClothingInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvClothingInfo == null) {
                break missingId;
            }
            id = R.id.layout_icon1;
            View layoutIcon1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutIcon1 == null) {
                break missingId;
            }
            // The included item is bound right after it is found, before the next lookup, so an
            // exception from ClothingIconItemBinding.bind propagates from here and layout_icon2
            // and layout_icon3 are not checked.
            ClothingIconItemBinding binding_layoutIcon1 = ClothingIconItemBinding.bind(layoutIcon1);
            id = R.id.layout_icon2;
            View layoutIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutIcon2 == null) {
                break missingId;
            }
            ClothingIconItemBinding binding_layoutIcon2 = ClothingIconItemBinding.bind(layoutIcon2);
            id = R.id.layout_icon3;
            View layoutIcon3 = ViewBindings.findChildViewById(rootView, id);
            if (layoutIcon3 == null) {
                break missingId;
            }
            ClothingIconItemBinding binding_layoutIcon3 = ClothingIconItemBinding.bind(layoutIcon3);
            // The cast needs the layout root to be a ConstraintLayout. Any other root class throws
            // ClassCastException here, even though every child was found.
            return new FragmentClothingBinding((ConstraintLayout) rootView, ivWeatherIcon, tvWeatherText, tvCurTemp, tvTempUnit, tvMinTemp, tvMaxTemp, tvSensibleTemp, tvTempCompare, tvClothingInfo, binding_layoutIcon1, binding_layoutIcon2, binding_layoutIcon3);
        }
        // If tv_min_temp is absent, id still equals R.id.tv_min_temp and the message ends with a
        // name such as <package>:id/tv_min_temp. getResourceName throws
        // Resources.NotFoundException for an ID these resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
