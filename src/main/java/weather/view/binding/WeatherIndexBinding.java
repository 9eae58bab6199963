/*
 * Binds the weather-index card to its WeatherCommonCardView root, one LinearLayout and four nested
 * bindings for sub-layouts it contains. bind finds each sub-layout's root by id and at once hands
 * it to that sub-layout's own bind, so the nested views are checked in the same pass. If a
 * top-level id is missing, the exception thrown here names it. If a child is missing inside a
 * sub-layout, the exception comes from that nested bind instead.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.WeatherCommonCardView;

public final class WeatherIndexBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as the WeatherCommonCardView the layout's root must be.
   */
  @NonNull
  private final WeatherCommonCardView rootView;

  @NonNull
  public final SunDetailViewBinding layoutWeatherIndexSunTime;

  @NonNull
  public final MinutecastViewBinding layoutWeatherMinutecast;

  @NonNull
  public final UvIndexContainerBinding layoutWeatherUvIndices;

  @NonNull
  public final WhitePolarNightBinding layoutWeatherWhitePolarNight;

  @NonNull
  public final LinearLayout llWeatherIndicesContainer;

  private WeatherIndexBinding(@NonNull WeatherCommonCardView rootView,
      @NonNull SunDetailViewBinding layoutWeatherIndexSunTime,
      @NonNull MinutecastViewBinding layoutWeatherMinutecast,
      @NonNull UvIndexContainerBinding layoutWeatherUvIndices,
      @NonNull WhitePolarNightBinding layoutWeatherWhitePolarNight,
      @NonNull LinearLayout llWeatherIndicesContainer) {
    this.rootView = rootView;
    this.layoutWeatherIndexSunTime = layoutWeatherIndexSunTime;
    this.layoutWeatherMinutecast = layoutWeatherMinutecast;
    this.layoutWeatherUvIndices = layoutWeatherUvIndices;
    this.layoutWeatherWhitePolarNight = layoutWeatherWhitePolarNight;
    this.llWeatherIndicesContainer = llWeatherIndicesContainer;
  }

  @Override
  @NonNull
  public WeatherCommonCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag here is always false, so bind gets the card itself. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.weatherlib_detail_view_weather_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherIndexBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Only the sub-layout roots and the container are looked up here. Their inner children are
      // resolved by the nested bind calls.
      id = R.id.layout_weather_index_sun_time;
      View layoutWeatherIndexSunTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeatherIndexSunTime == null) {
        break missingId;
      }
      // The nested bind runs before the next top-level lookup. A gap inside this sub-layout throws
      // from there, so later ids such as ll_weather_indices_container are never checked.
      SunDetailViewBinding binding_layoutWeatherIndexSunTime = SunDetailViewBinding.bind(layoutWeatherIndexSunTime);

      id = R.id.layout_weather_minutecast;
      View layoutWeatherMinutecast = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeatherMinutecast == null) {
        break missingId;
      }
      MinutecastViewBinding binding_layoutWeatherMinutecast = MinutecastViewBinding.bind(layoutWeatherMinutecast);

      id = R.id.layout_weather_uv_indices;
      View layoutWeatherUvIndices = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeatherUvIndices == null) {
        break missingId;
      }
      UvIndexContainerBinding binding_layoutWeatherUvIndices = UvIndexContainerBinding.bind(layoutWeatherUvIndices);

      id = R.id.layout_weather_white_polar_night;
      View layoutWeatherWhitePolarNight = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeatherWhitePolarNight == null) {
        break missingId;
      }
      // WhitePolarNightBinding.bind casts this view to LinearLayout and requires its icon and two
      // text views underneath.
      WhitePolarNightBinding binding_layoutWeatherWhitePolarNight = WhitePolarNightBinding.bind(layoutWeatherWhitePolarNight);

      id = R.id.ll_weather_indices_container;
      LinearLayout llWeatherIndicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (llWeatherIndicesContainer == null) {
        break missingId;
      }

      // Reached only after all five top-level lookups and four nested binds succeed. The cast
      // requires the root to be a WeatherCommonCardView.
      return new WeatherIndexBinding((WeatherCommonCardView) rootView,
          binding_layoutWeatherIndexSunTime, binding_layoutWeatherMinutecast,
          binding_layoutWeatherUvIndices, binding_layoutWeatherWhitePolarNight,
          llWeatherIndicesContainer);
    }
    // Only top-level ids reach here. For example, a missing layout_weather_minutecast is named,
    // but a missing child inside it is reported by MinutecastViewBinding.bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
