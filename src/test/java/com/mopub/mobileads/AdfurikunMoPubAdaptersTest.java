/*
 * Runs the Adfurikun banner and interstitial adapters through MoPub's BaseAd.internalLoad inside a
 * Robolectric activity, with an app_id extra. The listener's callbacks are recorded in order, and
 * each adapter must produce exactly one NO_FILL failure and no load.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMoPubBanner;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMoPubInterstitial;

/** MoPub loads the Adfurikun banner and interstitial adapters and hears their no-fill answer. */
@RunWith(RobolectricTestRunner.class)
public class AdfurikunMoPubAdaptersTest {

    /**
     * Records each callback in order: the string "loaded" on success, or the error code on
     * failure. A list holding only NO_FILL therefore means one failure and no success.
     */
    private List<Object> load(BaseAd ad) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> results = new ArrayList<>();
        AdData data = new AdData.Builder().extras(Collections.singletonMap("app_id", "app1")).build();
        ad.internalLoad(activity, new AdLifecycleListener.LoadListener() {
            @Override public void onAdLoaded() { results.add("loaded"); }
            @Override public void onAdLoadFailed(MoPubErrorCode code) { results.add(code); }
        }, data);
        // Runs whatever the load posted to the main looper, so callbacks delivered there are in
        // the list before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void bannerAndInterstitialReportNoFill() throws Exception {
        assertEquals(Collections.singletonList(MoPubErrorCode.NO_FILL), load(new AdfurikunMoPubBanner()));
        assertEquals(Collections.singletonList(MoPubErrorCode.NO_FILL), load(new AdfurikunMoPubInterstitial()));
    }
}
