/*
 * Gives typed access to the two children of the weatherlib_view_progress layout: a
 * LottieAnimationView and a ProgressBar. Both inflate overloads inflate the layout and pass the
 * root to bind. bind finds each child by ID and throws an exception naming the first ID it cannot
 * find. The root must be a FrameLayout, because bind casts it to one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.fineadscreensdk.R;

/** View binding of weatherlib_view_progress.xml. */
public final class ProgressBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LottieAnimationView weatherProgressLottie;
    @NonNull
    public final ProgressBar progress;

    private ProgressBinding(@NonNull FrameLayout rootView, @NonNull LottieAnimationView weatherProgressLottie, @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.weatherProgressLottie = weatherProgressLottie;
        this.progress = progress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used here only for layout params. Attaching happens through addView, so
        // attachToParent set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.weatherlib_view_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves id naming the missing view.
        missingId: {
            id = R.id.weather_progress_lottie;
            LottieAnimationView weatherProgressLottie = ViewBindings.findChildViewById(rootView, id);
            if (weatherProgressLottie == null) {
                break missingId;
            }
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            // Runs only when both views were found. The cast throws ClassCastException if the root
            // is not a FrameLayout.
            return new ProgressBinding((FrameLayout) rootView, weatherProgressLottie, progress);
        }
        // getResourceName turns the int ID into a readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
