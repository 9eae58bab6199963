/*
 * Wraps a list row that holds one ad banner and exposes the banner as a nested
 * WeatherFineAdBinding rather than a plain view. The row is either inflated from its layout or
 * bound from an existing view. bind finds the banner view by id, builds the nested binding from it
 * and returns the row binding, or throws naming the id if the banner is absent.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

public final class PlacesAdRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WeatherFineAdBinding fineAdviewWideBanner;

  private PlacesAdRowBinding(@NonNull LinearLayout rootView,
      @NonNull WeatherFineAdBinding fineAdviewWideBanner) {
    this.rootView = rootView;
    this.fineAdviewWideBanner = fineAdviewWideBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesAdRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacesAdRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the row root; if attachToParent is true, parent must
    // be non-null for the addView call.
    View root = inflater.inflate(R.layout.weatherlib_list_row_places_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacesAdRowBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, breaks out and reports its id.
    int id;
    missingId: {
      id = R.id.fine_adview_wide_banner;
      View fineAdviewWideBanner = ViewBindings.findChildViewById(rootView, id);
      if (fineAdviewWideBanner == null) {
        break missingId;
      }
      // The nested binding is created only after the lookup succeeded, so it is never handed a
      // null view.
      WeatherFineAdBinding binding_fineAdviewWideBanner = WeatherFineAdBinding.bind(fineAdviewWideBanner);

      return new PlacesAdRowBinding((LinearLayout) rootView, binding_fineAdviewWideBanner);
    }
    // Reached only through the break above, so id here is always the banner's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
