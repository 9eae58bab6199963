/*
 * Binds the places tip list row: a LinearLayout root and one tip TextView. inflate builds the row
 * detached, adds it to the parent when asked, and passes it to bind, which needs tv_place_tip to
 * be present.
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

public final class PlacesTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPlaceTip;

  private PlacesTipBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPlaceTip) {
    this.rootView = rootView;
    this.tvPlaceTip = tvPlaceTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacesTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so root stays the row itself; a null parent with attachToParent
    // true throws NullPointerException.
    View root = inflater.inflate(R.layout.weatherlib_list_row_places_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacesTipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_place_tip;
      // A missing tv_place_tip breaks out with id set to it, giving a message that names that id;
      // a view of another type under it throws ClassCastException instead.
      TextView tvPlaceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceTip == null) {
        break missingId;
      }

      return new PlacesTipBinding((LinearLayout) rootView, tvPlaceTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
