/*
 * Holds typed references to the views of the indices screen layout, so callers reach each child
 * without doing their own id lookups. A caller gets an instance from either inflate overload,
 * which builds the layout and hands its root to bind, or by calling bind on a view that is already
 * inflated. bind checks every required child in a fixed order. It either returns an object with
 * every field filled or throws naming the first absent id, so a returned binding never holds a
 * null field. The error section is exposed as its own nested binding rather than as a bare view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.WeatherProgress;

/**
 * Instances come only from bind, through the private constructor, and every field is final, so the
 * references stay fixed to the views found at bind time.
 */
public final class IndicesAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bannerAdContainer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout flTitleContainer;

  /**
   * Built from the view found under layout_error, so the error block's own children are reached
   * through this nested binding rather than through lookups on the root.
   */
  @NonNull
  public final WeatherDetailErrorBinding layoutError;

  @NonNull
  public final LinearLayout llAllContainer;

  @NonNull
  public final LinearLayout llBookmarkContainer;

  @NonNull
  public final RecyclerView rvBookmark;

  @NonNull
  public final NestedScrollView svIndicesContainer;

  @NonNull
  public final TextView tvEditBtn;

  @NonNull
  public final TextView tvSortBtn;

  @NonNull
  public final WeatherProgress weatherProgress;

  private IndicesAllBinding(@NonNull ConstraintLayout rootView, @NonNull View bannerAdContainer,
      @NonNull ImageView btnBack, @NonNull LinearLayout flTitleContainer,
      @NonNull WeatherDetailErrorBinding layoutError, @NonNull LinearLayout llAllContainer,
      @NonNull LinearLayout llBookmarkContainer, @NonNull RecyclerView rvBookmark,
      @NonNull NestedScrollView svIndicesContainer, @NonNull TextView tvEditBtn,
      @NonNull TextView tvSortBtn, @NonNull WeatherProgress weatherProgress) {
    this.rootView = rootView;
    this.bannerAdContainer = bannerAdContainer;
    this.btnBack = btnBack;
    this.flTitleContainer = flTitleContainer;
    this.layoutError = layoutError;
    this.llAllContainer = llAllContainer;
    this.llBookmarkContainer = llBookmarkContainer;
    this.rvBookmark = rvBookmark;
    this.svIndicesContainer = svIndicesContainer;
    this.tvEditBtn = tvEditBtn;
    this.tvSortBtn = tvSortBtn;
    this.weatherProgress = weatherProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndicesAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no parent layout params and is left
    // unattached, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndicesAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches separately below, so bind receives the
    // layout's own root rather than the parent; parent is still passed so that layout params are
    // generated for it.
    View root = inflater.inflate(R.layout.weatherlib_activity_indices_all, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndicesAllBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its id.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call to the throw. id
    // always holds the last id tried, so after a break it is exactly the missing one; for example,
    // if btn_back is absent, id is R.id.btn_back when the break fires.
    missingId: {
      id = R.id.banner_ad_container;
      View bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.fl_title_container;
      LinearLayout flTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (flTitleContainer == null) {
        break missingId;
      }

      id = R.id.layout_error;
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      // The nested binding is created only after the null check passed, and before rv_bookmark and
      // the later ids are looked up.
      WeatherDetailErrorBinding binding_layoutError = WeatherDetailErrorBinding.bind(layoutError);

      id = R.id.ll_all_container;
      LinearLayout llAllContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAllContainer == null) {
        break missingId;
      }

      id = R.id.ll_bookmark_container;
      LinearLayout llBookmarkContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBookmarkContainer == null) {
        break missingId;
      }

      id = R.id.rv_bookmark;
      RecyclerView rvBookmark = ViewBindings.findChildViewById(rootView, id);
      if (rvBookmark == null) {
        break missingId;
      }

      id = R.id.sv_indices_container;
      NestedScrollView svIndicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (svIndicesContainer == null) {
        break missingId;
      }

      id = R.id.tv_edit_btn;
      TextView tvEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvEditBtn == null) {
        break missingId;
      }

      id = R.id.tv_sort_btn;
      TextView tvSortBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSortBtn == null) {
        break missingId;
      }

      id = R.id.weather_progress;
      WeatherProgress weatherProgress = ViewBindings.findChildViewById(rootView, id);
      if (weatherProgress == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type fails here with a
      // ClassCastException, even after every lookup has passed.
      return new IndicesAllBinding((ConstraintLayout) rootView, bannerAdContainer, btnBack,
          flTitleContainer, binding_layoutError, llAllContainer, llBookmarkContainer, rvBookmark,
          svIndicesContainer, tvEditBtn, tvSortBtn, weatherProgress);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // names the view; for example, it ends in id/tv_sort_btn when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
