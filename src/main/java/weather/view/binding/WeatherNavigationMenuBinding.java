/*
 * Holds typed references to the views of a navigation drawer layout whose root is a Material
 * NavigationView. The references cover a header with an icon, the menu entry containers, a
 * temperature-unit entry with two radio buttons, two menu labels, a bottom border view and a
 * FineADView. Both inflate paths end in bind. bind searches the root's descendants for fourteen
 * ids in a fixed order and throws on the first absent one. bind also takes navView from the root
 * itself rather than searching for it, so a returned binding has all sixteen public fields set.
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
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Navigation menu view binding
 */
public final class WeatherNavigationMenuBinding implements ViewBinding {
    /**
     * Returned by getRoot. The same object is also stored in navView.
     */
    @NonNull
    private final NavigationView rootView;

    @NonNull
    public final FineADView adview;

    @NonNull
    public final ImageView ivHeaderIcon;

    @NonNull
    public final View llBottomBorder;

    @NonNull
    public final LinearLayout navHeaderContainer;

    @NonNull
    public final LinearLayout navMenuBookmarkContainer;

    @NonNull
    public final LinearLayout navMenuFullContainer;

    @NonNull
    public final LinearLayout navMenuSettingContainer;

    @NonNull
    public final LinearLayout navMenuShareContainer;

    @NonNull
    public final LinearLayout navMenuTempUnit;

    @NonNull
    public final LinearLayout navMenuWeatherMapContainer;

    @NonNull
    public final LinearLayout navMenuWeatherNewsContainer;

    /**
     * The root view itself, not a child: bind fills it by casting rootView. navView and getRoot()
     * therefore return the same object.
     */
    @NonNull
    public final NavigationView navView;

    @NonNull
    public final AppCompatRadioButton radioUnitTemperatureItem1;

    @NonNull
    public final AppCompatRadioButton radioUnitTemperatureItem2;

    @NonNull
    public final TextView tvMenuWeatherMap;

    @NonNull
    public final TextView tvMenuWeatherNews;

    /**
     * Private: only bind creates instances, and it passes the root both as rootView and as
     * navView.
     */
    private WeatherNavigationMenuBinding(@NonNull NavigationView rootView,
            @NonNull FineADView adview, @NonNull ImageView ivHeaderIcon,
            @NonNull View llBottomBorder, @NonNull LinearLayout navHeaderContainer,
            @NonNull LinearLayout navMenuBookmarkContainer,
            @NonNull LinearLayout navMenuFullContainer,
            @NonNull LinearLayout navMenuSettingContainer,
            @NonNull LinearLayout navMenuShareContainer, @NonNull LinearLayout navMenuTempUnit,
            @NonNull LinearLayout navMenuWeatherMapContainer,
            @NonNull LinearLayout navMenuWeatherNewsContainer, @NonNull NavigationView navView,
            @NonNull AppCompatRadioButton radioUnitTemperatureItem1,
            @NonNull AppCompatRadioButton radioUnitTemperatureItem2,
            @NonNull TextView tvMenuWeatherMap, @NonNull TextView tvMenuWeatherNews) {
        this.rootView = rootView;
        this.adview = adview;
        this.ivHeaderIcon = ivHeaderIcon;
        this.llBottomBorder = llBottomBorder;
        this.navHeaderContainer = navHeaderContainer;
        this.navMenuBookmarkContainer = navMenuBookmarkContainer;
        this.navMenuFullContainer = navMenuFullContainer;
        this.navMenuSettingContainer = navMenuSettingContainer;
        this.navMenuShareContainer = navMenuShareContainer;
        this.navMenuTempUnit = navMenuTempUnit;
        this.navMenuWeatherMapContainer = navMenuWeatherMapContainer;
        this.navMenuWeatherNewsContainer = navMenuWeatherNewsContainer;
        this.navView = navView;
        this.radioUnitTemperatureItem1 = radioUnitTemperatureItem1;
        this.radioUnitTemperatureItem2 = radioUnitTemperatureItem2;
        this.tvMenuWeatherMap = tvMenuWeatherMap;
        this.tvMenuWeatherNews = tvMenuWeatherNews;
    }

