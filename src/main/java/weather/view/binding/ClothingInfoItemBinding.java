/*
 * Holds a clothing info item layout: a ConstraintLayout root with a temperature divider, three
 * clothing icons and two text views. inflate loads the layout without attaching, optionally adds
 * it to the parent, then calls bind, which finds the six children by id one after another and
 * throws NullPointerException naming the first one missing, so a returned binding holds all six.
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

public final class ClothingInfoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divTemperature;

  @NonNull
  public final ImageView ivClothingIcon1;

  @NonNull
  public final ImageView ivClothingIcon2;

  @NonNull
  public final ImageView ivClothingIcon3;

  @NonNull
  public final TextView tvClothing;

  @NonNull
  public final TextView tvTemperature;

  /**
   * Private, so instances come only from bind, after every lookup has found a view.
   */
  private ClothingInfoItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divTemperature,
      @NonNull ImageView ivClothingIcon1, @NonNull ImageView ivClothingIcon2,
      @NonNull ImageView ivClothingIcon3, @NonNull TextView tvClothing,
      @NonNull TextView tvTemperature) {
    this.rootView = rootView;
    this.divTemperature = divTemperature;
    this.ivClothingIcon1 = ivClothingIcon1;
    this.ivClothingIcon2 = ivClothingIcon2;
    this.ivClothingIcon3 = ivClothingIcon3;
    this.tvClothing = tvClothing;
    this.tvTemperature = tvTemperature;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClothingInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClothingInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the binding for the item itself even when attached, since attachment goes through
    // addView rather than the inflater; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.weatherlib_dialog_clothing_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClothingInfoItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.div_temperature;
      View divTemperature = ViewBindings.findChildViewById(rootView, id);
      if (divTemperature == null) {
        break missingId;
      }

      id = R.id.iv_clothing_icon1;
      // findChildViewById is generic, so a view found under this id that is not an ImageView fails
      // with ClassCastException at this assignment, not with the missing-view message.
      ImageView ivClothingIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivClothingIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_clothing_icon2;
      ImageView ivClothingIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivClothingIcon2 == null) {
        break missingId;
      }

      // Order matters for the message: if both iv_clothing_icon3 and tv_temperature are missing,
      // the exception names iv_clothing_icon3 and the later lookups never run.
      id = R.id.iv_clothing_icon3;
      ImageView ivClothingIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivClothingIcon3 == null) {
        break missingId;
      }

      id = R.id.tv_clothing;
      TextView tvClothing = ViewBindings.findChildViewById(rootView, id);
      if (tvClothing == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      // The root is cast only after all six lookups pass, so a root that is not a ConstraintLayout
      // throws ClassCastException rather than the missing-view error.
      return new ClothingInfoItemBinding((ConstraintLayout) rootView, divTemperature,
          ivClothingIcon1, ivClothingIcon2, ivClothingIcon3, tvClothing, tvTemperature);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
