/*
 * Gives typed access to the views of the detail-content layout. Either inflate method inflates the
 * layout and passes its root to bind. bind finds four child views in a fixed order, wraps the
 * error sub-layout in its own binding, casts the root to ConstraintLayout and builds the instance.
 * The first missing ID ends bind with a NullPointerException naming it.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lantatix.fineadscreensdk.R;

public final class DetailContentBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the root only after all child lookups pass, so a root of
     * another type fails there with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View bannerAdContainer;

    @NonNull
    public final ImageView ivShareFloating;

    @NonNull
    public final WeatherDetailErrorBinding layoutError;

    @NonNull
    public final ViewPager2 pagerWeatherActivity;

    private DetailContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull View bannerAdContainer, @NonNull ImageView ivShareFloating,
            @NonNull WeatherDetailErrorBinding layoutError,
            @NonNull ViewPager2 pagerWeatherActivity) {
        this.rootView = rootView;
        this.bannerAdContainer = bannerAdContainer;
        this.ivShareFloating = ivShareFloating;
        this.layoutError = layoutError;
        this.pagerWeatherActivity = pagerWeatherActivity;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so LayoutInflater can give the root fitting layout parameters, and
        // attaching happens next. With attachToParent true, a null parent makes addView throw.
        View root = inflater.inflate(R.layout.weatherlib_activity_detail_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attachment, so if a child is missing the exception is thrown while the
        // root stays added to parent.
        return bind(root);
    }

    @NonNull
    public static DetailContentBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's ID.
        int id;
        missingId: {
            id = R.id.banner_ad_container;
            View bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerAdContainer == null) {
                break missingId;
            }

            id = R.id.iv_share_floating;
            ImageView ivShareFloating = ViewBindings.findChildViewById(rootView, id);
            if (ivShareFloating == null) {
                break missingId;
            }

            id = R.id.layout_error;
            View layoutError = ViewBindings.findChildViewById(rootView, id);
            if (layoutError == null) {
                break missingId;
            }
            // An exception from this nested bind passes out unchanged, and pager_weather_activity
            // is then never checked.
            WeatherDetailErrorBinding binding_layoutError = WeatherDetailErrorBinding.bind(layoutError);

            id = R.id.pager_weather_activity;
            ViewPager2 pagerWeatherActivity = ViewBindings.findChildViewById(rootView, id);
            if (pagerWeatherActivity == null) {
                break missingId;
            }

            return new DetailContentBinding((ConstraintLayout) rootView, bannerAdContainer,
                    ivShareFloating, binding_layoutError, pagerWeatherActivity);
        }
        // Example: with iv_share_floating and pager_weather_activity both absent, the break at the
        // second check leaves id at R.id.iv_share_floating. Only that name, in the form
        // package:id/iv_share_floating, is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
