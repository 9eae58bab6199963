/*
 * Robolectric test of PermissionChecker's two paths. Without location permission, doCheck starts
 * PermCheckActivity with the group name and waits for an ACTION_PERM_CHECK local broadcast, whose
 * INTENT_DATA_PERMANENT flag becomes the neverAskAgain argument of onPermissionDenied. Once both
 * location permissions are granted, doCheck starts nothing and calls onPermissionGranted straight
 * away.
 */
package app.firstscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lantatix.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    @Test
    public void asksThroughPermCheckActivityAndReportsItsAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionChecker checker = new PermissionChecker(app);
        final ArrayList<String> results = new ArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                results.add("granted");
            }

            @Override
            public void onPermissionDenied(boolean neverAskAgain) {
                results.add("denied " + neverAskAgain);
            }
        };

        checker.doCheck(checker.getPermGroupByCategory("weather"), callback);
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lantatix.fineadscreensdk.activity.PermCheckActivity", asked.getComponent().getClassName());
        // getPermGroupByCategory maps the "weather" category to this group name, which travels to
        // the activity as an extra.
        assertEquals("GROUP_WEATHER_PERMISSION", asked.getStringExtra("PARAM_PERM_CHECK_GROUP"));
        CommonUtil.sendLocalBroadcast(app, new Intent("ACTION_PERM_CHECK").putExtra("INTENT_DATA_PERMANENT", true));
        // The broadcast is delivered through the main looper, so the looper must be idled before
        // the callback result can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[denied true]", results.toString());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        checker.doCheck("GROUP_WEATHER_PERMISSION", callback);
        // With the permissions granted the activity is skipped entirely, and the result arrives
        // without idling the looper.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("[denied true, granted]", results.toString());
    }
}
