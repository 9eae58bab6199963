/*
 * Binds a saved-places list row to typed fields for its ConstraintLayout root and thirteen
 * required children: a Barrier, two ImageButtons, an ImageView, two LinearLayouts, six TextViews
 * and one plain View. inflate loads weatherlib_list_row_places without attaching it, adds it to
 * the parent if asked, and passes the row to bind. bind resolves each child by id in the
 * constructor's argument order. The binding is built only if every lookup succeeds; otherwise a
 * NullPointerException carries the resource name of the first id that was not found.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

public final class PlacesRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageButton btnSavePlacesDelete;

  @NonNull
  public final View divSavePlaces;

  @NonNull
  public final ImageButton ibtnSavePlacesHome;

  @NonNull
  public final ImageView ivSavePlacesWeatherIcon;

  @NonNull
  public final LinearLayout llSavePlacesDustContainer;

  @NonNull
  public final LinearLayout llSavePlacesWeatherStateContainer;

  @NonNull
  public final TextView tvSavePlacesCur;

  @NonNull
  public final TextView tvSavePlacesDust;

  @NonNull
  public final TextView tvSavePlacesDustTitle;

  @NonNull
  public final TextView tvSavePlacesName;

  @NonNull
  public final TextView tvSavePlacesTemperature;

  @NonNull
  public final TextView tvSavePlacesTime;

  private PlacesRowBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageButton btnSavePlacesDelete, @NonNull View divSavePlaces,
      @NonNull ImageButton ibtnSavePlacesHome, @NonNull ImageView ivSavePlacesWeatherIcon,
      @NonNull LinearLayout llSavePlacesDustContainer,
      @NonNull LinearLayout llSavePlacesWeatherStateContainer, @NonNull TextView tvSavePlacesCur,
      @NonNull TextView tvSavePlacesDust, @NonNull TextView tvSavePlacesDustTitle,
      @NonNull TextView tvSavePlacesName, @NonNull TextView tvSavePlacesTemperature,
      @NonNull TextView tvSavePlacesTime) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnSavePlacesDelete = btnSavePlacesDelete;
    this.divSavePlaces = divSavePlaces;
    this.ibtnSavePlacesHome = ibtnSavePlacesHome;
    this.ivSavePlacesWeatherIcon = ivSavePlacesWeatherIcon;
    this.llSavePlacesDustContainer = llSavePlacesDustContainer;
    this.llSavePlacesWeatherStateContainer = llSavePlacesWeatherStateContainer;
    this.tvSavePlacesCur = tvSavePlacesCur;
    this.tvSavePlacesDust = tvSavePlacesDust;
    this.tvSavePlacesDustTitle = tvSavePlacesDustTitle;
    this.tvSavePlacesName = tvSavePlacesName;
    this.tvSavePlacesTemperature = tvSavePlacesTemperature;
    this.tvSavePlacesTime = tvSavePlacesTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row gets no container-derived layout parameters and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is always false. Attachment happens below, so bind receives the
    // row itself whatever attachToParent is.
    View root = inflater.inflate(R.layout.weatherlib_list_row_places, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacesRowBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Each break leaves id holding the id of the lookup that failed, which the code after the
      // block turns into a name.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_save_places_delete;
      // findChildViewById is generic, so the assignment casts the found view. A view under
      // btn_save_places_delete that is not an ImageButton throws ClassCastException here, not the
      // missing-view exception.
      ImageButton btnSavePlacesDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePlacesDelete == null) {
        break missingId;
      }

      id = R.id.div_save_places;
      View divSavePlaces = ViewBindings.findChildViewById(rootView, id);
      if (divSavePlaces == null) {
        break missingId;
      }

      id = R.id.ibtn_save_places_home;
      ImageButton ibtnSavePlacesHome = ViewBindings.findChildViewById(rootView, id);
      if (ibtnSavePlacesHome == null) {
        break missingId;
      }

      id = R.id.iv_save_places_weather_icon;
      ImageView ivSavePlacesWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSavePlacesWeatherIcon == null) {
        break missingId;
      }

      id = R.id.ll_save_places_dust_container;
      LinearLayout llSavePlacesDustContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSavePlacesDustContainer == null) {
        break missingId;
      }

      id = R.id.ll_save_places_weather_state_container;
      // Every lookup searches under the same rootView, so all thirteen children must belong to
      // this row's tree.
      LinearLayout llSavePlacesWeatherStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSavePlacesWeatherStateContainer == null) {
        break missingId;
      }

      id = R.id.tv_save_places_cur;
      TextView tvSavePlacesCur = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePlacesCur == null) {
        break missingId;
      }

      id = R.id.tv_save_places_dust;
      TextView tvSavePlacesDust = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePlacesDust == null) {
        break missingId;
      }

      id = R.id.tv_save_places_dust_title;
      TextView tvSavePlacesDustTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePlacesDustTitle == null) {
        break missingId;
      }

      id = R.id.tv_save_places_name;
      TextView tvSavePlacesName = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePlacesName == null) {
        break missingId;
      }

      id = R.id.tv_save_places_temperature;
      TextView tvSavePlacesTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePlacesTemperature == null) {
        break missingId;
      }

      id = R.id.tv_save_places_time;
      TextView tvSavePlacesTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePlacesTime == null) {
        break missingId;
      }

      // Reached only with all thirteen found. The cast requires the row root to be a
      // ConstraintLayout.
      return new PlacesRowBinding((ConstraintLayout) rootView, barrier, btnSavePlacesDelete,
          divSavePlaces, ibtnSavePlacesHome, ivSavePlacesWeatherIcon, llSavePlacesDustContainer,
          llSavePlacesWeatherStateContainer, tvSavePlacesCur, tvSavePlacesDust,
          tvSavePlacesDustTitle, tvSavePlacesName, tvSavePlacesTemperature, tvSavePlacesTime);
    }
    // Example: if only tv_save_places_dust and tv_save_places_time are absent, the block breaks at
    // tv_save_places_dust, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
