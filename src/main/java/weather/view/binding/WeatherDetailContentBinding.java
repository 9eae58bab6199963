/*
 * Binds the weather detail content layout, whose ConstraintLayout root holds animation, forecast,
 * fine dust, map, news, ad and source text views, to typed fields. Nine included sections are
 * wrapped in their own binding classes by calling that class's bind on the child that was found.
 * So a view missing inside a section fails in that section's bind, while a missing section or
 * plain view fails here. The inflate methods create the tree and delegate to bind, which walks the
 * ids in a fixed order and stops at the first missing one. Once construction returns, every field
 * is final and set.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.PastWeatherView;
import com.valdavia.weatherlibrary.view.WeatherAnimationView;
import com.valdavia.weatherlibrary.view.WeatherCommonCardView;
import com.valdavia.weatherlibrary.view.WeatherDetailFineDustView;
import com.valdavia.weatherlibrary.view.WeatherDetailMiddleForecastView;
import com.valdavia.weatherlibrary.view.WeatherLifeInfoView;

public final class WeatherDetailContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView. bind takes it from the root itself rather than from a
   * lookup, so it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout activityMainContainer;

  @NonNull
  public final WeatherAnimationView animationView;

  /**
   * A nested binding for a section. BasicInfoContainerBinding.bind had already resolved that
   * section's inner views before this object was built.
   */
  @NonNull
  public final BasicInfoContainerBinding basicInfoContainer;

  @NonNull
  public final ClothingContainerBinding clothingContainer;

  @NonNull
  public final WeatherDetailFineDustView dustContainer;

  /**
   * Declared as a plain View, so any view class carrying the filter id satisfies the lookup. The
   * same holds for gradientBg.
   */
  @NonNull
  public final View filter;

  @NonNull
  public final View gradientBg;

  @NonNull
  public final WeatherIndexBinding indexContainer;

  @NonNull
  public final WeatherLifeInfoView lifeInfo;

  @NonNull
  public final LinearLayout llWeatherLogo;

  @NonNull
  public final MapContainerBinding mapContainer;

  @NonNull
  public final WeatherDetailMiddleForecastView midForecastContainer;

  @NonNull
  public final WeatherCommonCardView middleWideAdContainer;

  @NonNull
  public final WeatherNewsDetailBinding newsContainer;

  @NonNull
  public final PastWeatherView pastWeatherContainer;

  @NonNull
  public final ShortForecastBinding shortForecast;

  @NonNull
  public final TextView tvMiddleAdText;

  @NonNull
  public final TextView tvOrigin;

  @NonNull
  public final TextView tvOriginDesc;

  @NonNull
  public final TextView tvWideAdText;

  /**
   * wideAd, wideBottomAd and wideMiddleAd share one binding class. Each is bound to a different
   * child view, so that class's inner ids are resolved separately within each subtree.
   */
  @NonNull
  public final WeatherFineAdBinding wideAd;

  /**
   * This card is found directly, while wideAd beside it is wrapped in a binding, so the two are
   * checked in different ways.
   */
  @NonNull
  public final WeatherCommonCardView wideAdContainer;

  @NonNull
  public final WeatherFineAdBinding wideBottomAd;

  @NonNull
  public final WeatherFineAdBinding wideMiddleAd;

  private WeatherDetailContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMainContainer, @NonNull WeatherAnimationView animationView,
      @NonNull BasicInfoContainerBinding basicInfoContainer,
      @NonNull ClothingContainerBinding clothingContainer,
      @NonNull WeatherDetailFineDustView dustContainer, @NonNull View filter,
      @NonNull View gradientBg, @NonNull WeatherIndexBinding indexContainer,
      @NonNull WeatherLifeInfoView lifeInfo, @NonNull LinearLayout llWeatherLogo,
      @NonNull MapContainerBinding mapContainer,
      @NonNull WeatherDetailMiddleForecastView midForecastContainer,
      @NonNull WeatherCommonCardView middleWideAdContainer,
      @NonNull WeatherNewsDetailBinding newsContainer,
      @NonNull PastWeatherView pastWeatherContainer, @NonNull ShortForecastBinding shortForecast,
      @NonNull TextView tvMiddleAdText, @NonNull TextView tvOrigin, @NonNull TextView tvOriginDesc,
      @NonNull TextView tvWideAdText, @NonNull WeatherFineAdBinding wideAd,
      @NonNull WeatherCommonCardView wideAdContainer, @NonNull WeatherFineAdBinding wideBottomAd,
      @NonNull WeatherFineAdBinding wideMiddleAd) {
    this.rootView = rootView;
    this.activityMainContainer = activityMainContainer;
    this.animationView = animationView;
    this.basicInfoContainer = basicInfoContainer;
    this.clothingContainer = clothingContainer;
    this.dustContainer = dustContainer;
    this.filter = filter;
    this.gradientBg = gradientBg;
    this.indexContainer = indexContainer;
    this.lifeInfo = lifeInfo;
    this.llWeatherLogo = llWeatherLogo;
    this.mapContainer = mapContainer;
    this.midForecastContainer = midForecastContainer;
    this.middleWideAdContainer = middleWideAdContainer;
    this.newsContainer = newsContainer;
    this.pastWeatherContainer = pastWeatherContainer;
    this.shortForecast = shortForecast;
    this.tvMiddleAdText = tvMiddleAdText;
    this.tvOrigin = tvOrigin;
    this.tvOriginDesc = tvOriginDesc;
    this.tvWideAdText = tvWideAdText;
    this.wideAd = wideAd;
    this.wideAdContainer = wideAdContainer;
    this.wideBottomAd = wideBottomAd;
    this.wideMiddleAd = wideMiddleAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherDetailContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherDetailContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root. The attach below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.weatherlib_detail_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherDetailContentBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it holds the id that could not be found.
    int id;
    missingId: {
      // Taken before any lookup. If the root is not a ConstraintLayout, this cast throws
      // ClassCastException before a single id is checked.
      ConstraintLayout activityMainContainer = (ConstraintLayout) rootView;

      id = R.id.animation_view;
      WeatherAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.basic_info_container;
      // Found as a plain View and then passed to BasicInfoContainerBinding.bind below. That call
      // can throw for a view missing inside the section, and such an exception leaves this method
      // directly instead of going through the message at the end.
      View basicInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (basicInfoContainer == null) {
        break missingId;
      }
      // Runs straight after the section is found, so a fault inside this section is raised before
      // any later id here is checked.
      BasicInfoContainerBinding binding_basicInfoContainer = BasicInfoContainerBinding.bind(basicInfoContainer);

      id = R.id.clothing_container;
      View clothingContainer = ViewBindings.findChildViewById(rootView, id);
      if (clothingContainer == null) {
        break missingId;
      }
      ClothingContainerBinding binding_clothingContainer = ClothingContainerBinding.bind(clothingContainer);

      id = R.id.dust_container;
      WeatherDetailFineDustView dustContainer = ViewBindings.findChildViewById(rootView, id);
      if (dustContainer == null) {
        break missingId;
      }

      id = R.id.filter;
      View filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.gradient_bg;
      View gradientBg = ViewBindings.findChildViewById(rootView, id);
      if (gradientBg == null) {
        break missingId;
      }

      id = R.id.index_container;
      // Like the other sections, this is looked up as a plain View; WeatherIndexBinding.bind then
      // decides whether its contents are complete.
      View indexContainer = ViewBindings.findChildViewById(rootView, id);
      if (indexContainer == null) {
        break missingId;
      }
      WeatherIndexBinding binding_indexContainer = WeatherIndexBinding.bind(indexContainer);

      id = R.id.life_info;
      WeatherLifeInfoView lifeInfo = ViewBindings.findChildViewById(rootView, id);
      if (lifeInfo == null) {
        break missingId;
      }

      id = R.id.ll_weather_logo;
      LinearLayout llWeatherLogo = ViewBindings.findChildViewById(rootView, id);
      if (llWeatherLogo == null) {
        break missingId;
      }

      id = R.id.map_container;
      View mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }
      MapContainerBinding binding_mapContainer = MapContainerBinding.bind(mapContainer);

      id = R.id.mid_forecast_container;
      // The generic lookup casts to WeatherDetailMiddleForecastView, so a different view class
      // with this id throws ClassCastException instead of breaking.
      WeatherDetailMiddleForecastView midForecastContainer = ViewBindings.findChildViewById(rootView, id);
      if (midForecastContainer == null) {
        break missingId;
      }

      id = R.id.middle_wide_ad_container;
      WeatherCommonCardView middleWideAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleWideAdContainer == null) {
        break missingId;
      }

      id = R.id.news_container;
      View newsContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsContainer == null) {
        break missingId;
      }
      WeatherNewsDetailBinding binding_newsContainer = WeatherNewsDetailBinding.bind(newsContainer);

      id = R.id.past_weather_container;
      PastWeatherView pastWeatherContainer = ViewBindings.findChildViewById(rootView, id);
      if (pastWeatherContainer == null) {
        break missingId;
      }

      id = R.id.short_forecast;
      View shortForecast = ViewBindings.findChildViewById(rootView, id);
      if (shortForecast == null) {
        break missingId;
      }
      ShortForecastBinding binding_shortForecast = ShortForecastBinding.bind(shortForecast);

      id = R.id.tv_middle_ad_text;
      TextView tvMiddleAdText = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddleAdText == null) {
        break missingId;
      }

      id = R.id.tv_origin;
      TextView tvOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvOrigin == null) {
        break missingId;
      }

      id = R.id.tv_origin_desc;
      TextView tvOriginDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginDesc == null) {
        break missingId;
      }

      id = R.id.tv_wide_ad_text;
      TextView tvWideAdText = ViewBindings.findChildViewById(rootView, id);
      if (tvWideAdText == null) {
        break missingId;
      }

      id = R.id.wide_ad;
      // The first of three children bound with WeatherFineAdBinding. Each call gets its own
      // subtree, so the inner views of the three ad sections never mix.
      View wideAd = ViewBindings.findChildViewById(rootView, id);
      if (wideAd == null) {
        break missingId;
      }
      WeatherFineAdBinding binding_wideAd = WeatherFineAdBinding.bind(wideAd);

      id = R.id.wide_ad_container;
      WeatherCommonCardView wideAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wideAdContainer == null) {
        break missingId;
      }

      id = R.id.wide_bottom_ad;
      View wideBottomAd = ViewBindings.findChildViewById(rootView, id);
      if (wideBottomAd == null) {
        break missingId;
      }
      WeatherFineAdBinding binding_wideBottomAd = WeatherFineAdBinding.bind(wideBottomAd);

      id = R.id.wide_middle_ad;
      // The last lookup. Reaching the return below means all twenty-three ids were found and all
      // nine nested binds succeeded.
      View wideMiddleAd = ViewBindings.findChildViewById(rootView, id);
      if (wideMiddleAd == null) {
        break missingId;
      }
      WeatherFineAdBinding binding_wideMiddleAd = WeatherFineAdBinding.bind(wideMiddleAd);

      // The first two arguments, the cast root and activityMainContainer, are the same object.
      return new WeatherDetailContentBinding((ConstraintLayout) rootView, activityMainContainer,
          animationView, binding_basicInfoContainer, binding_clothingContainer, dustContainer,
          filter, gradientBg, binding_indexContainer, lifeInfo, llWeatherLogo,
          binding_mapContainer, midForecastContainer, middleWideAdContainer, binding_newsContainer,
          pastWeatherContainer, binding_shortForecast, tvMiddleAdText, tvOrigin, tvOriginDesc,
          tvWideAdText, binding_wideAd, wideAdContainer, binding_wideBottomAd,
          binding_wideMiddleAd);
    }
    // Example: if animation_view through tv_wide_ad_text are all found but wide_ad is absent, id
    // is still R.id.wide_ad, and the message ends in id/wide_ad. wide_ad_container, wide_bottom_ad
    // and wide_middle_ad are then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
