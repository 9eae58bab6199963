/*
 * Binds the short-forecast card layout, whose root is a WeatherCommonCardView, to twenty-two typed
 * fields. These cover layout containers, plain views, a horizontal scroller, images, text views, a
 * graph view and a nested popup binding. The inflate methods inflate the layout and pass the root
 * to bind. bind checks each child ID in a fixed order and wraps the popup sub-layout in its own
 * binding; only then does it cast the root and build the instance. The first missing ID ends bind
 * with a NullPointerException naming it, so no partly filled instance is ever created.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.ObservableHorizontalScrollView;
import com.valdavia.weatherlibrary.view.WeatherCommonCardView;
import com.valdavia.weatherlibrary.view.WeatherShortForecastGraphView;

public final class ShortForecastBinding implements ViewBinding {
    /**
     * Private root, exposed through getRoot typed as WeatherCommonCardView rather than plain View,
     * so callers can use that class's methods without a cast.
     */
    @NonNull
    private final WeatherCommonCardView rootView;

    /**
     * Despite the btn prefix, these fields hold layout containers: ConstraintLayout, or
     * LinearLayout for btnShortForecastMinutecast. btnShortForecastWindIndex holds a TextView, so
     * callers work with the methods of those types.
     */
    @NonNull
    public final ConstraintLayout btnShortForecastHumidity;

    @NonNull
    public final LinearLayout btnShortForecastMinutecast;

    @NonNull
    public final ConstraintLayout btnShortForecastWeather;

    @NonNull
    public final ConstraintLayout btnShortForecastWind;

    @NonNull
    public final TextView btnShortForecastWindIndex;

    /**
     * These four are typed only as View, so callers get no subclass methods on them without a
     * cast.
     */
    @NonNull
    public final View divShortForecast2;

    @NonNull
    public final View divShortForecastHumidity;

    @NonNull
    public final View divShortForecastWeather;

    @NonNull
    public final View divShortForecastWind;

    /**
     * Declared as the library's ObservableHorizontalScrollView, so the view under
     * hsv_short_forecast_container must be that class or a subclass for bind to succeed.
     */
    @NonNull
    public final ObservableHorizontalScrollView hsvShortForecastContainer;

    @NonNull
    public final ImageView ivMinutecastBtn;

    @NonNull
    public final LinearLayout llShortForecastMinutecast;

    /**
     * An ImageView, although it shares the ll prefix with the LinearLayout fields; the declared
     * type, not the name, must match the layout.
     */
    @NonNull
    public final ImageView llShortForecastRainIcon;

    @NonNull
    public final LinearLayout llShortForecastTabContainer;

    /**
     * Holds a nested binding built by bind, not the raw view found under popup_short_forecast.
     */
    @NonNull
    public final ShortForecastPopupBinding popupShortForecast;

    @NonNull
    public final TextView tvShortForecastDate;

    @NonNull
    public final TextView tvShortForecastHumidity;

    @NonNull
    public final TextView tvShortForecastMinutecast;

    @NonNull
    public final TextView tvShortForecastWeather;

    @NonNull
    public final TextView tvShortForecastWind;

    /**
     * The only AppCompatTextView among the text fields; the rest are declared as TextView.
     */
    @NonNull
    public final AppCompatTextView tvShortForecastYesterday;

    /**
     * Library graph view; bind only finds and stores it and passes it no data.
     */
    @NonNull
    public final WeatherShortForecastGraphView viewShortForecastGraph;

    private ShortForecastBinding(@NonNull WeatherCommonCardView rootView,
            @NonNull ConstraintLayout btnShortForecastHumidity,
            @NonNull LinearLayout btnShortForecastMinutecast,
            @NonNull ConstraintLayout btnShortForecastWeather,
            @NonNull ConstraintLayout btnShortForecastWind,
            @NonNull TextView btnShortForecastWindIndex, @NonNull View divShortForecast2,
            @NonNull View divShortForecastHumidity, @NonNull View divShortForecastWeather,
            @NonNull View divShortForecastWind,
            @NonNull ObservableHorizontalScrollView hsvShortForecastContainer,
            @NonNull ImageView ivMinutecastBtn, @NonNull LinearLayout llShortForecastMinutecast,
            @NonNull ImageView llShortForecastRainIcon,
            @NonNull LinearLayout llShortForecastTabContainer,
            @NonNull ShortForecastPopupBinding popupShortForecast,
            @NonNull TextView tvShortForecastDate, @NonNull TextView tvShortForecastHumidity,
            @NonNull TextView tvShortForecastMinutecast,
            @NonNull TextView tvShortForecastWeather, @NonNull TextView tvShortForecastWind,
            @NonNull AppCompatTextView tvShortForecastYesterday,
            @NonNull WeatherShortForecastGraphView viewShortForecastGraph) {
        this.rootView = rootView;
        this.btnShortForecastHumidity = btnShortForecastHumidity;
        this.btnShortForecastMinutecast = btnShortForecastMinutecast;
        this.btnShortForecastWeather = btnShortForecastWeather;
        this.btnShortForecastWind = btnShortForecastWind;
        this.btnShortForecastWindIndex = btnShortForecastWindIndex;
        this.divShortForecast2 = divShortForecast2;
        this.divShortForecastHumidity = divShortForecastHumidity;
        this.divShortForecastWeather = divShortForecastWeather;
        this.divShortForecastWind = divShortForecastWind;
        this.hsvShortForecastContainer = hsvShortForecastContainer;
        this.ivMinutecastBtn = ivMinutecastBtn;
        this.llShortForecastMinutecast = llShortForecastMinutecast;
        this.llShortForecastRainIcon = llShortForecastRainIcon;
        this.llShortForecastTabContainer = llShortForecastTabContainer;
        this.popupShortForecast = popupShortForecast;
        this.tvShortForecastDate = tvShortForecastDate;
        this.tvShortForecastHumidity = tvShortForecastHumidity;
        this.tvShortForecastMinutecast = tvShortForecastMinutecast;
        this.tvShortForecastWeather = tvShortForecastWeather;
        this.tvShortForecastWind = tvShortForecastWind;
        this.tvShortForecastYesterday = tvShortForecastYesterday;
        this.viewShortForecastGraph = viewShortForecastGraph;
    }

    @Override
    @NonNull
    public WeatherCommonCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ShortForecastBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is inflated detached and gets no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShortForecastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent here only supplies layout parameters, and attachment is a separate addView.
        // attachToParent true with a null parent throws from addView.
        View root = inflater.inflate(R.layout.weatherlib_detail_view_short_forecast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a missing child still throws even though the root has
        // already been added to parent.
        return bind(root);
    }

    @NonNull
    public static ShortForecastBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's ID.
        int id;
        missingId: {
            id = R.id.btn_short_forecast_humidity;
            // findChildViewById is generic, so the cast to the declared type happens at this
            // assignment. A view of the wrong class under this ID throws ClassCastException here
            // rather than being reported as missing.
            ConstraintLayout btnShortForecastHumidity = ViewBindings.findChildViewById(rootView, id);
            if (btnShortForecastHumidity == null) {
                break missingId;
            }

            id = R.id.btn_short_forecast_minutecast;
            LinearLayout btnShortForecastMinutecast = ViewBindings.findChildViewById(rootView, id);
            if (btnShortForecastMinutecast == null) {
                break missingId;
            }

            id = R.id.btn_short_forecast_weather;
            ConstraintLayout btnShortForecastWeather = ViewBindings.findChildViewById(rootView, id);
            if (btnShortForecastWeather == null) {
                break missingId;
            }

            id = R.id.btn_short_forecast_wind;
            ConstraintLayout btnShortForecastWind = ViewBindings.findChildViewById(rootView, id);
            if (btnShortForecastWind == null) {
                break missingId;
            }

            id = R.id.btn_short_forecast_wind_index;
            TextView btnShortForecastWindIndex = ViewBindings.findChildViewById(rootView, id);
            if (btnShortForecastWindIndex == null) {
                break missingId;
            }

            // The four plain-View lookups follow. Each confirms only that the ID exists, since no
            // narrower type is required of these views.
            id = R.id.div_short_forecast2;
            View divShortForecast2 = ViewBindings.findChildViewById(rootView, id);
            if (divShortForecast2 == null) {
                break missingId;
            }

            id = R.id.div_short_forecast_humidity;
            View divShortForecastHumidity = ViewBindings.findChildViewById(rootView, id);
            if (divShortForecastHumidity == null) {
                break missingId;
            }

            id = R.id.div_short_forecast_weather;
            View divShortForecastWeather = ViewBindings.findChildViewById(rootView, id);
            if (divShortForecastWeather == null) {
                break missingId;
            }

            id = R.id.div_short_forecast_wind;
            View divShortForecastWind = ViewBindings.findChildViewById(rootView, id);
            if (divShortForecastWind == null) {
                break missingId;
            }

            id = R.id.hsv_short_forecast_container;
            ObservableHorizontalScrollView hsvShortForecastContainer = ViewBindings.findChildViewById(rootView, id);
            if (hsvShortForecastContainer == null) {
                break missingId;
            }

            id = R.id.iv_minutecast_btn;
            ImageView ivMinutecastBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivMinutecastBtn == null) {
                break missingId;
            }

            id = R.id.ll_short_forecast_minutecast;
            LinearLayout llShortForecastMinutecast = ViewBindings.findChildViewById(rootView, id);
            if (llShortForecastMinutecast == null) {
                break missingId;
            }

            id = R.id.ll_short_forecast_rain_icon;
            ImageView llShortForecastRainIcon = ViewBindings.findChildViewById(rootView, id);
            if (llShortForecastRainIcon == null) {
                break missingId;
            }

            id = R.id.ll_short_forecast_tab_container;
            LinearLayout llShortForecastTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (llShortForecastTabContainer == null) {
                break missingId;
            }

            // Found as a plain View first. Its null check must come before the nested bind so that
            // a missing sub-layout is reported with this ID.
            id = R.id.popup_short_forecast;
            View popupShortForecast = ViewBindings.findChildViewById(rootView, id);
            if (popupShortForecast == null) {
                break missingId;
            }
            // An exception from the nested bind passes out unchanged, and the lookups after it
            // never run.
            ShortForecastPopupBinding binding_popupShortForecast = ShortForecastPopupBinding.bind(popupShortForecast);

            id = R.id.tv_short_forecast_date;
            TextView tvShortForecastDate = ViewBindings.findChildViewById(rootView, id);
            if (tvShortForecastDate == null) {
                break missingId;
            }

            id = R.id.tv_short_forecast_humidity;
            TextView tvShortForecastHumidity = ViewBindings.findChildViewById(rootView, id);
            if (tvShortForecastHumidity == null) {
                break missingId;
            }

            id = R.id.tv_short_forecast_minutecast;
            TextView tvShortForecastMinutecast = ViewBindings.findChildViewById(rootView, id);
            if (tvShortForecastMinutecast == null) {
                break missingId;
            }

            id = R.id.tv_short_forecast_weather;
            TextView tvShortForecastWeather = ViewBindings.findChildViewById(rootView, id);
            if (tvShortForecastWeather == null) {
                break missingId;
            }

            id = R.id.tv_short_forecast_wind;
            TextView tvShortForecastWind = ViewBindings.findChildViewById(rootView, id);
            if (tvShortForecastWind == null) {
                break missingId;
            }

            id = R.id.tv_short_forecast_yesterday;
            AppCompatTextView tvShortForecastYesterday = ViewBindings.findChildViewById(rootView, id);
            if (tvShortForecastYesterday == null) {
                break missingId;
            }

            // Last lookup. Once all twenty-two children are found, control reaches the constructor
            // call below, where the root cast can still fail.
            id = R.id.view_short_forecast_graph;
            WeatherShortForecastGraphView viewShortForecastGraph = ViewBindings.findChildViewById(rootView, id);
            if (viewShortForecastGraph == null) {
                break missingId;
            }

            // The root cast runs only after every child check, so a wrong root type surfaces as
            // ClassCastException even when all IDs are present.
            return new ShortForecastBinding((WeatherCommonCardView) rootView, btnShortForecastHumidity,
                    btnShortForecastMinutecast, btnShortForecastWeather, btnShortForecastWind,
                    btnShortForecastWindIndex, divShortForecast2, divShortForecastHumidity,
                    divShortForecastWeather, divShortForecastWind, hsvShortForecastContainer,
                    ivMinutecastBtn, llShortForecastMinutecast, llShortForecastRainIcon,
                    llShortForecastTabContainer, binding_popupShortForecast, tvShortForecastDate,
                    tvShortForecastHumidity, tvShortForecastMinutecast, tvShortForecastWeather,
                    tvShortForecastWind, tvShortForecastYesterday, viewShortForecastGraph);
        }
        // Example: if tv_short_forecast_date and view_short_forecast_graph are both missing, the
        // break at the date check leaves id at R.id.tv_short_forecast_date. The message names only
        // that ID, in the form package:id/tv_short_forecast_date.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
