/*
 * Binds the notify-setting screen layout to typed references for its ConstraintLayout root and six
 * required children, so callers read fields instead of looking views up. A caller either inflates,
 * which loads weatherlib_activity_notify_setting and passes the new root to bind, or calls bind on
 * a view it already has. bind looks up each child by id in a fixed order and builds the object
 * only when every lookup succeeds. Otherwise it throws a NullPointerException that carries the
 * resource name of the first id that was not found.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

public final class ActivityNotifySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bannerAdContainer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final LinearLayout llTitleContainer;

  @NonNull
  public final FrameLayout mainFrame;

  @NonNull
  public final TextView tvTitle;

  private ActivityNotifySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bannerAdContainer, @NonNull ImageView btnBack, @NonNull ImageView btnDelete,
      @NonNull LinearLayout llTitleContainer, @NonNull FrameLayout mainFrame,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bannerAdContainer = bannerAdContainer;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.llTitleContainer = llTitleContainer;
    this.mainFrame = mainFrame;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotifySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against a container, and the
    // view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotifySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout parameters, and attachment is done by hand below,
    // so bind always gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.weatherlib_activity_notify_setting, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotifySettingBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.banner_ad_container;
      View bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.ll_title_container;
      LinearLayout llTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTitleContainer == null) {
        break missingId;
      }

      id = R.id.main_frame;
      FrameLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainFrame == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast needs the root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new ActivityNotifySettingBinding((ConstraintLayout) rootView, bannerAdContainer,
          btnBack, btnDelete, llTitleContainer, mainFrame, tvTitle);
    }
    // Example: if btn_back and tv_title are both absent, the block breaks at btn_back, so id still
    // holds that id and only btn_back appears in the message, in getResourceName's
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
