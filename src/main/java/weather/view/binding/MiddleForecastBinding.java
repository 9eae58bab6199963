/*
 * Wraps the middle-forecast layout so callers reach its container and two text views through typed
 * fields instead of repeated lookups. Either inflate overload builds the view tree and hands it to
 * bind, which resolves each required child by ID and fails fast, naming the ID, if one is absent.
 * All references are final, so an instance always reflects the tree it was bound to.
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

public final class MiddleForecastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llMiddleForecastContainer;

  @NonNull
  public final ConstraintLayout relativeLayout2;

  @NonNull
  public final TextView tvMiddleForecastBaseTime;

  @NonNull
  public final TextView tvMiddleForecastTitle;

  private MiddleForecastBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llMiddleForecastContainer,
      @NonNull ConstraintLayout relativeLayout2, @NonNull TextView tvMiddleForecastBaseTime,
      @NonNull TextView tvMiddleForecastTitle) {
    this.rootView = rootView;
    this.llMiddleForecastContainer = llMiddleForecastContainer;
    this.relativeLayout2 = relativeLayout2;
    this.tvMiddleForecastBaseTime = tvMiddleForecastBaseTime;
    this.tvMiddleForecastTitle = tvMiddleForecastTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiddleForecastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiddleForecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so the parent only supplies layout parameters
    // and the attaching is done by hand below. If attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.weatherlib_detail_view_middle_forecast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiddleForecastBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before looking it up, so breaking out of this block leaves id
    // pointing at the first missing view, which the error message below names.
    missingId: {
      id = R.id.ll_middle_forecast_container;
      LinearLayout llMiddleForecastContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMiddleForecastContainer == null) {
        break missingId;
      }

      // Not a lookup: this field is the root itself, so relativeLayout2 and getRoot() return the
      // same object, and the cast throws ClassCastException if the root is some other type.
      ConstraintLayout relativeLayout2 = (ConstraintLayout) rootView;

      id = R.id.tv_middle_forecast_base_time;
      TextView tvMiddleForecastBaseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddleForecastBaseTime == null) {
        break missingId;
      }

      id = R.id.tv_middle_forecast_title;
      TextView tvMiddleForecastTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddleForecastTitle == null) {
        break missingId;
      }

      return new MiddleForecastBinding((ConstraintLayout) rootView, llMiddleForecastContainer,
          relativeLayout2, tvMiddleForecastBaseTime, tvMiddleForecastTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
