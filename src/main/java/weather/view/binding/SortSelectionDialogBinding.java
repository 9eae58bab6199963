/*
 * Binds the sort selection dialog layout, a NestedScrollView holding three TextViews, to typed
 * final fields. The inflate methods create the tree and delegate to bind. bind looks up the three
 * items in order and throws NullPointerException naming the first one that is absent.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

public final class SortSelectionDialogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView tvSortItem1;

  @NonNull
  public final TextView tvSortItem2;

  @NonNull
  public final TextView tvSortItem3;

  private SortSelectionDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView tvSortItem1, @NonNull TextView tvSortItem2,
      @NonNull TextView tvSortItem3) {
    this.rootView = rootView;
    this.tvSortItem1 = tvSortItem1;
    this.tvSortItem2 = tvSortItem2;
    this.tvSortItem3 = tvSortItem3;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SortSelectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is not done by the inflater, so the layout root is what gets bound. attachToParent
    // set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.weatherlib_dialog_sort_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortSelectionDialogBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the error message after the block can report it.
    int id;
    // A break jumps to the throw with id still set to the item being searched. For example, if
    // tv_sort_item_2 is missing, tv_sort_item_3 is never looked up and the message ends in
    // id/tv_sort_item_2.
    missingId: {
      id = R.id.tv_sort_item_1;
      TextView tvSortItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSortItem1 == null) {
        break missingId;
      }

      id = R.id.tv_sort_item_2;
      TextView tvSortItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSortItem2 == null) {
        break missingId;
      }

      id = R.id.tv_sort_item_3;
      TextView tvSortItem3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSortItem3 == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws ClassCastException even though
      // all three items were found.
      return new SortSelectionDialogBinding((NestedScrollView) rootView, tvSortItem1, tvSortItem2,
          tvSortItem3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
