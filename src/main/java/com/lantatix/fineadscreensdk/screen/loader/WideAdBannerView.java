/*
 * Hosts a wide banner ad: it inflates the wide-ad layout, keeps its ad container and wires up the
 * close button. A click on close first runs any listener set through setCloseButtonListener and
 * then logs an analytics event. addAdContentsView swaps in the ad view.
 */
package com.lantatix.fineadscreensdk.screen.loader;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.LogUtil;

public class WideAdBannerView extends LinearLayout{
    private final ResourceLoader resourceLoader = ResourceLoader.createInstance(getContext());
    private View rootView;

    private LinearLayout adContainer;
    private OnClickListener closeButtonListener;

    public WideAdBannerView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        rootView = resourceLoader.inflateLayout("fassdk_view_ad_wide_container");

        adContainer = rootView.findViewById(resourceLoader.id.get("ll_wide_ad_container"));

        rootView.findViewById(resourceLoader.id.get("tv_wide_ad_close")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, the click only logs the event.
                if(closeButtonListener != null) {
                    closeButtonListener.onClick(v);
                }

                // Logging failures are caught and printed, so they cannot break the close action.
                try{
                    FirebaseAnalyticsHelper helper = FirebaseAnalyticsHelper.getInstance(getContext());
                    helper.writeLog("AD_WIDE_XBUTTON_CLICK");
                }catch (Exception e){
                    LogUtil.printStackTrace(e);
                }

            }
        });

        addView(rootView);
    }

    public void addAdContentsView(View view) {
        // Each call replaces the previous ad. The view passed in must have no parent, since
        // addView rejects one that does.
        adContainer.removeAllViews();
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        adContainer.addView(view, layoutParams);
    }

    public void setCloseButtonListener(OnClickListener closeButtonListener) {
        this.closeButtonListener = closeButtonListener;
    }
}
