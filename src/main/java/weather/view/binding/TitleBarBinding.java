/*
 * Gives typed access to a title bar holding an address text and a clock text with its container,
 * either by inflating the title bar layout or by binding an existing view. bind checks the three
 * children in order and returns an object only if all of them are found. Otherwise it throws with
 * the resource name of the first missing child.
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

public final class TitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTitleClockContainer;

  @NonNull
  public final TextView tvTitleAddressTv;

  @NonNull
  public final TextView tvTitleClock;

  private TitleBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTitleClockContainer, @NonNull TextView tvTitleAddressTv,
      @NonNull TextView tvTitleClock) {
    this.rootView = rootView;
    this.llTitleClockContainer = llTitleClockContainer;
    this.tvTitleAddressTv = tvTitleAddressTv;
    this.tvTitleClock = tvTitleClock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false leave the bar unattached and without parent layout params, so the
    // caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind receives the bar root rather than the parent; parent
    // is passed only for layout params here, and for addView below.
    View root = inflater.inflate(R.layout.weatherlib_detail_view_title_bar, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its id.
    int id;
    // For example, if ll_title_clock_container is present but tv_title_address_tv is not, the
    // break fires with id set to the address view's id, and tv_title_clock is never looked up.
    missingId: {
      id = R.id.ll_title_clock_container;
      LinearLayout llTitleClockContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTitleClockContainer == null) {
        break missingId;
      }

      id = R.id.tv_title_address_tv;
      TextView tvTitleAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAddressTv == null) {
        break missingId;
      }

      id = R.id.tv_title_clock;
      TextView tvTitleClock = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleClock == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException after all three
      // lookups have passed.
      return new TitleBarBinding((LinearLayout) rootView, llTitleClockContainer, tvTitleAddressTv,
          tvTitleClock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
