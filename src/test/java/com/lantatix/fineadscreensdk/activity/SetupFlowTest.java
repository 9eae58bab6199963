/*
 * Checks three setup steps on their own: ScreenInitCheckActivity started for result,
 * PermCheckActivity's answer after the overlay settings screen, and ScreenContentsSelActivity
 * closing together with its dialog. Each test builds only the activity it needs and reads the
 * outcome from its Robolectric shadow.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Waits for the cycle (the setup screens extend HomeKeyActivity / need ScreenAPI): move to
 * src/test/java when they enter the build.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {
    @Test
    public void initCheckIsStartedForResultInTheCallersTask() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Started for result, the intent must not carry FLAG_ACTIVITY_NEW_TASK, since a new task
        // would make Android return a canceled result at once; it must also pass the lock flag as
        // isLockModeEnable, and the false default makes a missing extra fail.
        ScreenInitCheckActivity.startActivityForResult(caller, true, 13427);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(ScreenInitCheckActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(started.getBooleanExtra("isLockModeEnable", false));
    }

    @Test
    public void overlayStepAnswersCanceledWhileOverlayIsRefused() {
        // An empty permission-group array leaves the overlay result as the only input the test
        // feeds.
        Intent intent = new Intent().putExtra("PARAM_PERM_GROUPS", new String[0]);
        ActivityController<PermCheckActivity> controller = Robolectric.buildActivity(PermCheckActivity.class, intent).setup();
        PermCheckActivity activity = controller.get();
        // the overlay settings screen answers OK although the permission stays refused
        activity.onActivityResult(1001, Activity.RESULT_OK, null);
        // Overlay drawing is not granted in this test, so despite RESULT_OK the activity must
        // finish with RESULT_CANCELED.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void contentsScreenClosesWithItsDialog() {
        ScreenContentsSelActivity activity = Robolectric.buildActivity(ScreenContentsSelActivity.class).setup().get();
        // The screen shows a dialog as it starts; dismissing it and idling the looper must finish
        // the activity.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
