/*
 * Binds the empty-row layout for the places list to its LinearLayout root and its single TextView.
 * inflate loads weatherlib_list_row_places_empty and hands the root to bind, which fails at once
 * when tv_place_empty is absent.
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

public final class PlacesEmptyRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPlaceEmpty;

  private PlacesEmptyRowBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPlaceEmpty) {
    this.rootView = rootView;
    this.tvPlaceEmpty = tvPlaceEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesEmptyRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacesEmptyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the branch below, so bind receives the row itself and not the parent.
    // A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.weatherlib_list_row_places_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacesEmptyRowBinding bind(@NonNull View rootView) {
    int id = R.id.tv_place_empty;
    TextView tvPlaceEmpty = ViewBindings.findChildViewById(rootView, id);
    if (tvPlaceEmpty == null) {
      // There is only one lookup, so no labeled block is needed, and the message always names
      // tv_place_empty.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new PlacesEmptyRowBinding((LinearLayout) rootView, tvPlaceEmpty);
  }
}
