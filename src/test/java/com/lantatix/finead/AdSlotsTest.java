/*
 * Builds ad slots through FineADManager.Builder on a Robolectric activity whose ad configuration
 * is a JSON string keyed by placement name, then idles the main looper and inspects the views. The
 * cases cover a banner added to the screen's AdContainer, showAd(false) leaving that container
 * hidden and empty, and a wide native ad placed into a SlideAdBannerView from onADLoaded. They
 * also cover the wide view's close button, a close ad confirmed through its dialog, and a
 * placement missing from the configuration reported through onADFailed.
 */
package com.lantatix.finead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.adview.AppLovinAdView;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.screen.loader.SlideAdBannerView;
import com.lantatix.fineadscreensdk.screen.loader.WideAdBannerView;
import com.lantatix.lib.adhelperfs.view.AdContainer;
import com.ralvarel.english.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

/** Banner slot of a screen and the lock-screen pager's wide native slot, filled through FineADManager. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    /**
     * Inflates the banner layout so ad_banner_container exists, then stores the placement settings
     * in FineADConfig before any builder reads them. Every test starts here.
     */
    private Activity screen(String adSetting) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.setContentView(R.layout.finead_view_ad_banner);
        FineADConfig.getInstance(a).setADSetting(adSetting);
        return a;
    }

    @Test
    public void bannerGoesIntoTheScreensAdContainer() {
        Activity a = screen("{\"banner\":{\"network\":\"applovin\",\"zone_id\":\"b\"}}");
        // showAd(true) turns ads on and build starts the load, and the idle below runs the work
        // posted to the main looper.
        new FineADManager.Builder(a).showAd(true).loadBannerAd(true, 0).build();
        shadowOf(Looper.getMainLooper()).idle();
        AdContainer container = a.findViewById(R.id.ad_banner_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        // Expected nesting: the container's child 0 is a FineADView, whose own child 0 is the
        // network's AppLovinAdView.
        FineADView slot = (FineADView) container.getChildAt(0);
        assertTrue(slot.getChildAt(0) instanceof AppLovinAdView);
    }

    @Test
    public void fullVersionBuildsNoBannerAndHidesTheSlot() {
        Activity a = screen("{\"banner\":{\"network\":\"applovin\",\"zone_id\":\"b\"}}");
        // Same configuration as the test above; only showAd(false) differs, and the container ends
        // GONE with no child.
        new FineADManager.Builder(a).showAd(false).loadBannerAd(true, 0).build();
        shadowOf(Looper.getMainLooper()).idle();
        AdContainer container = a.findViewById(R.id.ad_banner_container);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void wideNativeAdFillsTheSlideSlot() {
        Activity a = screen("{\"wide\":{\"network\":\"applovin\",\"provider\":\"max\",\"zone_id\":\"w\",\"type\":\"native\"}}");
        SlideAdBannerView slide = new SlideAdBannerView(a, false);
        // The slide's root view is given to the builder, and the loaded FineADView comes back
        // through onADLoaded, which places it with addAdContentsView.
        new FineADManager.Builder(a, slide.getRootView()).showAd(true)
                .loadWideBannerAd(true, "wide", new FineADListener.SimpleFineADListener() {
                    @Override
                    public void onADLoaded(FineADView view) {
                        slide.addAdContentsView(view);
                    }
                }).build();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(slide.isShowAd());
        TextView title = slide.findViewById(R.id.finead_native_title);
        assertEquals("Ad", title.getText().toString());
        ViewGroup slideContainer = slide.findViewById(R.id.ll_slide_ad_container);
        // Once the ad is in, the slide container is expected at alpha 0.3 with its click-blocking
        // view visible.
        assertEquals(0.3f, slideContainer.getAlpha(), 0.001f);
        assertEquals(View.VISIBLE, slide.findViewById(R.id.view_ad_click_blocking).getVisibility());
    }

    @Test
    public void wideSlotCloseButtonCallsListenerAndLogs() {
        // An empty configuration is enough here, since the close button needs no ad.
        Activity a = screen("{}");
        WideAdBannerView wide = new WideAdBannerView(a);
        wide.setCloseButtonListener(v -> wide.setVisibility(View.GONE));
        wide.findViewById(R.id.tv_wide_ad_close).performClick();
        assertEquals(View.GONE, wide.getVisibility());
        // The click is also expected to log a line containing AD_WIDE_XBUTTON_CLICK, read back
        // from ShadowLog.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("AD_WIDE_XBUTTON_CLICK")));
    }

    @Test
    public void closeAdExitReportsCompletedDismiss() {
        Activity a = screen("{\"close\":{\"network\":\"applovin\",\"provider\":\"max\",\"zone_id\":\"c\"}}");
        // No showAd call: the close ad is loaded through loadCloseAd alone, and the idle lets it
        // finish before showing.
        FineADManager m = new FineADManager.Builder(a).loadCloseAd(true).build();
        shadowOf(Looper.getMainLooper()).idle();
        AtomicReference<Boolean> dismissed = new AtomicReference<>();
        m.showCloseAD(new FineADListener.SimpleFineADListener() {
            @Override
            public void onADDismiss(boolean completed) {
                dismissed.set(completed);
            }
        });
        // showCloseAD is expected to open an AlertDialog. Pressing its positive button and idling
        // delivers onADDismiss.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The AtomicReference starts null, so Boolean.TRUE shows both that the callback ran and
        // that it reported a completed dismiss.
        assertEquals(Boolean.TRUE, dismissed.get());
    }

    @Test
    public void unknownPlacementReportsFailure() {
        Activity a = screen("{}");
        AtomicReference<FineADError> error = new AtomicReference<>();
        // wide_sub is absent from the empty configuration. No looper idle follows, so the failure
        // must be reported during build itself.
        new FineADManager.Builder(a).loadBannerAd(true, "wide_sub", new FineADListener.SimpleFineADListener() {
            @Override
            public void onADFailed(FineADError e) {
                error.set(e);
            }
        }).build();
        assertNotNull(error.get());
        // The error message names the missing placement.
        assertTrue(error.get().getErrorMessage().contains("wide_sub"));
    }
}
