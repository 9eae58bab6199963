/*
 * Gives typed access to the single address text view of a place-search list row, built either by
 * inflating the row layout or by binding an existing row view. bind returns an object only when
 * that text view is found, and otherwise throws naming its id.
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

public final class PlaceSearchRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPlaceSearchAddress;

  private PlaceSearchRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPlaceSearchAddress) {
    this.rootView = rootView;
    this.tvPlaceSearchAddress = tvPlaceSearchAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceSearchRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false leave the row unattached and without parent layout params; a list
    // adapter would normally use the three-argument form instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceSearchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the row root, not the parent, reaches bind; when
    // attachToParent is true the parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.weatherlib_list_row_place_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceSearchRowBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, breaks out and reports its id.
    int id;
    missingId: {
      id = R.id.tv_place_search_address;
      TextView tvPlaceSearchAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceSearchAddress == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new PlaceSearchRowBinding((LinearLayout) rootView, tvPlaceSearchAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
