/*
 * Holds the place delete dialog layout, a LinearLayout root with one message TextView. inflate
 * loads it detached, attaches by hand if asked, and calls bind, which requires the message view
 * and otherwise throws NullPointerException naming its id.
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

public final class PlaceDeleteDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvWeatherDialogDeleteMsg;

  private PlaceDeleteDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvWeatherDialogDeleteMsg) {
    this.rootView = rootView;
    this.tvWeatherDialogDeleteMsg = tvWeatherDialogDeleteMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceDeleteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceDeleteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always this layout's root; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.weatherlib_dialog_place_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceDeleteDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_weather_dialog_delete_msg;
      // The only required child; when it is absent, id still holds
      // R.id.tv_weather_dialog_delete_msg as the block exits.
      TextView tvWeatherDialogDeleteMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherDialogDeleteMsg == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after the lookup, so another root type throws
      // ClassCastException.
      return new PlaceDeleteDialogBinding((LinearLayout) rootView, tvWeatherDialogDeleteMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
