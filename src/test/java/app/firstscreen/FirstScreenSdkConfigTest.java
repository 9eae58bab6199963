/*
 * Checks the identity FirstScreenSdkConfig reports for this app: its package id constant, its
 * market and group flags, the category id "english", the independent SDK type, no global mode and
 * no SDK initialization yet. It also checks that LibraryConfig takes the application name from the
 * app's own app_name string.
 */
package app.firstscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lantatix.fineadscreensdk.config.LibraryConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app identifies itself as the English app of the group, an independent SDK build. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenSdkConfigTest {

    @Test
    public void englishAppIdentity() {
        Application app = RuntimeEnvironment.getApplication();
        FirstScreenSdkConfig config = FirstScreenSdkConfig.getInstance(app);
        assertEquals(FirstScreenSdkConfig.PKG_ENGLISH, config.PACKAGE_ID);
        assertTrue(config.isRalvaRelApp());
        assertFalse(config.isSdkFor3rdParty());
        assertTrue(config.isGoogleMarket());
        assertEquals("english", config.getCategoryID());
        assertEquals(FirstScreenSdkConfig.SDK_TYPE_INDEPENDENCE, FirstScreenSdkConfig.getSDKType(app));
        assertFalse(FirstScreenSdkConfig.isGlobalMode(app));
        // Nothing here initializes the SDK, so a fresh application must report it uninitialized.
        assertFalse(FirstScreenSdkConfig.isInitializedSDK(app));
        assertEquals(app.getString(com.ralvarel.english.R.string.app_name), LibraryConfig.getApplicationName(app));
    }
}
