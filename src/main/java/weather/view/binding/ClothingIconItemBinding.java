/*
 * Holds references to the image and text of a clothing item row. Inflating goes through bind, as
 * does binding an existing view. bind finds both children by id or throws, naming the first one
 * missing.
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

/**
 * Clothing icon + text row view binding
 */
public final class ClothingIconItemBinding implements ViewBinding {
    /**
     * Set by casting the view passed to bind, so the row's top view must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivClothing;

    @NonNull
    public final TextView tvClothing;

    private ClothingIconItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivClothing, @NonNull TextView tvClothing) {
        this.rootView = rootView;
        this.ivClothing = ivClothing;
        this.tvClothing = tvClothing;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClothingIconItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClothingIconItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the item's own root is returned and searched. The parent
        // only lends layout params.
        View root = inflater.inflate(R.layout.weatherlib_item_clothing_icon, parent, false);
        // attachToParent true with a null parent throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClothingIconItemBinding bind(@NonNull View rootView) {
        // Set to iv_clothing and then tv_clothing before each search. After a break it identifies
        // the view that was not found.
        int id;
        missingId: {
            id = R.id.iv_clothing;
            ImageView ivClothing = ViewBindings.findChildViewById(rootView, id);
            if (ivClothing == null) {
                break missingId;
            }

            id = R.id.tv_clothing;
            TextView tvClothing = ViewBindings.findChildViewById(rootView, id);
            if (tvClothing == null) {
                break missingId;
            }

            return new ClothingIconItemBinding((ConstraintLayout) rootView, ivClothing,
                    tvClothing);
        }
        // Only a failed lookup reaches this line. The id's resource name is put into the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
