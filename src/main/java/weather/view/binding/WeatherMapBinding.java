/*
 * Binds the weather map screen layout: a ConstraintLayout root holding an included ad container,
 * two dividers, a tab bar with three tab texts, a content frame and a WeatherProgress view.
 * inflate loads the layout detached, attaches by hand when asked, and passes the root to bind.
 * bind checks each id in order and nests an AdContainerBinding built from the banner container
 * view, so a missing view in either layout stops construction with NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.WeatherProgress;

public final class WeatherMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view; its getRoot is the view found under
   * banner_ad_container.
   */
  @NonNull
  public final AdContainerBinding bannerAdContainer;

  @NonNull
  public final View divBanner;

  @NonNull
  public final View divTab;

  @NonNull
  public final LinearLayout llTabContainer;

  /**
   * Not looked up by id: bind assigns the root itself, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout relativeLayout3;

  @NonNull
  public final FrameLayout weatherMapContentContainer;

  @NonNull
  public final TextView weatherMapTabDust;

  @NonNull
  public final TextView weatherMapTabNationwide;

  @NonNull
  public final TextView weatherMapTabRadar;

  @NonNull
  public final WeatherProgress weatherProgress;

  private WeatherMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdContainerBinding bannerAdContainer, @NonNull View divBanner, @NonNull View divTab,
      @NonNull LinearLayout llTabContainer, @NonNull ConstraintLayout relativeLayout3,
      @NonNull FrameLayout weatherMapContentContainer, @NonNull TextView weatherMapTabDust,
      @NonNull TextView weatherMapTabNationwide, @NonNull TextView weatherMapTabRadar,
      @NonNull WeatherProgress weatherProgress) {
    this.rootView = rootView;
    this.bannerAdContainer = bannerAdContainer;
    this.divBanner = divBanner;
    this.divTab = divTab;
    this.llTabContainer = llTabContainer;
    this.relativeLayout3 = relativeLayout3;
    this.weatherMapContentContainer = weatherMapContentContainer;
    this.weatherMapTabDust = weatherMapTabDust;
    this.weatherMapTabNationwide = weatherMapTabNationwide;
    this.weatherMapTabRadar = weatherMapTabRadar;
    this.weatherProgress = weatherProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below so root remains this layout's root; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.weatherlib_activity_weather_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.banner_ad_container;
      View bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }
      // Runs before the remaining lookups: if a view inside the ad container is missing,
      // AdContainerBinding.bind throws its own exception naming that inner id, even when
      // div_banner is missing too. It also casts the container to FrameLayout.
      AdContainerBinding bannerAdContainerBinding = AdContainerBinding.bind(bannerAdContainer);

      id = R.id.div_banner;
      View divBanner = ViewBindings.findChildViewById(rootView, id);
      if (divBanner == null) {
        break missingId;
      }

      id = R.id.div_tab;
      View divTab = ViewBindings.findChildViewById(rootView, id);
      if (divTab == null) {
        break missingId;
      }

      id = R.id.ll_tab_container;
      LinearLayout llTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTabContainer == null) {
        break missingId;
      }

      // Casting the root here means a root that is not a ConstraintLayout throws
      // ClassCastException before weather_map_content_container is checked.
      ConstraintLayout relativeLayout3 = (ConstraintLayout) rootView;

      id = R.id.weather_map_content_container;
      FrameLayout weatherMapContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (weatherMapContentContainer == null) {
        break missingId;
      }

      id = R.id.weather_map_tab_dust;
      TextView weatherMapTabDust = ViewBindings.findChildViewById(rootView, id);
      if (weatherMapTabDust == null) {
        break missingId;
      }

      id = R.id.weather_map_tab_nationwide;
      TextView weatherMapTabNationwide = ViewBindings.findChildViewById(rootView, id);
      if (weatherMapTabNationwide == null) {
        break missingId;
      }

      id = R.id.weather_map_tab_radar;
      TextView weatherMapTabRadar = ViewBindings.findChildViewById(rootView, id);
      if (weatherMapTabRadar == null) {
        break missingId;
      }

      // Last check: with every earlier id present, a missing weather_progress leaves id set to
      // R.id.weather_progress for the message.
      id = R.id.weather_progress;
      WeatherProgress weatherProgress = ViewBindings.findChildViewById(rootView, id);
      if (weatherProgress == null) {
        break missingId;
      }

      // Reached only when all nine lookups and the nested bind succeed.
      return new WeatherMapBinding((ConstraintLayout) rootView, bannerAdContainerBinding, divBanner,
          divTab, llTabContainer, relativeLayout3, weatherMapContentContainer, weatherMapTabDust,
          weatherMapTabNationwide, weatherMapTabRadar, weatherProgress);
    }
    // Reached only through a break from this method's own lookups; failures inside the nested bind
    // propagate directly from AdContainerBinding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
