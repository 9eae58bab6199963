/*
 * Binds the main weather screen. Its ConstraintLayout root holds a weather-report panel with a
 * title, description and close button, containers for a line-news view and a wide ad banner, a
 * loading progress bar, a life-info view, a bottom guideline and an included basic-info section.
 * inflate builds the tree and passes it to bind, which resolves ten children by ID in a fixed
 * order and throws an error naming the first one missing. The basic-info child is wrapped by
 * BasicInfoBinding.bind, so callers reach its inner views through layoutBasicInfo.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.WeatherLifeInfoView;

public final class WeatherMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnWeatherReportClose;

  @NonNull
  public final FrameLayout flLineNewsContainer;

  /**
   * The guideline is a view in the tree like the others, so it must be present and is looked up
   * the same way, even though it only positions its siblings.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final FrameLayout layoutAdWideBannerContainer;

  /**
   * Nested binding for the layout_basic_info view rather than the raw view.
   */
  @NonNull
  public final BasicInfoBinding layoutBasicInfo;

  @NonNull
  public final LinearLayout llWeatherReportContainer;

  @NonNull
  public final ProgressBar pbWeatherLoading;

  @NonNull
  public final TextView tvWeatherReportDescription;

  @NonNull
  public final TextView tvWeatherReportTitle;

  @NonNull
  public final WeatherLifeInfoView viewWeatherLifeInfo;

  private WeatherMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnWeatherReportClose, @NonNull FrameLayout flLineNewsContainer,
      @NonNull Guideline guidelineBottom, @NonNull FrameLayout layoutAdWideBannerContainer,
      @NonNull BasicInfoBinding layoutBasicInfo, @NonNull LinearLayout llWeatherReportContainer,
      @NonNull ProgressBar pbWeatherLoading, @NonNull TextView tvWeatherReportDescription,
      @NonNull TextView tvWeatherReportTitle, @NonNull WeatherLifeInfoView viewWeatherLifeInfo) {
    this.rootView = rootView;
    this.btnWeatherReportClose = btnWeatherReportClose;
    this.flLineNewsContainer = flLineNewsContainer;
    this.guidelineBottom = guidelineBottom;
    this.layoutAdWideBannerContainer = layoutAdWideBannerContainer;
    this.layoutBasicInfo = layoutBasicInfo;
    this.llWeatherReportContainer = llWeatherReportContainer;
    this.pbWeatherLoading = pbWeatherLoading;
    this.tvWeatherReportDescription = tvWeatherReportDescription;
    this.tvWeatherReportTitle = tvWeatherReportTitle;
    this.viewWeatherLifeInfo = viewWeatherLifeInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. Attaching is done by addView below, which
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fassdk_view_screen_weather_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherMainBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first. On any null, the break jumps past the constructor call to the
    // error path, with id naming that view. For example, if only pb_weather_loading is missing,
    // all earlier views are found, the break at that step fires, and the message names
    // pb_weather_loading.
    missingId: {
      id = R.id.btn_weather_report_close;
      ImageButton btnWeatherReportClose = ViewBindings.findChildViewById(rootView, id);
      if (btnWeatherReportClose == null) {
        break missingId;
      }

      id = R.id.fl_line_news_container;
      FrameLayout flLineNewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLineNewsContainer == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.layout_ad_wide_banner_container;
      FrameLayout layoutAdWideBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdWideBannerContainer == null) {
        break missingId;
      }

      id = R.id.layout_basic_info;
      View layoutBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutBasicInfo == null) {
        break missingId;
      }
      // BasicInfoBinding.bind runs as soon as its root is found, before the four later lookups.
      // Any exception it throws therefore surfaces ahead of a missing view further down this list.
      BasicInfoBinding binding_layoutBasicInfo = BasicInfoBinding.bind(layoutBasicInfo);

      id = R.id.ll_weather_report_container;
      LinearLayout llWeatherReportContainer = ViewBindings.findChildViewById(rootView, id);
      if (llWeatherReportContainer == null) {
        break missingId;
      }

      id = R.id.pb_weather_loading;
      ProgressBar pbWeatherLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbWeatherLoading == null) {
        break missingId;
      }

      id = R.id.tv_weather_report_description;
      TextView tvWeatherReportDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherReportDescription == null) {
        break missingId;
      }

      id = R.id.tv_weather_report_title;
      TextView tvWeatherReportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherReportTitle == null) {
        break missingId;
      }

      id = R.id.view_weather_life_info;
      WeatherLifeInfoView viewWeatherLifeInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewWeatherLifeInfo == null) {
        break missingId;
      }

      // The root cast comes only after all ten children were found, so a wrong root type shows up
      // as ClassCastException, not as the missing-ID message.
      return new WeatherMainBinding((ConstraintLayout) rootView, btnWeatherReportClose,
          flLineNewsContainer, guidelineBottom, layoutAdWideBannerContainer, binding_layoutBasicInfo,
          llWeatherReportContainer, pbWeatherLoading, tvWeatherReportDescription,
          tvWeatherReportTitle, viewWeatherLifeInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
