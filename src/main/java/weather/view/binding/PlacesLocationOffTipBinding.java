/*
 * Binds a list row layout whose LinearLayout root is the only view exposed; no child is looked up.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantatix.fineadscreensdk.R;

import java.util.Objects;

public final class PlacesLocationOffTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PlacesLocationOffTipBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesLocationOffTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacesLocationOffTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.weatherlib_list_row_places_location_off_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacesLocationOffTipBinding bind(@NonNull View rootView) {
    // With no child ids to check, a null root is the only failure caught here, reported as
    // NullPointerException with message rootView; a root that is not a LinearLayout throws
    // ClassCastException on the next line.
    Objects.requireNonNull(rootView, "rootView");

    return new PlacesLocationOffTipBinding((LinearLayout) rootView);
  }
}
