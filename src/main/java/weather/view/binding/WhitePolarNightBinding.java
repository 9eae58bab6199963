/*
 * Binds the white-polar-night detail layout to its LinearLayout root, one ImageView and two
 * TextViews. It can be inflated on its own from weatherlib_detail_view_white_polar_night.
 * WeatherIndexBinding also passes an included view straight to bind.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

public final class WhitePolarNightBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a LinearLayout, which the cast in bind requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivWhitePolarIcon;

  @NonNull
  public final TextView tvSunTitle;

  @NonNull
  public final TextView tvWhitePolar;

  private WhitePolarNightBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivWhitePolarIcon, @NonNull TextView tvSunTitle,
      @NonNull TextView tvWhitePolar) {
    this.rootView = rootView;
    this.ivWhitePolarIcon = ivWhitePolarIcon;
    this.tvSunTitle = tvSunTitle;
    this.tvWhitePolar = tvWhitePolar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhitePolarNightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhitePolarNightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag here is always false, so bind receives this layout's root. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.weatherlib_detail_view_white_polar_night, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhitePolarNightBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Checked in the order iv_white_polar_icon, tv_sun_title, tv_white_polar; the first absent
      // one is the one named.
      id = R.id.iv_white_polar_icon;
      ImageView ivWhitePolarIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWhitePolarIcon == null) {
        break missingId;
      }

      id = R.id.tv_sun_title;
      TextView tvSunTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSunTitle == null) {
        break missingId;
      }

      id = R.id.tv_white_polar;
      TextView tvWhitePolar = ViewBindings.findChildViewById(rootView, id);
      if (tvWhitePolar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. When reached through WeatherIndexBinding, that root
      // is the view with id layout_weather_white_polar_night.
      return new WhitePolarNightBinding((LinearLayout) rootView, ivWhitePolarIcon, tvSunTitle,
          tvWhitePolar);
    }
    // Example: if tv_sun_title and tv_white_polar are both missing, id still holds tv_sun_title's
    // id, so only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
