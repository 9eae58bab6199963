/*
 * Wraps a layout whose root is itself the finish button, so the binding holds no children and
 * getRoot() returns the TextView directly. NotifyEditBinding uses bind to expose an included
 * finish_btn this way.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantatix.fineadscreensdk.R;

public final class SetFinishBtnBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SetFinishBtnBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetFinishBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetFinishBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fassdk_view_set_finish_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetFinishBtnBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, the only checks are this explicit null test and the TextView
    // cast below, which throws ClassCastException for any other view type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SetFinishBtnBinding((TextView) rootView);
  }
}
