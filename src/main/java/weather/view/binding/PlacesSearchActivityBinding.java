/*
 * Binds the place-search screen layout to its ConstraintLayout root and nine required children: an
 * EditText, three ImageViews, a RecyclerView, a TextView, a WeatherProgress and two plain Views.
 * inflate loads weatherlib_activity_places_search, optionally adds the root to a parent, and
 * passes it to bind. bind looks up each child by id in a fixed order. It either builds the binding
 * or throws a NullPointerException naming the first id it could not find.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.WeatherProgress;

public final class PlacesSearchActivityBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, typed as the layout's ConstraintLayout root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bannerAdContainer;

  @NonNull
  public final EditText editPlaceSearch;

  @NonNull
  public final ImageView ivPlaceBackBtn;

  @NonNull
  public final ImageView ivPlaceSearchDeleteBtn;

  @NonNull
  public final View placeLine;

  @NonNull
  public final RecyclerView placeListView;

  @NonNull
  public final ImageView placeSearchBtn;

  @NonNull
  public final TextView tvMaxHint;

  @NonNull
  public final WeatherProgress weatherProgress;

  private PlacesSearchActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bannerAdContainer, @NonNull EditText editPlaceSearch,
      @NonNull ImageView ivPlaceBackBtn, @NonNull ImageView ivPlaceSearchDeleteBtn,
      @NonNull View placeLine, @NonNull RecyclerView placeListView,
      @NonNull ImageView placeSearchBtn, @NonNull TextView tvMaxHint,
      @NonNull WeatherProgress weatherProgress) {
    this.rootView = rootView;
    this.bannerAdContainer = bannerAdContainer;
    this.editPlaceSearch = editPlaceSearch;
    this.ivPlaceBackBtn = ivPlaceBackBtn;
    this.ivPlaceSearchDeleteBtn = ivPlaceSearchDeleteBtn;
    this.placeLine = placeLine;
    this.placeListView = placeListView;
    this.placeSearchBtn = placeSearchBtn;
    this.tvMaxHint = tvMaxHint;
    this.weatherProgress = weatherProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root unattached and with no container-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacesSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag here is always false, so bind receives the inflated root and never the
    // parent.
    View root = inflater.inflate(R.layout.weatherlib_activity_places_search, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacesSearchActivityBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups run in constructor-argument order, so the first gap in that order is the one
      // reported.
      id = R.id.banner_ad_container;
      View bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.edit_place_search;
      EditText editPlaceSearch = ViewBindings.findChildViewById(rootView, id);
      if (editPlaceSearch == null) {
        break missingId;
      }

      id = R.id.iv_place_back_btn;
      ImageView ivPlaceBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceBackBtn == null) {
        break missingId;
      }

      id = R.id.iv_place_search_delete_btn;
      ImageView ivPlaceSearchDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceSearchDeleteBtn == null) {
        break missingId;
      }

      id = R.id.place_line;
      View placeLine = ViewBindings.findChildViewById(rootView, id);
      if (placeLine == null) {
        break missingId;
      }

      id = R.id.place_list_view;
      RecyclerView placeListView = ViewBindings.findChildViewById(rootView, id);
      if (placeListView == null) {
        break missingId;
      }

      id = R.id.place_search_btn;
      ImageView placeSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (placeSearchBtn == null) {
        break missingId;
      }

      id = R.id.tv_max_hint;
      TextView tvMaxHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxHint == null) {
        break missingId;
      }

      id = R.id.weather_progress;
      // The generic lookup is cast on assignment, so the view under weather_progress must be a
      // WeatherProgress or a subclass, or this throws ClassCastException.
      WeatherProgress weatherProgress = ViewBindings.findChildViewById(rootView, id);
      if (weatherProgress == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast requires the root to be a
      // ConstraintLayout.
      return new PlacesSearchActivityBinding((ConstraintLayout) rootView, bannerAdContainer,
          editPlaceSearch, ivPlaceBackBtn, ivPlaceSearchDeleteBtn, placeLine, placeListView,
          placeSearchBtn, tvMaxHint, weatherProgress);
    }
    // Example: with tv_max_hint and weather_progress both absent, id still holds tv_max_hint's id,
    // so the message names only that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
