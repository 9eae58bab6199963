/*
 * Holds typed references to the views of the fine dust map layout: a RelativeLayout root with a
 * map, a search card with an edit field and a button, a back button, a list and a bottom sheet
 * container. The inflate methods build the view tree and hand it to bind. bind looks up each child
 * in a fixed order and either returns a binding holding all of them or throws, naming the first
 * one it could not find. Every field is final and set once in the private constructor, so a
 * binding always holds the views it was built from.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.google.android.gms.maps.MapView;

public final class MapViewFineDustBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout weatherMapBottomSheetContainer;

  @NonNull
  public final ImageView weatherMapDustBackBtn;

  @NonNull
  public final RecyclerView weatherMapDustListRv;

  /**
   * A Google Maps MapView. This class calls none of its lifecycle methods.
   */
  @NonNull
  public final MapView weatherMapDustMv;

  @NonNull
  public final ImageView weatherMapDustSearchBtn;

  @NonNull
  public final CardView weatherMapDustSearchCard;

  @NonNull
  public final EditText weatherMapDustSearchEdit;

  private MapViewFineDustBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout weatherMapBottomSheetContainer,
      @NonNull ImageView weatherMapDustBackBtn, @NonNull RecyclerView weatherMapDustListRv,
      @NonNull MapView weatherMapDustMv, @NonNull ImageView weatherMapDustSearchBtn,
      @NonNull CardView weatherMapDustSearchCard, @NonNull EditText weatherMapDustSearchEdit) {
    this.rootView = rootView;
    this.weatherMapBottomSheetContainer = weatherMapBottomSheetContainer;
    this.weatherMapDustBackBtn = weatherMapDustBackBtn;
    this.weatherMapDustListRv = weatherMapDustListRv;
    this.weatherMapDustMv = weatherMapDustMv;
    this.weatherMapDustSearchBtn = weatherMapDustSearchBtn;
    this.weatherMapDustSearchCard = weatherMapDustSearchCard;
    this.weatherMapDustSearchEdit = weatherMapDustSearchEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapViewFineDustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapViewFineDustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which bind needs.
    // Attaching happens separately below, and it throws if attachToParent is true but parent is
    // null.
    View root = inflater.inflate(R.layout.weatherlib_map_view_fine_dust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapViewFineDustBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it still names the view that
    // was missing.
    int id;
    // This is a labeled block. Each break skips the return and falls through to the throw after
    // the block; the method only returns from inside the block once every lookup has succeeded.
    missingId: {
      id = R.id.weather_map_bottom_sheet_container;
      // findChildViewById searches the root's descendants. Its generic result is cast to the
      // declared type, so a view with this id but of another class fails with ClassCastException
      // rather than reaching the break.
      FrameLayout weatherMapBottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (weatherMapBottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.weather_map_dust_back_btn;
      ImageView weatherMapDustBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (weatherMapDustBackBtn == null) {
        break missingId;
      }

      id = R.id.weather_map_dust_list_rv;
      RecyclerView weatherMapDustListRv = ViewBindings.findChildViewById(rootView, id);
      if (weatherMapDustListRv == null) {
        break missingId;
      }

      id = R.id.weather_map_dust_mv;
      MapView weatherMapDustMv = ViewBindings.findChildViewById(rootView, id);
      if (weatherMapDustMv == null) {
        break missingId;
      }

      id = R.id.weather_map_dust_search_btn;
      ImageView weatherMapDustSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (weatherMapDustSearchBtn == null) {
        break missingId;
      }

      id = R.id.weather_map_dust_search_card;
      CardView weatherMapDustSearchCard = ViewBindings.findChildViewById(rootView, id);
      if (weatherMapDustSearchCard == null) {
        break missingId;
      }

      id = R.id.weather_map_dust_search_edit;
      EditText weatherMapDustSearchEdit = ViewBindings.findChildViewById(rootView, id);
      if (weatherMapDustSearchEdit == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout root is not a RelativeLayout.
      return new MapViewFineDustBinding((RelativeLayout) rootView,
          weatherMapBottomSheetContainer, weatherMapDustBackBtn, weatherMapDustListRv,
          weatherMapDustMv, weatherMapDustSearchBtn, weatherMapDustSearchCard,
          weatherMapDustSearchEdit);
    }
    // Example: if the first six lookups succeed and weather_map_dust_search_edit is absent, id
    // still equals R.id.weather_map_dust_search_edit, and the message ends in
    // id/weather_map_dust_search_edit. getResourceName returns the name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
