/*
 * Drives the overlay-permission screen through its three entry paths under Robolectric: the in-app
 * popup, the service reacting to a clipboard copy, and a tap on the notification. Each test
 * captures the intent that was actually sent and builds the activity from it, so the extras set by
 * the real launch code reach the screen. A shared helper simulates leaving for the system overlay
 * settings and coming back, then checks that the screen finishes at that point. Database flags,
 * notification presence and activity result codes are the observed outcomes.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.service.EnglishScreenService;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.TNotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SystemOverlayPermActivity2Test {
    @Test
    public void popupDenyIsRemembered() {
        Application app = RuntimeEnvironment.getApplication();
        // Launching from the application context means Robolectric records the intent on the
        // application shadow, where the next line picks it up.
        SystemOverlayPermActivity2.startActivity(app, true);
        Intent started = shadowOf(app).getNextStartedActivity();
        SystemOverlayPermActivity2 activity = Robolectric.buildActivity(SystemOverlayPermActivity2.class, started).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Ticking the deny box is enough on its own: the flag is persisted and the activity
        // finishes as cancelled without any further button press.
        dialog.findViewById(R.id.cb_deny).performClick();

        assertTrue(AppDatabase.getDatabase(app).isDenyShowSystemOverlayPopup());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void copyWhileServiceRunsOpensThePopupInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase.getDatabase(app).enablePopupMenu(true);
        // create() followed by startCommand(0, 1) passes flags 0 and start id 1, which puts the
        // service in its running state before the clipboard changes.
        Robolectric.buildService(EnglishScreenService.class).create().startCommand(0, 1);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("word", "apple"));
        // The clipboard listener's work is posted to the main looper, so nothing is started until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SystemOverlayPermActivity2.class.getName(), started.getComponent().getClassName());
        // The launch comes from a service rather than an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK in that case; the bitmask test checks only that bit.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void notificationGoesStraightToSettingsAndReportsTheOutcome() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TNotificationManager.doNotifySystemOverlayNoti(app, SystemOverlayPermActivity2.MODE_UPDATE_RUN_NO_BACK);
        // The notification's PendingIntent is unwrapped to the intent it would send, so both runs
        // below start the screen exactly as a tap would.
        Intent tap = shadowOf(shadowOf(nm).getNotification(947350).contentIntent).getSavedIntent();

        // refused in settings: cancel, and the notification comes back
        nm.cancelAll();
        SystemOverlayPermActivity2 refused = returnFromSettings(tap);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertNotNull(shadowOf(nm).getNotification(947350));

        // allowed in settings: OK, and the notification goes away with the screen
        ShadowSettings.setCanDrawOverlays(true);
        // The controller is kept so the activity can be destroyed later, which is when the
        // notification is expected to disappear.
        ActivityController<SystemOverlayPermActivity2> allowed = Robolectric.buildActivity(SystemOverlayPermActivity2.class, tap);
        returnFromSettings(allowed);
        assertEquals(Activity.RESULT_OK, shadowOf(allowed.get()).getResultCode());
        allowed.destroy();
        assertNull(shadowOf(nm).getNotification(947350));
    }

    private static SystemOverlayPermActivity2 returnFromSettings(Intent tap) {
        return returnFromSettings(Robolectric.buildActivity(SystemOverlayPermActivity2.class, tap));
    }

    /**
     * setup() runs create, start and resume; the activity must open the overlay settings at once
     * and stay alive while the user is away. pause(), 600 ms of looper time and resume() imitate
     * the return trip, so any delayed work posted by pause or resume has run before resume is
     * checked. The activity must be finishing by then, and it is returned so that callers can read
     * its result code.
     */
    private static SystemOverlayPermActivity2 returnFromSettings(ActivityController<SystemOverlayPermActivity2> controller) {
        SystemOverlayPermActivity2 activity = controller.setup().get();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertFalse(activity.isFinishing());
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        controller.resume();
        assertTrue(activity.isFinishing());
        return activity;
    }
}
