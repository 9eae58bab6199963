/*
 * Gives typed access to the map bottom sheet layout: a CoordinatorLayout root with a
 * RelativeLayout container, a ViewPager2, a RecyclerView and a FrameLayout slide button. inflate
 * creates the hierarchy detached, attaches it itself when asked, and bind collects the four
 * children by id, failing with NullPointerException on the first id that is absent.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lantatix.fineadscreensdk.R;

public final class MapBottomSheetBinding implements ViewBinding {
  /**
   * bind casts the incoming view to CoordinatorLayout only after the four lookups succeed.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout bottomSheetContainer;

  @NonNull
  public final ViewPager2 bottomSheetPager;

  @NonNull
  public final RecyclerView bottomSheetRecycler;

  @NonNull
  public final FrameLayout bottomSheetSlideBtn;

  private MapBottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout bottomSheetContainer, @NonNull ViewPager2 bottomSheetPager,
      @NonNull RecyclerView bottomSheetRecycler, @NonNull FrameLayout bottomSheetSlideBtn) {
    this.rootView = rootView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.bottomSheetPager = bottomSheetPager;
    this.bottomSheetRecycler = bottomSheetRecycler;
    this.bottomSheetSlideBtn = bottomSheetSlideBtn;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as this layout's root, which
    // bind requires; a true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.weatherlib_map_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_sheet_container;
      // Each lookup searches under rootView by id; the break jumps past the constructor with id
      // still holding the id that failed.
      RelativeLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_pager;
      ViewPager2 bottomSheetPager = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetPager == null) {
        break missingId;
      }

      // If bottom_sheet_pager is present but bottom_sheet_recycler is not, id equals
      // R.id.bottom_sheet_recycler when the block exits, and the message names that id.
      id = R.id.bottom_sheet_recycler;
      RecyclerView bottomSheetRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetRecycler == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_slide_btn;
      FrameLayout bottomSheetSlideBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSlideBtn == null) {
        break missingId;
      }

      return new MapBottomSheetBinding((CoordinatorLayout) rootView, bottomSheetContainer,
          bottomSheetPager, bottomSheetRecycler, bottomSheetSlideBtn);
    }
    // Only reached through a break, since a successful pass returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
