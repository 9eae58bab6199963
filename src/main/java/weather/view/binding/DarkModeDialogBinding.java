/*
 * Exposes the dark mode dialog layout as typed fields: a LinearLayout root with a card, a divider
 * line, two radio containers, two radio buttons, a confirm text, a description and a title. Both
 * inflate overloads share one path: inflate detached, add to the parent by hand only when
 * attachToParent is true, then hand the root to bind. bind checks the nine ids in field order and
 * throws on the first absent one, so callers can use every field without null checks.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

public final class DarkModeDialogBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot hands it back unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final View popupLine;

  @NonNull
  public final LinearLayout radioContainerDark;

  @NonNull
  public final LinearLayout radioContainerLight;

  @NonNull
  public final AppCompatRadioButton radioDarkMode;

  @NonNull
  public final AppCompatRadioButton radioLightMode;

  @NonNull
  public final TextView tvDarkModeConfirmBtn;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvTitle;

  private DarkModeDialogBinding(@NonNull LinearLayout rootView, @NonNull CardView cardContainer,
      @NonNull View popupLine, @NonNull LinearLayout radioContainerDark,
      @NonNull LinearLayout radioContainerLight, @NonNull AppCompatRadioButton radioDarkMode,
      @NonNull AppCompatRadioButton radioLightMode, @NonNull TextView tvDarkModeConfirmBtn,
      @NonNull TextView tvDes, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.popupLine = popupLine;
    this.radioContainerDark = radioContainerDark;
    this.radioContainerLight = radioContainerLight;
    this.radioDarkMode = radioDarkMode;
    this.radioLightMode = radioLightMode;
    this.tvDarkModeConfirmBtn = tvDarkModeConfirmBtn;
    this.tvDes = tvDes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DarkModeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so nothing is attached and the root keeps no
    // parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DarkModeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than by the inflater, which keeps root
    // pointing at this layout's root; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.weatherlib_dialog_dark_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DarkModeDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.card_container;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.popup_line;
      View popupLine = ViewBindings.findChildViewById(rootView, id);
      if (popupLine == null) {
        break missingId;
      }

      id = R.id.radio_container_dark;
      LinearLayout radioContainerDark = ViewBindings.findChildViewById(rootView, id);
      if (radioContainerDark == null) {
        break missingId;
      }

      id = R.id.radio_container_light;
      LinearLayout radioContainerLight = ViewBindings.findChildViewById(rootView, id);
      if (radioContainerLight == null) {
        break missingId;
      }

      id = R.id.radio_dark_mode;
      // The declared type decides the cast from the generic lookup: a view under radio_dark_mode
      // that is not an AppCompatRadioButton throws ClassCastException here.
      AppCompatRadioButton radioDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (radioDarkMode == null) {
        break missingId;
      }

      id = R.id.radio_light_mode;
      AppCompatRadioButton radioLightMode = ViewBindings.findChildViewById(rootView, id);
      if (radioLightMode == null) {
        break missingId;
      }

      id = R.id.tv_dark_mode_confirm_btn;
      TextView tvDarkModeConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkModeConfirmBtn == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      // Worked case: if tv_des is missing, the seven earlier lookups succeed, the break fires at
      // tv_des, and tv_title is never looked up, so the message names tv_des.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a LinearLayout passes every lookup and
      // then throws ClassCastException.
      return new DarkModeDialogBinding((LinearLayout) rootView, cardContainer, popupLine,
          radioContainerDark, radioContainerLight, radioDarkMode, radioLightMode,
          tvDarkModeConfirmBtn, tvDes, tvTitle);
    }
    // getResourceName expands the int id to package:type/name for the message and throws
    // Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
