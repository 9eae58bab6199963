/*
 * Gives the active network the INTERNET capability, inflates the banner layout and configures
 * "banner_main" as an AppLovin zone in FineADConfig. It then asks BannerAdManager to show that
 * placement. The container must become visible and hold a FineADView wrapping an AppLovinAdView,
 * while the extra layout passed in is hidden. Once the full-version flag is set, the instance
 * returned by a new getInstance call must report no ad shown.
 */
package com.ralvarel.english.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinAdView;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.view.FineADView;
import com.lantatix.lib.adhelperfs.view.AdContainer;
import com.ralvarel.english.R;
import com.ralvarel.english.util.ScreenPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.RobolectricTestRunner;

/** The banner goes into the screen's ad container unless the app is the full version. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {

    @Test
    public void showsBannerInContainerUnlessFullVersion() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        // The test runs as if online: the active network is given INTERNET in Robolectric's
        // connectivity manager.
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        a.setContentView(R.layout.finead_view_ad_banner);
        // The JSON key must equal the placement name passed to showBanner; it maps that name to a
        // network and zone id.
        FineADConfig.getInstance(a).setADSetting("{\"banner_main\":{\"network\":\"applovin\",\"zone_id\":\"b\"}}");
        AdContainer container = a.findViewById(R.id.ad_banner_container);
        // A plain layout given as showBanner's last argument; once the banner shows, it is
        // expected to end up GONE.
        LinearLayout owl = new LinearLayout(a);

        BannerAdManager manager = BannerAdManager.getInstance(a);
        manager.showBanner(a, "banner_main", container, owl);
        // Runs what showBanner posted to the main looper before the checks read the views.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isShowAD());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(((FineADView) container.getChildAt(0)).getChildAt(0) instanceof AppLovinAdView);
        assertEquals(View.GONE, owl.getVisibility());

        ScreenPreference.getInstance(a).setFullVersion(true);
        // getInstance is called again after the flag changes. Used with the same arguments, the
        // instance it returns must report isShowAD false.
        BannerAdManager full = BannerAdManager.getInstance(a);
        full.showBanner(a, "banner_main", container, owl);
        assertFalse(full.isShowAD());
    }
}
