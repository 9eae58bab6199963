/*
 * Wraps the ad container layout's FrameLayout root and three child views in typed fields. inflate
 * loads the layout detached, adds it to the parent by hand when asked, and passes the root to
 * bind, which looks up each child by id and throws NullPointerException naming the first id it
 * cannot find. WeatherMapBinding also calls bind on its banner container view.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

public final class AdContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View adBannerContainer;

  @NonNull
  public final LinearLayout adEmpty;

  @NonNull
  public final TextView tvAdEmpty;

  private AdContainerBinding(@NonNull FrameLayout rootView, @NonNull View adBannerContainer,
      @NonNull LinearLayout adEmpty, @NonNull TextView tvAdEmpty) {
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.adEmpty = adEmpty;
    this.tvAdEmpty = tvAdEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root stays the layout's own root for bind; attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.weatherlib_ad_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ad_banner_container;
      View adBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.ad_empty;
      LinearLayout adEmpty = ViewBindings.findChildViewById(rootView, id);
      if (adEmpty == null) {
        break missingId;
      }

      id = R.id.tv_ad_empty;
      TextView tvAdEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvAdEmpty == null) {
        break missingId;
      }

      return new AdContainerBinding((FrameLayout) rootView, adBannerContainer, adEmpty, tvAdEmpty);
    }
    // Reached only by a break; getResourceName gives the id's full package:type/name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
