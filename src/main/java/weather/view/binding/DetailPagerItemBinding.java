/*
 * Wraps the weather detail pager item layout, whose root is a SwipeRefreshLayout holding a
 * WeatherDetailContentView, and exposes both as typed fields. Callers either use one of the
 * inflate methods, which always end in bind, or call bind on a view tree that is already inflated.
 * bind checks that the content view exists before building the object, and nothing changes after
 * construction.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.WeatherDetailContentView;

public final class DetailPagerItemBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root once and stores it under both
   * names.
   */
  @NonNull
  public final SwipeRefreshLayout swipeWeatherActivity;

  @NonNull
  public final WeatherDetailContentView weatherDetailContent;

  private DetailPagerItemBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout swipeWeatherActivity,
      @NonNull WeatherDetailContentView weatherDetailContent) {
    this.rootView = rootView;
    this.swipeWeatherActivity = swipeWeatherActivity;
    this.weatherDetailContent = weatherDetailContent;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout params from it, but attaching is left
    // to the lines below so that bind always gets the layout's own root rather than the parent.
    // Passing attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.weatherlib_detail_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailPagerItemBinding bind(@NonNull View rootView) {
    // If the layout root is not a SwipeRefreshLayout, this cast throws ClassCastException before
    // any child is checked.
    SwipeRefreshLayout swipeWeatherActivity = (SwipeRefreshLayout) rootView;

    int id = R.id.weather_detail_content;
    // The lookup searches only below the root, not the root itself.
    WeatherDetailContentView weatherDetailContent = ViewBindings.findChildViewById(rootView, id);
    // This is the only required child. When it is absent, the message gives its full resource
    // name, which ends in id/weather_detail_content.
    if (weatherDetailContent == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new DetailPagerItemBinding((SwipeRefreshLayout) rootView, swipeWeatherActivity,
        weatherDetailContent);
  }
}
