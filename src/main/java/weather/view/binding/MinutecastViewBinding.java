/*
 * Gives typed access to the minutecast panel: a divider, two images, a button container and two
 * text views, all found under a ConstraintLayout root. The inflate overloads create the tree and
 * delegate to bind, which looks up the six children in a fixed order and throws on the first one
 * absent. Only after all six are found is an instance built.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

public final class MinutecastViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View div;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llViewMinutecastBtn;

  @NonNull
  public final TextView tvMinutecast;

  @NonNull
  public final TextView tvTitle;

  private MinutecastViewBinding(@NonNull ConstraintLayout rootView, @NonNull View div,
      @NonNull ImageView ivArrow, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llViewMinutecastBtn, @NonNull TextView tvMinutecast,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.div = div;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.llViewMinutecastBtn = llViewMinutecastBtn;
    this.tvMinutecast = tvMinutecast;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinutecastViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinutecastViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The parent, when given, still shapes the
    // root's layout parameters, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.weatherlib_detail_view_minutecast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinutecastViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from div to tv_title. If several views are missing, only the earliest in this
    // order is reported, because id is reassigned just before each lookup.
    missingId: {
      id = R.id.div;
      View div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_view_minutecast_btn;
      LinearLayout llViewMinutecastBtn = ViewBindings.findChildViewById(rootView, id);
      if (llViewMinutecastBtn == null) {
        break missingId;
      }

      id = R.id.tv_minutecast;
      TextView tvMinutecast = ViewBindings.findChildViewById(rootView, id);
      if (tvMinutecast == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens last, so a root of the wrong type surfaces as ClassCastException
      // only when every child was found.
      return new MinutecastViewBinding((ConstraintLayout) rootView, div, ivArrow, ivIcon,
          llViewMinutecastBtn, tvMinutecast, tvTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message. It
    // throws NotFoundException itself if the ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