    @Override
    @NonNull
    public NavigationView getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherNavigationMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherNavigationMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the drawer's own root, which bind needs to cast
        // to NavigationView. A given parent only supplies layout params.
        View root = inflater.inflate(R.layout.weatherlib_detail_view_navigation, parent, false);
        // attachToParent true requires a non-null parent; with null this call throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherNavigationMenuBinding bind(@NonNull View rootView) {
        // Each step writes its id before searching, so after a break it names the first missing
        // view. The cast to navView does not change it.
        int id;
        missingId: {
            id = R.id.adview;
            // The typed assignment casts the found view. A view with this id of another type
            // throws ClassCastException, not the missing-view exception.
            FineADView adview = ViewBindings.findChildViewById(rootView, id);
            if (adview == null) {
                break missingId;
            }

            id = R.id.iv_header_icon;
            ImageView ivHeaderIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivHeaderIcon == null) {
                break missingId;
            }

            id = R.id.ll_bottom_border;
            // Declared as a plain View, so no type is enforced for this id.
            View llBottomBorder = ViewBindings.findChildViewById(rootView, id);
            if (llBottomBorder == null) {
                break missingId;
            }

            id = R.id.nav_header_container;
            LinearLayout navHeaderContainer = ViewBindings.findChildViewById(rootView, id);
            if (navHeaderContainer == null) {
                break missingId;
            }

            id = R.id.nav_menu_bookmark_container;
            LinearLayout navMenuBookmarkContainer = ViewBindings.findChildViewById(rootView, id);
            if (navMenuBookmarkContainer == null) {
                break missingId;
            }

            id = R.id.nav_menu_full_container;
            LinearLayout navMenuFullContainer = ViewBindings.findChildViewById(rootView, id);
            if (navMenuFullContainer == null) {
                break missingId;
            }

            id = R.id.nav_menu_setting_container;
            LinearLayout navMenuSettingContainer = ViewBindings.findChildViewById(rootView, id);
            if (navMenuSettingContainer == null) {
                break missingId;
            }

            id = R.id.nav_menu_share_container;
            LinearLayout navMenuShareContainer = ViewBindings.findChildViewById(rootView, id);
            if (navMenuShareContainer == null) {
                break missingId;
            }

            id = R.id.nav_menu_temp_unit;
            LinearLayout navMenuTempUnit = ViewBindings.findChildViewById(rootView, id);
            if (navMenuTempUnit == null) {
                break missingId;
            }

            id = R.id.nav_menu_weather_map_container;
            LinearLayout navMenuWeatherMapContainer = ViewBindings.findChildViewById(rootView, id);
            if (navMenuWeatherMapContainer == null) {
                break missingId;
            }

            id = R.id.nav_menu_weather_news_container;
            LinearLayout navMenuWeatherNewsContainer = ViewBindings.findChildViewById(rootView, id);
            if (navMenuWeatherNewsContainer == null) {
                break missingId;
            }

            // Obtained by cast, not lookup, because findChildViewById searches only the root's
            // descendants and never returns the root. A root that is not a NavigationView fails
            // here with ClassCastException before the radio buttons are looked up.
            NavigationView navView = (NavigationView) rootView;

            id = R.id.radio_unit_temperature_item_1;
            AppCompatRadioButton radioUnitTemperatureItem1 = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitTemperatureItem1 == null) {
                break missingId;
            }

            id = R.id.radio_unit_temperature_item_2;
            AppCompatRadioButton radioUnitTemperatureItem2 = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitTemperatureItem2 == null) {
                break missingId;
            }

            id = R.id.tv_menu_weather_map;
            TextView tvMenuWeatherMap = ViewBindings.findChildViewById(rootView, id);
            if (tvMenuWeatherMap == null) {
                break missingId;
            }

            id = R.id.tv_menu_weather_news;
            TextView tvMenuWeatherNews = ViewBindings.findChildViewById(rootView, id);
            if (tvMenuWeatherNews == null) {
                break missingId;
            }

            // rootView appears twice in this call: once as the root and once as navView, both cast
            // to NavigationView.
            return new WeatherNavigationMenuBinding((NavigationView) rootView, adview,
                    ivHeaderIcon, llBottomBorder, navHeaderContainer, navMenuBookmarkContainer,
                    navMenuFullContainer, navMenuSettingContainer, navMenuShareContainer,
                    navMenuTempUnit, navMenuWeatherMapContainer, navMenuWeatherNewsContainer, navView,
                    radioUnitTemperatureItem1, radioUnitTemperatureItem2, tvMenuWeatherMap,
                    tvMenuWeatherNews);
        }
        // Reached only by a break. The resource name of the last id tried becomes part of the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
