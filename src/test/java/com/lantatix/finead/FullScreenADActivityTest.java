/*
 * Starts FullScreenADActivity after storing an interstitial setting in FineADConfig, idles the
 * main looper, then checks the activity's lifecycle against the ad. When an ad fills, whether the
 * provider is max or sdk, it shows as a dialog and the activity finishes only after that dialog is
 * dismissed. With an empty zone id or no interstitial setting, the activity finishes during
 * startup.
 */
package com.lantatix.finead;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import com.lantatix.finead.config.FineADConfig;
import com.lantatix.fineadscreensdk.activity.FullScreenADActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The full-screen ad host loads an interstitial, shows it and finishes when it closes or fails. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenADActivityTest {

    /**
     * The setting is stored before the activity is built, because setup already runs the activity
     * through create and resume. The idle then runs loading work posted to the main looper.
     */
    private FullScreenADActivity start(String adSetting) {
        FineADConfig.getInstance(RuntimeEnvironment.getApplication()).setADSetting(adSetting);
        ActivityController<FullScreenADActivity> c = Robolectric.buildActivity(FullScreenADActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    @Test
    public void showsInterstitialAndFinishesWhenClosed() {
        FullScreenADActivity a = start("{\"interstitial\":{\"network\":\"applovin\",\"provider\":\"max\",\"zone_id\":\"inter\"}}");
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null && ad.isShowing());
        assertFalse(a.isFinishing());
        // Dismissing the ad dialog and idling lets the close reach the activity, which then
        // finishes.
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void directSdkPathAlsoShowsAndCloses() {
        FullScreenADActivity a = start("{\"interstitial\":{\"network\":\"applovin\",\"provider\":\"sdk\",\"zone_id\":\"inter\"}}");
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null && ad.isShowing());
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void finishesWhenNoAdFills() {
        // Two activities are started in one test, each with its own configuration written just
        // before its build.
        assertTrue(start("{\"interstitial\":{\"network\":\"applovin\",\"provider\":\"max\",\"zone_id\":\"\"}}").isFinishing());
        assertTrue(start("{}").isFinishing());
    }
}
