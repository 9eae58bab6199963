/*
 * Inflates or wraps a popup layout whose root is a LinearLayout, unlike the ConstraintLayout roots
 * of the other bindings here. It holds twenty required children: fourteen TextViews, three
 * LinearLayouts, two plain Views and a ScrollView. Both inflate overloads lead to bind, which
 * resolves the children one by one in field order and builds the binding only if all twenty are
 * found. Numbered views come in matching sets (dustPopupTabText, btnWeatherPopupDustTab and
 * dustPopupTabDiv in pairs, and tvWeatherPopupDustIndices and tvWeatherPopupDustDesc in fives),
 * and bind fetches each set in ascending order.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;

/** View binding of weatherlib_popup_dust.xml. */
public final class DustPopupBinding implements ViewBinding {
    /**
     * Typed as LinearLayout, so getRoot returns that type and bind casts the root to it.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvWeatherPopupDustTitle;
    @NonNull
    public final TextView dustPopupTabText1;
    @NonNull
    public final TextView dustPopupTabText2;
    @NonNull
    public final LinearLayout btnWeatherPopupDustTab1;
    @NonNull
    public final LinearLayout btnWeatherPopupDustTab2;
    /**
     * Held as a plain View, so any view class with this ID in the layout satisfies the lookup
     * without a cast failure.
     */
    @NonNull
    public final View dustPopupTabDiv1;
    @NonNull
    public final View dustPopupTabDiv2;
    /**
     * The layout must use ScrollView or a subclass for this ID; otherwise the typed assignment in
     * bind throws ClassCastException.
     */
    @NonNull
    public final ScrollView scrollWeatherPopupDust;
    /**
     * Assigned from a typed lookup, so the layout element for this ID must be a LinearLayout or a
     * subclass of it.
     */
    @NonNull
    public final LinearLayout llWeatherPopupDustWhoAdvisoryContainer;
    @NonNull
    public final TextView tvWeatherPopupDustWhoAdvisory;
    @NonNull
    public final TextView tvWeatherPopupDustIndices1;
    @NonNull
    public final TextView tvWeatherPopupDustIndices2;
    @NonNull
    public final TextView tvWeatherPopupDustIndices3;
    @NonNull
    public final TextView tvWeatherPopupDustIndices4;
    @NonNull
    public final TextView tvWeatherPopupDustIndices5;
    @NonNull
    public final TextView tvWeatherPopupDustDesc1;
    @NonNull
    public final TextView tvWeatherPopupDustDesc2;
    @NonNull
    public final TextView tvWeatherPopupDustDesc3;
    @NonNull
    public final TextView tvWeatherPopupDustDesc4;
    @NonNull
    public final TextView tvWeatherPopupDustDesc5;

