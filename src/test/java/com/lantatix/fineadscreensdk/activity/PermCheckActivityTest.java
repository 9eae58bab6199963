/*
 * Tests PermCheckActivity, which explains a permission group in its own dialog before asking the
 * system, and PermissionChecker, which launches it. Each case builds the activity from an intent
 * naming either a list of groups (PARAM_PERM_GROUPS) or one group (PARAM_PERM_CHECK_GROUP) and
 * taps the dialog. It then plays the system's reply by calling onRequestPermissionsResult
 * directly, because Robolectric shows no system prompt. The assertions cover the result code, the
 * ACTION_PERM_CHECK local broadcast, the group status kept by ConfigManager, and the settings
 * dialog shown for a group refused for good. ConfigManager and granted permissions keep their
 * state within a test, so a later step sees earlier answers.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.util.CommonUtil;

import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermCheckActivityTest {
    /**
     * The single permission these tests expect the camera group to ask for; every request check
     * compares against it.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /** Agrees in the dialog and answers the system prompt the way the user chose. */
    private static PermCheckActivity agreeAndAnswer(Intent intent, boolean grant) {
        PermCheckActivity activity = Robolectric.buildActivity(PermCheckActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.bt_ok).performClick();
        // Confirms that tapping bt_ok led to a system request for exactly the camera permission.
        assertArrayEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Granting in the shadow application before the callback makes the permission state match
        // the result code passed in next.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(PermCheckActivity.REQ_PERMISSIONS, CAMERA,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // LocalBroadcastManager delivers through the main looper, and finishing work may be posted
        // there too, so idling makes both happen before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void groupListGrantedAnswersOkAndBroadcastsTheCheck() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        List<Intent> received = new ArrayList<>();
        // Registered before the activity is built, so it collects every ACTION_PERM_CHECK
        // broadcast the flow sends; exactly one is expected.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("ACTION_PERM_CHECK"));

        Intent intent = new Intent(app, PermCheckActivity.class)
                .putExtra(PermCheckActivity.PARAM_PERM_GROUPS, new String[]{"GROUP_CAMERA_PERMISSION"})
                .putExtra(PermCheckActivity.PARAM_WITH_WEATHERPERMISSION, false);
        PermCheckActivity activity = agreeAndAnswer(intent, true);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, received.size());
        // The broadcast carries the granted permissions under INTENT_DATA_CHECKED, here just the
        // camera permission.
        assertArrayEquals(CAMERA, received.get(0).getStringArrayExtra("INTENT_DATA_CHECKED"));
    }

    @Test
    public void decliningWeatherAsksOnlyTheOtherGroupsPermissions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermCheckActivity.class)
                .putExtra(PermCheckActivity.PARAM_PERM_GROUPS, new String[]{"GROUP_CAMERA_PERMISSION", "GROUP_WEATHER_PERMISSION"});
        PermCheckActivity activity = Robolectric.buildActivity(PermCheckActivity.class, intent).setup().get();
        // With the camera and weather groups listed, cancelling the dialog declines weather, yet a
        // request is still made with only the camera permission, so declining drops weather's
        // permissions rather than the whole request.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_cancel).performClick();
        assertArrayEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void singleGroupStoresTheAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PermCheckActivity.class)
                .putExtra(PermCheckActivity.PARAM_PERM_CHECK_GROUP, "GROUP_CAMERA_PERMISSION");
        ConfigManager config = ConfigManager.getInstance(app);

        // The first pass grants, and the stored status for the group becomes 1.
        PermCheckActivity granted = agreeAndAnswer(intent, true);
        assertEquals(Activity.RESULT_OK, shadowOf(granted).getResultCode());
        assertEquals(1, config.getCheckedPermissionGroupStatus("GROUP_CAMERA_PERMISSION", 0));

        // later taken back in the system settings: asked again, refused
        shadowOf(app).denyPermissions(CAMERA);
        PermCheckActivity denied = agreeAndAnswer(intent, false);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(denied).getResultCode());
        // The refusal changes the stored status from 1 to 2 and the result from RESULT_OK to
        // RESULT_CANCELED.
        assertEquals(2, config.getCheckedPermissionGroupStatus("GROUP_CAMERA_PERMISSION", 0));
    }

    /**
     * Checks a group refused for good through PermissionChecker.doCheck, with a callback that opens
     * the app settings on "never ask again" as ScreenActivity.requestCategoryPermission does, and
     * taps the settings dialog's button; answers the callback's calls and the settings pages opened.
     */
    private static List<String> tapSettingsDialog(int button) {
        final Application app = RuntimeEnvironment.getApplication();
        // Resets the group's stored check state, so each of the three calls from the test starts
        // the same way whatever the previous call left.
        ConfigManager.getInstance(app).setCheckedPermissionGroup("GROUP_CAMERA_PERMISSION", false);
        final List<String> results = new ArrayList<>();
        // doCheck only records a start of PermCheckActivity; the callback runs later, when the
        // built activity finishes.
        new PermissionChecker(app).doCheck("GROUP_CAMERA_PERMISSION", new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                results.add("granted");
            }

            @Override
            public void onPermissionDenied(boolean neverAskAgain) {
                results.add("denied");
                if (neverAskAgain) CommonUtil.doOpenAppSetting(app);
            }
        });
        // The recorded start is the permission screen that doCheck asked for.
        Intent asked = shadowOf(app).getNextStartedActivity();
        PermCheckActivity activity = Robolectric.buildActivity(PermCheckActivity.class, asked).setup().get();

        // the settings dialog (the system no longer asks): a button, or back (0)
        if (button == 0) ShadowDialog.getLatestDialog().cancel();
        else ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Drains every start still recorded and counts only app-details settings pages, so
        // "settings" appears once for each such page opened.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(started.getAction())) results.add("settings");
        }
        return results;
    }

    @Test
    public void settingsDialogCancelAndBackRefuseWithoutSettingsAndOkOpensThemOnce() {
        // Each call reruns the whole flow. The expected lists show that every case reports one
        // denial and that, of the three, the positive button alone also opens the app settings,
        // once.
        assertEquals("[denied]", tapSettingsDialog(R.id.bt_negative).toString());
        assertEquals("[denied]", tapSettingsDialog(0).toString());
        assertEquals("[denied, settings]", tapSettingsDialog(R.id.bt_positive).toString());
    }
}
