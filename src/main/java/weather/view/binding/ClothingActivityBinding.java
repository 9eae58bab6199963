/*
 * Holds typed references to the views of the clothing screen layout: an app bar with a back
 * button, a title, a tab strip and pager, a scroll view with content and item containers, a
 * progress view, and several views named for ads. Two fields, wideAd and wideBottomAd, are nested
 * WeatherFineAdBinding objects built from sub-views rather than plain views. Both inflate paths
 * end in bind. bind resolves fifteen children in a fixed order and throws on the first one that is
 * absent. As a result, a returned object has every reference set and each nested binding already
 * built.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.ObservableScrollView;
import com.valdavia.weatherlibrary.view.WeatherCommonCardView;
import com.valdavia.weatherlibrary.view.WeatherProgress;

/**
 * Clothing activity view binding
 */
public final class ClothingActivityBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is set by casting the view given to bind, so that view must be a
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as a plain View, so any view type under this id is accepted without a cast.
     */
    @NonNull
    public final View bannerAdContainer;

    @NonNull
    public final ImageView ivBackBtn;

    @NonNull
    public final LinearLayout llAppBar;

    @NonNull
    public final LinearLayout llClothingItemContainer;

    @NonNull
    public final LinearLayout llContentContainer;

    @NonNull
    public final LinearLayout llTabContainer;

    @NonNull
    public final ViewPager2 pagerClothing;

    @NonNull
    public final ObservableScrollView scrollView;

    @NonNull
    public final HorizontalScrollView tabScroll;

    @NonNull
    public final TextView tvClothingTitle;

    @NonNull
    public final TextView tvWideAdText;

    @NonNull
    public final WeatherProgress weatherProgress;

    /**
     * A binding object rather than a view. bind builds it from the child with id wide_ad before
     * any later lookup runs.
     */
    @NonNull
    public final WeatherFineAdBinding wideAd;

    @NonNull
    public final WeatherCommonCardView wideAdContainer;

    @NonNull
    public final WeatherFineAdBinding wideBottomAd;

    /**
     * Private: instances exist only after bind has found all fifteen children.
     */
    private ClothingActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull View bannerAdContainer, @NonNull ImageView ivBackBtn,
            @NonNull LinearLayout llAppBar, @NonNull LinearLayout llClothingItemContainer,
            @NonNull LinearLayout llContentContainer, @NonNull LinearLayout llTabContainer,
            @NonNull ViewPager2 pagerClothing, @NonNull ObservableScrollView scrollView,
            @NonNull HorizontalScrollView tabScroll, @NonNull TextView tvClothingTitle,
            @NonNull TextView tvWideAdText, @NonNull WeatherProgress weatherProgress,
            @NonNull WeatherFineAdBinding wideAd, @NonNull WeatherCommonCardView wideAdContainer,
            @NonNull WeatherFineAdBinding wideBottomAd) {
        this.rootView = rootView;
        this.bannerAdContainer = bannerAdContainer;
        this.ivBackBtn = ivBackBtn;
        this.llAppBar = llAppBar;
        this.llClothingItemContainer = llClothingItemContainer;
        this.llContentContainer = llContentContainer;
        this.llTabContainer = llTabContainer;
        this.pagerClothing = pagerClothing;
        this.scrollView = scrollView;
        this.tabScroll = tabScroll;
        this.tvClothingTitle = tvClothingTitle;
        this.tvWideAdText = tvWideAdText;
        this.weatherProgress = weatherProgress;
        this.wideAd = wideAd;
        this.wideAdContainer = wideAdContainer;
        this.wideBottomAd = wideBottomAd;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClothingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClothingActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the inflater from returning the parent. That way bind searches the screen's
        // own root, and a given parent only provides layout params.
        View root = inflater.inflate(R.layout.weatherlib_activity_clothing, parent, false);
        // Attaching with a null parent throws here, so attachToParent true needs a real parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClothingActivityBinding bind(@NonNull View rootView) {
        // Each step stores its id here before searching, so the exception after a break names the
        // first missing view in lookup order.
        int id;
        missingId: {
            id = R.id.banner_ad_container;
            View bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerAdContainer == null) {
                break missingId;
            }

            // Typed lookups cast at the assignment. A view with this id but of another type throws
            // ClassCastException rather than taking the missing-id path.
            id = R.id.iv_back_btn;
            ImageView ivBackBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivBackBtn == null) {
                break missingId;
            }

            id = R.id.ll_app_bar;
            LinearLayout llAppBar = ViewBindings.findChildViewById(rootView, id);
            if (llAppBar == null) {
                break missingId;
            }

            id = R.id.ll_clothing_item_container;
            LinearLayout llClothingItemContainer = ViewBindings.findChildViewById(rootView, id);
            if (llClothingItemContainer == null) {
                break missingId;
            }

            id = R.id.ll_content_container;
            LinearLayout llContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (llContentContainer == null) {
                break missingId;
            }

            id = R.id.ll_tab_container;
            LinearLayout llTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (llTabContainer == null) {
                break missingId;
            }

            id = R.id.pager_clothing;
            ViewPager2 pagerClothing = ViewBindings.findChildViewById(rootView, id);
            if (pagerClothing == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ObservableScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tab_scroll;
            HorizontalScrollView tabScroll = ViewBindings.findChildViewById(rootView, id);
            if (tabScroll == null) {
                break missingId;
            }

            id = R.id.tv_clothing_title;
            TextView tvClothingTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvClothingTitle == null) {
                break missingId;
            }

            id = R.id.tv_wide_ad_text;
            TextView tvWideAdText = ViewBindings.findChildViewById(rootView, id);
            if (tvWideAdText == null) {
                break missingId;
            }

            id = R.id.weather_progress;
            WeatherProgress weatherProgress = ViewBindings.findChildViewById(rootView, id);
            if (weatherProgress == null) {
                break missingId;
            }

            id = R.id.wide_ad;
            // Fetched as a plain View because only the nested binding built from it is kept.
            View wideAd = ViewBindings.findChildViewById(rootView, id);
            if (wideAd == null) {
                break missingId;
            }
            // Built at once, before wide_ad_container and wide_bottom_ad are looked up. Whatever
            // this call does with the view happens even if a later id turns out to be missing.
            WeatherFineAdBinding binding_wideAd = WeatherFineAdBinding.bind(wideAd);

            id = R.id.wide_ad_container;
            WeatherCommonCardView wideAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (wideAdContainer == null) {
                break missingId;
            }

            id = R.id.wide_bottom_ad;
            View wideBottomAd = ViewBindings.findChildViewById(rootView, id);
            if (wideBottomAd == null) {
                break missingId;
            }
            // Same pattern as wideAd. This nested binding is the last step before construction.
            WeatherFineAdBinding binding_wideBottomAd = WeatherFineAdBinding.bind(wideBottomAd);

            // Receives the nested bindings, not the raw views found for wide_ad and
            // wide_bottom_ad, in the constructor's parameter order.
            return new ClothingActivityBinding((ConstraintLayout) rootView, bannerAdContainer,
                    ivBackBtn, llAppBar, llClothingItemContainer, llContentContainer,
                    llTabContainer, pagerClothing, scrollView, tabScroll, tvClothingTitle,
                    tvWideAdText, weatherProgress, binding_wideAd, wideAdContainer,
                    binding_wideBottomAd);
        }
        // Only a break leads here. The message carries the resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
