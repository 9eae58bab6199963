/*
 * Checks that Robolectric starts the app as EnglishApplication under package com.ralvarel.english.
 * It also checks that the app's R and the fineadscreensdk library's R resolve app_name to the same
 * text.
 */
package com.ralvarel.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest, the aapt-built resources and the R classes reach Robolectric as one app. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void manifestApplicationAndResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EnglishApplication);
        assertEquals("com.ralvarel.english", app.getPackageName());
        assertEquals(app.getString(R.string.app_name),
                app.getString(com.lantatix.fineadscreensdk.R.string.app_name));
    }
}