    /**
     * The twenty view parameters follow the field order exactly. Because many share a type,
     * swapping two TextView arguments would still compile but bind the wrong views.
     */
    private DustPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView tvWeatherPopupDustTitle, @NonNull TextView dustPopupTabText1, @NonNull TextView dustPopupTabText2, @NonNull LinearLayout btnWeatherPopupDustTab1, @NonNull LinearLayout btnWeatherPopupDustTab2, @NonNull View dustPopupTabDiv1, @NonNull View dustPopupTabDiv2, @NonNull ScrollView scrollWeatherPopupDust, @NonNull LinearLayout llWeatherPopupDustWhoAdvisoryContainer, @NonNull TextView tvWeatherPopupDustWhoAdvisory, @NonNull TextView tvWeatherPopupDustIndices1, @NonNull TextView tvWeatherPopupDustIndices2, @NonNull TextView tvWeatherPopupDustIndices3, @NonNull TextView tvWeatherPopupDustIndices4, @NonNull TextView tvWeatherPopupDustIndices5, @NonNull TextView tvWeatherPopupDustDesc1, @NonNull TextView tvWeatherPopupDustDesc2, @NonNull TextView tvWeatherPopupDustDesc3, @NonNull TextView tvWeatherPopupDustDesc4, @NonNull TextView tvWeatherPopupDustDesc5) {
        this.rootView = rootView;
        this.tvWeatherPopupDustTitle = tvWeatherPopupDustTitle;
        this.dustPopupTabText1 = dustPopupTabText1;
        this.dustPopupTabText2 = dustPopupTabText2;
        this.btnWeatherPopupDustTab1 = btnWeatherPopupDustTab1;
        this.btnWeatherPopupDustTab2 = btnWeatherPopupDustTab2;
        this.dustPopupTabDiv1 = dustPopupTabDiv1;
        this.dustPopupTabDiv2 = dustPopupTabDiv2;
        this.scrollWeatherPopupDust = scrollWeatherPopupDust;
        this.llWeatherPopupDustWhoAdvisoryContainer = llWeatherPopupDustWhoAdvisoryContainer;
        this.tvWeatherPopupDustWhoAdvisory = tvWeatherPopupDustWhoAdvisory;
        this.tvWeatherPopupDustIndices1 = tvWeatherPopupDustIndices1;
        this.tvWeatherPopupDustIndices2 = tvWeatherPopupDustIndices2;
        this.tvWeatherPopupDustIndices3 = tvWeatherPopupDustIndices3;
        this.tvWeatherPopupDustIndices4 = tvWeatherPopupDustIndices4;
        this.tvWeatherPopupDustIndices5 = tvWeatherPopupDustIndices5;
        this.tvWeatherPopupDustDesc1 = tvWeatherPopupDustDesc1;
        this.tvWeatherPopupDustDesc2 = tvWeatherPopupDustDesc2;
        this.tvWeatherPopupDustDesc3 = tvWeatherPopupDustDesc3;
        this.tvWeatherPopupDustDesc4 = tvWeatherPopupDustDesc4;
        this.tvWeatherPopupDustDesc5 = tvWeatherPopupDustDesc5;
    }

    /**
     * Covariant return, so callers get the LinearLayout root without casting from View.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DustPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root carries no parent-derived layout params until the
        // caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DustPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag keeps the inflater from attaching; parent, if given, is used only to
        // build layout params for the LinearLayout root.
        View root = inflater.inflate(R.layout.weatherlib_popup_dust, parent, false);
        // Attaching after inflation adds the root as the last child of parent; this path needs a
        // non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the detached or just-attached root alike; attachment does not change which
        // children it finds.
        return bind(root);
    }

    @NonNull
    public static DustPopupBinding bind(@NonNull View rootView) {
        // Set before every lookup so that, on any early exit, it names the view whose lookup just
        // failed.
        int id;
        missingId: {
            id = R.id.tv_weather_popup_dust_title;
            TextView tvWeatherPopupDustTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherPopupDustTitle == null) {
                break missingId;
            }
            // Lookup order decides only which absent ID is reported when several are absent; it
            // need not match the view hierarchy.
            id = R.id.dust_popup_tab_text1;
            TextView dustPopupTabText1 = ViewBindings.findChildViewById(rootView, id);
            if (dustPopupTabText1 == null) {
                break missingId;
            }
            id = R.id.dust_popup_tab_text2;
            TextView dustPopupTabText2 = ViewBindings.findChildViewById(rootView, id);
            if (dustPopupTabText2 == null) {
                break missingId;
            }
            id = R.id.btn_weather_popup_dust_tab1;
            LinearLayout btnWeatherPopupDustTab1 = ViewBindings.findChildViewById(rootView, id);
            if (btnWeatherPopupDustTab1 == null) {
                break missingId;
            }
            id = R.id.btn_weather_popup_dust_tab2;
            LinearLayout btnWeatherPopupDustTab2 = ViewBindings.findChildViewById(rootView, id);
            if (btnWeatherPopupDustTab2 == null) {
                break missingId;
            }
            id = R.id.dust_popup_tab_div1;
            View dustPopupTabDiv1 = ViewBindings.findChildViewById(rootView, id);
            if (dustPopupTabDiv1 == null) {
                break missingId;
            }
            id = R.id.dust_popup_tab_div2;
            View dustPopupTabDiv2 = ViewBindings.findChildViewById(rootView, id);
            if (dustPopupTabDiv2 == null) {
                break missingId;
            }
            id = R.id.scroll_weather_popup_dust;
            ScrollView scrollWeatherPopupDust = ViewBindings.findChildViewById(rootView, id);
            if (scrollWeatherPopupDust == null) {
                break missingId;
            }
            // Example: if this container is absent, the eight lookups before it have succeeded,
            // control breaks here, and the message carries the name of
            // ll_weather_popup_dust_who_advisory_container.
            id = R.id.ll_weather_popup_dust_who_advisory_container;
            LinearLayout llWeatherPopupDustWhoAdvisoryContainer = ViewBindings.findChildViewById(rootView, id);
            if (llWeatherPopupDustWhoAdvisoryContainer == null) {
                break missingId;
            }
            id = R.id.tv_weather_popup_dust_who_advisory;
            TextView tvWeatherPopupDustWhoAdvisory = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherPopupDustWhoAdvisory == null) {
                break missingId;
            }
            // The five indices views and the five desc views are resolved as two runs of five, in
            // ascending number; any one of them that is absent still aborts the whole bind.
            id = R.id.tv_weather_popup_dust_indices1;
            TextView tvWeatherPopupDustIndices1 = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherPopupDustIndices1 == null) {
                break missingId;
            }
            id = R.id.tv_weather_popup_dust_indices2;
            TextView tvWeatherPopupDustIndices2 = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherPopupDustIndices2 == null) {
                break missingId;
            }
            id = R.id.tv_weather_popup_dust_indices3;
            TextView tvWeatherPopupDustIndices3 = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherPopupDustIndices3 == null) {
                break missingId;
            }
            id = R.id.tv_weather_popup_dust_indices4;
            TextView tvWeatherPopupDustIndices4 = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherPopupDustIndices4 == null) {
                break missingId;
            }
            id = R.id.tv_weather_popup_dust_indices5;
            TextView tvWeatherPopupDustIndices5 = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherPopupDustIndices5 == null) {
                break missingId;
            }
            id = R.id.tv_weather_popup_dust_desc1;
            TextView tvWeatherPopupDustDesc1 = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherPopupDustDesc1 == null) {
                break missingId;
            }
            id = R.id.tv_weather_popup_dust_desc2;
            TextView tvWeatherPopupDustDesc2 = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherPopupDustDesc2 == null) {
                break missingId;
            }
            id = R.id.tv_weather_popup_dust_desc3;
            TextView tvWeatherPopupDustDesc3 = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherPopupDustDesc3 == null) {
                break missingId;
            }
            id = R.id.tv_weather_popup_dust_desc4;
            TextView tvWeatherPopupDustDesc4 = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherPopupDustDesc4 == null) {
                break missingId;
            }
            id = R.id.tv_weather_popup_dust_desc5;
            TextView tvWeatherPopupDustDesc5 = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherPopupDustDesc5 == null) {
                break missingId;
            }
            // All twenty locals are non-null at this point. The root is cast to LinearLayout,
            // which throws ClassCastException if a different root type was passed in.
            return new DustPopupBinding((LinearLayout) rootView, tvWeatherPopupDustTitle, dustPopupTabText1, dustPopupTabText2, btnWeatherPopupDustTab1, btnWeatherPopupDustTab2, dustPopupTabDiv1, dustPopupTabDiv2, scrollWeatherPopupDust, llWeatherPopupDustWhoAdvisoryContainer, tvWeatherPopupDustWhoAdvisory, tvWeatherPopupDustIndices1, tvWeatherPopupDustIndices2, tvWeatherPopupDustIndices3, tvWeatherPopupDustIndices4, tvWeatherPopupDustIndices5, tvWeatherPopupDustDesc1, tvWeatherPopupDustDesc2, tvWeatherPopupDustDesc3, tvWeatherPopupDustDesc4, tvWeatherPopupDustDesc5);
        }
        // getResourceName turns the integer ID into its package:type/entry name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning null, so callers of bind and
        // inflate never receive a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
