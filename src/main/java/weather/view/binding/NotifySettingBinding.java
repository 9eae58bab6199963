/*
 * Binds the notification-settings screen: a NestedScrollView holding an add button, empty-state
 * and list containers, a notify-type radio group with two custom radio buttons, and a
 * sound/vibration switch. inflate creates the tree, and bind fills eight fields, seven by ID
 * lookup and one by reusing the root. Callers reach the scroll container both through getRoot()
 * and through svNotifySetting, which are the same object.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.CustomRadioButton;

public final class NotifySettingBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView addBtn;

  @NonNull
  public final LinearLayout llEmptyContainer;

  @NonNull
  public final LinearLayout llListContainer;

  /**
   * Both radio buttons are bound by their own IDs as well as through rgNotifyType. The binding
   * does not check that they are children of that group.
   */
  @NonNull
  public final CustomRadioButton radioEveryday;

  @NonNull
  public final CustomRadioButton radioSpecificWeather;

  @NonNull
  public final RadioGroup rgNotifyType;

  @NonNull
  public final NestedScrollView svNotifySetting;

  @NonNull
  public final SwitchCompat switchSoundVibration;

  private NotifySettingBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView addBtn, @NonNull LinearLayout llEmptyContainer,
      @NonNull LinearLayout llListContainer, @NonNull CustomRadioButton radioEveryday,
      @NonNull CustomRadioButton radioSpecificWeather, @NonNull RadioGroup rgNotifyType,
      @NonNull NestedScrollView svNotifySetting, @NonNull SwitchCompat switchSoundVibration) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.llEmptyContainer = llEmptyContainer;
    this.llListContainer = llListContainer;
    this.radioEveryday = radioEveryday;
    this.radioSpecificWeather = radioSpecificWeather;
    this.rgNotifyType = rgNotifyType;
    this.svNotifySetting = svNotifySetting;
    this.switchSoundVibration = switchSoundVibration;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only lends layout parameters during inflation. Attaching happens in the
    // addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.weatherlib_fragment_notify_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifySettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The add_btn ID also appears in NotifyEditBinding with a TextView type. Each binding
      // searches only under its own root, so the two do not clash.
      id = R.id.add_btn;
      AppCompatTextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.ll_empty_container;
      LinearLayout llEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyContainer == null) {
        break missingId;
      }

      id = R.id.ll_list_container;
      LinearLayout llListContainer = ViewBindings.findChildViewById(rootView, id);
      if (llListContainer == null) {
        break missingId;
      }

      id = R.id.radio_everyday;
      CustomRadioButton radioEveryday = ViewBindings.findChildViewById(rootView, id);
      if (radioEveryday == null) {
        break missingId;
      }

      id = R.id.radio_specific_weather;
      CustomRadioButton radioSpecificWeather = ViewBindings.findChildViewById(rootView, id);
      if (radioSpecificWeather == null) {
        break missingId;
      }

      id = R.id.rg_notify_type;
      RadioGroup rgNotifyType = ViewBindings.findChildViewById(rootView, id);
      if (rgNotifyType == null) {
        break missingId;
      }

      // No lookup: the scroll view is the root, so this cast and the one in the constructor call
      // yield the same object. A root of another type throws ClassCastException here, before
      // switch_sound_vibration is checked.
      NestedScrollView svNotifySetting = (NestedScrollView) rootView;

      id = R.id.switch_sound_vibration;
      SwitchCompat switchSoundVibration = ViewBindings.findChildViewById(rootView, id);
      if (switchSoundVibration == null) {
        break missingId;
      }

      return new NotifySettingBinding((NestedScrollView) rootView, addBtn, llEmptyContainer,
          llListContainer, radioEveryday, radioSpecificWeather, rgNotifyType, svNotifySetting,
          switchSoundVibration);
    }
    // id still holds the ID whose lookup returned null, so the message names the first missing
    // view in lookup order. For example, it names switch_sound_vibration when all the others are
    // present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
