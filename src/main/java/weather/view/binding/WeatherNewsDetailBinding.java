/*
 * Holds references to a news card's views: a container, a "more" text button, a title and a
 * WeatherNewsLayout. The card's root is a WeatherCommonCardView. Inflating delegates to bind,
 * which can also wrap an existing card view. bind finds all four children by id in a fixed order
 * and builds the object only when every one is present; otherwise it throws with the name of the
 * first missing id.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.finechubsdk.view.WeatherNewsLayout;
import com.valdavia.weatherlibrary.view.WeatherCommonCardView;

/**
 * Weather news detail view binding
 */
public final class WeatherNewsDetailBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given view to WeatherCommonCardView, so a root of
     * another type fails with ClassCastException.
     */
    @NonNull
    private final WeatherCommonCardView rootView;

    @NonNull
    public final ConstraintLayout llWeatherMapTabContainer;

    @NonNull
    public final TextView tvBtnNewsMore;

    @NonNull
    public final TextView tvWeatherVideoNewsTitle;

    @NonNull
    public final WeatherNewsLayout weatherNewsLayout;

    /**
     * Private: every instance comes from bind after all four lookups succeed.
     */
    private WeatherNewsDetailBinding(@NonNull WeatherCommonCardView rootView,
            @NonNull ConstraintLayout llWeatherMapTabContainer, @NonNull TextView tvBtnNewsMore,
            @NonNull TextView tvWeatherVideoNewsTitle, @NonNull WeatherNewsLayout weatherNewsLayout) {
        this.rootView = rootView;
        this.llWeatherMapTabContainer = llWeatherMapTabContainer;
        this.tvBtnNewsMore = tvBtnNewsMore;
        this.tvWeatherVideoNewsTitle = tvWeatherVideoNewsTitle;
        this.weatherNewsLayout = weatherNewsLayout;
    }

    @Override
    @NonNull
    public WeatherCommonCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the inflater from returning the parent, so bind searches the card's own
        // root. The parent, if any, only supplies layout params.
        View root = inflater.inflate(R.layout.weatherlib_detail_view_news, parent, false);
        // This throws when attachToParent is true and parent is null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherNewsDetailBinding bind(@NonNull View rootView) {
        // Updated before each of the four searches. On a break it holds the id that was not found.
        int id;
        missingId: {
            id = R.id.ll_weather_map_tab_container;
            // The assignment casts the found view, so a view with this id that is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout llWeatherMapTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (llWeatherMapTabContainer == null) {
                break missingId;
            }

            id = R.id.tv_btn_news_more;
            TextView tvBtnNewsMore = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnNewsMore == null) {
                break missingId;
            }

            id = R.id.tv_weather_video_news_title;
            TextView tvWeatherVideoNewsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherVideoNewsTitle == null) {
                break missingId;
            }

            id = R.id.weather_news_layout;
            WeatherNewsLayout weatherNewsLayout = ViewBindings.findChildViewById(rootView, id);
            if (weatherNewsLayout == null) {
                break missingId;
            }

            // The root is cast here only after all children were found, so a wrong root type is
            // reported after the missing-id checks.
            return new WeatherNewsDetailBinding((WeatherCommonCardView) rootView,
                    llWeatherMapTabContainer, tvBtnNewsMore, tvWeatherVideoNewsTitle,
                    weatherNewsLayout);
        }
        // Only a break reaches this line. The message names the resource of the failing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
