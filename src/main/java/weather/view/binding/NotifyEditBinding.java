/*
 * Binds the notification-edit screen, whose LinearLayout root holds an add button, a location
 * card, a radio group, a time picker and an included finish button. bind resolves each child by ID
 * in turn. The finish button is found as a plain View and passed to SetFinishBtnBinding.bind, so
 * it is exposed as a nested binding rather than a raw view.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.WeatherNotifyTimePicker;

public final class NotifyEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final CardView cvLocationList;

  /**
   * Nested binding whose root is the finish_btn view; its getRoot() gives that view itself.
   */
  @NonNull
  public final SetFinishBtnBinding finishBtn;

  @NonNull
  public final RadioGroup rgLocation;

  @NonNull
  public final WeatherNotifyTimePicker timePicker;

  private NotifyEditBinding(@NonNull LinearLayout rootView, @NonNull TextView addBtn,
      @NonNull CardView cvLocationList, @NonNull SetFinishBtnBinding finishBtn,
      @NonNull RadioGroup rgLocation, @NonNull WeatherNotifyTimePicker timePicker) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.cvLocationList = cvLocationList;
    this.finishBtn = finishBtn;
    this.rgLocation = rgLocation;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifyEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater call and done with addView below. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.weatherlib_fragment_notify_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_btn;
      TextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.cv_location_list;
      CardView cvLocationList = ViewBindings.findChildViewById(rootView, id);
      if (cvLocationList == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      // Found as an untyped View because SetFinishBtnBinding.bind does its own cast to TextView. A
      // finish_btn of another type fails there with ClassCastException.
      View finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so if rg_location or time_picker
      // is missing it is simply discarded when the NullPointerException is thrown.
      SetFinishBtnBinding binding_finishBtn = SetFinishBtnBinding.bind(finishBtn);

      id = R.id.rg_location;
      RadioGroup rgLocation = ViewBindings.findChildViewById(rootView, id);
      if (rgLocation == null) {
        break missingId;
      }

      id = R.id.time_picker;
      WeatherNotifyTimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      return new NotifyEditBinding((LinearLayout) rootView, addBtn, cvLocationList,
          binding_finishBtn, rgLocation, timePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
