/*
 * Binds the weatherlib_activity_unit_setting screen: a ConstraintLayout root with a back button, a
 * title container, a banner ad container, a scroll view and 18 radio buttons. It also holds an
 * included finish button that gets its own nested SetFinishBtnBinding. inflate produces the root
 * and hands it to bind, which performs 25 ID lookups in a fixed order and throws a
 * NullPointerException naming the first one that misses. Only when every lookup succeeds is the
 * root cast to ConstraintLayout and the private constructor called, so no field of a built binding
 * is null.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.CustomRadioButton;

public final class UnitSettingBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot(). Because it is typed as ConstraintLayout, bind
     * requires that root type.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Held as a plain View, so no cast is applied and the layout may declare any widget type under
     * banner_ad_container.
     */
    @NonNull
    public final View bannerAdContainer;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final CardView cardUnitItemSelectedContainer;
    /**
     * Also a plain View, so only its presence is checked, not its type.
     */
    @NonNull
    public final View divAtmosphericPressure;
    /**
     * Not a view but a nested binding, built from the view found under finish_btn, that gives
     * access to that included layout's own children.
     */
    @NonNull
    public final SetFinishBtnBinding finishBtn;
    @NonNull
    public final LinearLayout llTitleContainer;
    /**
     * The radio buttons are grouped by name prefix: five pressure items, then two precipitation,
     * four speed, two temperature and two visibility items. Each is a separate required lookup in
     * bind.
     */
    @NonNull
    public final AppCompatRadioButton radioUnitAtmosphericPressureItem1;
    @NonNull
    public final AppCompatRadioButton radioUnitAtmosphericPressureItem2;
    @NonNull
    public final AppCompatRadioButton radioUnitAtmosphericPressureItem3;
    @NonNull
    public final AppCompatRadioButton radioUnitAtmosphericPressureItem4;
    @NonNull
    public final AppCompatRadioButton radioUnitAtmosphericPressureItem5;
    /**
     * radioUnitCustom, radioUnitMetric and radioUnitYardPound are typed CustomRadioButton, so
     * their lookups in bind are cast to that class rather than to AppCompatRadioButton.
     */
    @NonNull
    public final CustomRadioButton radioUnitCustom;
    @NonNull
    public final CustomRadioButton radioUnitMetric;
    @NonNull
    public final AppCompatRadioButton radioUnitPrecipitationItem1;
    @NonNull
    public final AppCompatRadioButton radioUnitPrecipitationItem2;
    @NonNull
    public final AppCompatRadioButton radioUnitSpeedItem1;
    @NonNull
    public final AppCompatRadioButton radioUnitSpeedItem2;
    @NonNull
    public final AppCompatRadioButton radioUnitSpeedItem3;
    @NonNull
    public final AppCompatRadioButton radioUnitSpeedItem4;
    @NonNull
    public final AppCompatRadioButton radioUnitTemperatureItem1;
    @NonNull
    public final AppCompatRadioButton radioUnitTemperatureItem2;
    @NonNull
    public final AppCompatRadioButton radioUnitVisibilityItem1;
    @NonNull
    public final AppCompatRadioButton radioUnitVisibilityItem2;
    @NonNull
    public final CustomRadioButton radioUnitYardPound;
    /**
     * This is the last lookup in bind, so a layout lacking only this view still fails, but only
     * after all 24 earlier lookups have succeeded.
     */
    @NonNull
    public final ScrollView svUnitSetting;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private UnitSettingBinding(@NonNull ConstraintLayout rootView, @NonNull View bannerAdContainer,
            @NonNull ImageView btnBack, @NonNull CardView cardUnitItemSelectedContainer,
            @NonNull View divAtmosphericPressure, @NonNull SetFinishBtnBinding finishBtn,
            @NonNull LinearLayout llTitleContainer,
            @NonNull AppCompatRadioButton radioUnitAtmosphericPressureItem1,
            @NonNull AppCompatRadioButton radioUnitAtmosphericPressureItem2,
            @NonNull AppCompatRadioButton radioUnitAtmosphericPressureItem3,
            @NonNull AppCompatRadioButton radioUnitAtmosphericPressureItem4,
            @NonNull AppCompatRadioButton radioUnitAtmosphericPressureItem5,
            @NonNull CustomRadioButton radioUnitCustom, @NonNull CustomRadioButton radioUnitMetric,
            @NonNull AppCompatRadioButton radioUnitPrecipitationItem1,
            @NonNull AppCompatRadioButton radioUnitPrecipitationItem2,
            @NonNull AppCompatRadioButton radioUnitSpeedItem1,
            @NonNull AppCompatRadioButton radioUnitSpeedItem2,
            @NonNull AppCompatRadioButton radioUnitSpeedItem3,
            @NonNull AppCompatRadioButton radioUnitSpeedItem4,
            @NonNull AppCompatRadioButton radioUnitTemperatureItem1,
            @NonNull AppCompatRadioButton radioUnitTemperatureItem2,
            @NonNull AppCompatRadioButton radioUnitVisibilityItem1,
            @NonNull AppCompatRadioButton radioUnitVisibilityItem2,
            @NonNull CustomRadioButton radioUnitYardPound, @NonNull ScrollView svUnitSetting) {
        this.rootView = rootView;
        this.bannerAdContainer = bannerAdContainer;
        this.btnBack = btnBack;
        this.cardUnitItemSelectedContainer = cardUnitItemSelectedContainer;
        this.divAtmosphericPressure = divAtmosphericPressure;
        this.finishBtn = finishBtn;
        this.llTitleContainer = llTitleContainer;
        this.radioUnitAtmosphericPressureItem1 = radioUnitAtmosphericPressureItem1;
        this.radioUnitAtmosphericPressureItem2 = radioUnitAtmosphericPressureItem2;
        this.radioUnitAtmosphericPressureItem3 = radioUnitAtmosphericPressureItem3;
        this.radioUnitAtmosphericPressureItem4 = radioUnitAtmosphericPressureItem4;
        this.radioUnitAtmosphericPressureItem5 = radioUnitAtmosphericPressureItem5;
        this.radioUnitCustom = radioUnitCustom;
        this.radioUnitMetric = radioUnitMetric;
        this.radioUnitPrecipitationItem1 = radioUnitPrecipitationItem1;
        this.radioUnitPrecipitationItem2 = radioUnitPrecipitationItem2;
        this.radioUnitSpeedItem1 = radioUnitSpeedItem1;
        this.radioUnitSpeedItem2 = radioUnitSpeedItem2;
        this.radioUnitSpeedItem3 = radioUnitSpeedItem3;
        this.radioUnitSpeedItem4 = radioUnitSpeedItem4;
        this.radioUnitTemperatureItem1 = radioUnitTemperatureItem1;
        this.radioUnitTemperatureItem2 = radioUnitTemperatureItem2;
        this.radioUnitVisibilityItem1 = radioUnitVisibilityItem1;
        this.radioUnitVisibilityItem2 = radioUnitVisibilityItem2;
        this.radioUnitYardPound = radioUnitYardPound;
        this.svUnitSetting = svUnitSetting;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UnitSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root stays unattached and gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UnitSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate itself never attaches, because attachToParent is applied by hand below. When it
        // is true, parent must be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.weatherlib_activity_unit_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind is the only place where lookups and checks happen, so inflating and binding an
        // existing view fail in the same way.
        return bind(root);
    }

    @NonNull
    public static UnitSettingBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this labeled block with id still holding the ID it
        // searched for, and the code after the block turns that ID into the error message.
        missingId: {
            // id is set before each lookup so it always names the view being sought. For example,
            // if banner_ad_container and btn_back exist but card_unit_item_selected_container does
            // not, the third break leaves id set to that card's ID.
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

            id = R.id.card_unit_item_selected_container;
            CardView cardUnitItemSelectedContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardUnitItemSelectedContainer == null) {
                break missingId;
            }

            id = R.id.div_atmospheric_pressure;
            View divAtmosphericPressure = ViewBindings.findChildViewById(rootView, id);
            if (divAtmosphericPressure == null) {
                break missingId;
            }

            id = R.id.finish_btn;
            // The view is first found as a plain View, so the null check can report finish_btn
            // itself before any nested binding is attempted.
            View finishBtn = ViewBindings.findChildViewById(rootView, id);
            if (finishBtn == null) {
                break missingId;
            }
            // Binds the included layout's children. An exception thrown inside
            // SetFinishBtnBinding.bind propagates unchanged instead of going through the missingId
            // path, and the remaining lookups do not run.
            SetFinishBtnBinding binding_finishBtn = SetFinishBtnBinding.bind(finishBtn);

            id = R.id.ll_title_container;
            LinearLayout llTitleContainer = ViewBindings.findChildViewById(rootView, id);
            if (llTitleContainer == null) {
                break missingId;
            }

            // The 18 radio button lookups follow the field order, so when several are absent the
            // message names only the first; for example, radio_unit_atmospheric_pressure_item_1 is
            // reported before item_2.
            id = R.id.radio_unit_atmospheric_pressure_item_1;
            AppCompatRadioButton radioUnitAtmosphericPressureItem1 = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitAtmosphericPressureItem1 == null) {
                break missingId;
            }

            id = R.id.radio_unit_atmospheric_pressure_item_2;
            AppCompatRadioButton radioUnitAtmosphericPressureItem2 = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitAtmosphericPressureItem2 == null) {
                break missingId;
            }

            id = R.id.radio_unit_atmospheric_pressure_item_3;
            AppCompatRadioButton radioUnitAtmosphericPressureItem3 = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitAtmosphericPressureItem3 == null) {
                break missingId;
            }

            id = R.id.radio_unit_atmospheric_pressure_item_4;
            AppCompatRadioButton radioUnitAtmosphericPressureItem4 = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitAtmosphericPressureItem4 == null) {
                break missingId;
            }

            id = R.id.radio_unit_atmospheric_pressure_item_5;
            AppCompatRadioButton radioUnitAtmosphericPressureItem5 = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitAtmosphericPressureItem5 == null) {
                break missingId;
            }

            id = R.id.radio_unit_custom;
            // Generic inference makes this assignment cast to CustomRadioButton. A view of another
            // type under this ID therefore throws ClassCastException instead of reaching the null
            // check, and the same holds for each typed lookup here.
            CustomRadioButton radioUnitCustom = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitCustom == null) {
                break missingId;
            }

            id = R.id.radio_unit_metric;
            CustomRadioButton radioUnitMetric = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitMetric == null) {
                break missingId;
            }

            id = R.id.radio_unit_precipitation_item_1;
            AppCompatRadioButton radioUnitPrecipitationItem1 = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitPrecipitationItem1 == null) {
                break missingId;
            }

            id = R.id.radio_unit_precipitation_item_2;
            AppCompatRadioButton radioUnitPrecipitationItem2 = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitPrecipitationItem2 == null) {
                break missingId;
            }

            id = R.id.radio_unit_speed_item_1;
            AppCompatRadioButton radioUnitSpeedItem1 = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitSpeedItem1 == null) {
                break missingId;
            }

            id = R.id.radio_unit_speed_item_2;
            AppCompatRadioButton radioUnitSpeedItem2 = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitSpeedItem2 == null) {
                break missingId;
            }

            id = R.id.radio_unit_speed_item_3;
            AppCompatRadioButton radioUnitSpeedItem3 = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitSpeedItem3 == null) {
                break missingId;
            }

            id = R.id.radio_unit_speed_item_4;
            AppCompatRadioButton radioUnitSpeedItem4 = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitSpeedItem4 == null) {
                break missingId;
            }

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

            id = R.id.radio_unit_visibility_item_1;
            AppCompatRadioButton radioUnitVisibilityItem1 = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitVisibilityItem1 == null) {
                break missingId;
            }

            id = R.id.radio_unit_visibility_item_2;
            AppCompatRadioButton radioUnitVisibilityItem2 = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitVisibilityItem2 == null) {
                break missingId;
            }

            id = R.id.radio_unit_yard_pound;
            CustomRadioButton radioUnitYardPound = ViewBindings.findChildViewById(rootView, id);
            if (radioUnitYardPound == null) {
                break missingId;
            }

            id = R.id.sv_unit_setting;
            ScrollView svUnitSetting = ViewBindings.findChildViewById(rootView, id);
            if (svUnitSetting == null) {
                break missingId;
            }

            // Reached only after all 25 lookups and the nested bind succeed. The ConstraintLayout
            // cast of the root comes last, so a wrong root type is reported only when every child
            // exists.
            return new UnitSettingBinding((ConstraintLayout) rootView, bannerAdContainer, btnBack,
                    cardUnitItemSelectedContainer, divAtmosphericPressure, binding_finishBtn,
                    llTitleContainer, radioUnitAtmosphericPressureItem1,
                    radioUnitAtmosphericPressureItem2, radioUnitAtmosphericPressureItem3,
                    radioUnitAtmosphericPressureItem4, radioUnitAtmosphericPressureItem5,
                    radioUnitCustom, radioUnitMetric, radioUnitPrecipitationItem1,
                    radioUnitPrecipitationItem2, radioUnitSpeedItem1, radioUnitSpeedItem2,
                    radioUnitSpeedItem3, radioUnitSpeedItem4, radioUnitTemperatureItem1,
                    radioUnitTemperatureItem2, radioUnitVisibilityItem1, radioUnitVisibilityItem2,
                    radioUnitYardPound, svUnitSetting);
        }
        // getResourceName maps the numeric ID back to its resource name; that ID is the last one
        // stored before the break.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException carrying that name is the only signal for a missing view, and the
        // caller never receives a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
