/*
 * Checks that PAPI's full-version and screen switches read and write the same state that
 * ScreenPreference exposes, including the ad flag that follows the full-version setting.
 */
package com.lantatix.fineadscreensdk.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvarel.english.util.ScreenPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PAPITest {

    @Test
    public void fullVersionAndScreenUseGoThroughToScreenPreference() {
        Application app = RuntimeEnvironment.getApplication();
        ScreenPreference pref = ScreenPreference.getInstance(app);
        PAPI papi = PAPI.getInstance(app);
        // A fresh install starts unpaid, with ads shown and the screen on.
        assertFalse(papi.isFullVersion());
        assertTrue(pref.isShowAd());
        assertTrue(pref.isScreen());

        papi.setFullVersion(true);
        papi.setScreen(false);
        assertTrue(pref.getFullVersion());
        // Turning on the full version also turns off isShowAd, although the test never sets the ad
        // flag directly.
        assertFalse(pref.isShowAd());
        assertFalse(pref.isScreen());
    }
}
