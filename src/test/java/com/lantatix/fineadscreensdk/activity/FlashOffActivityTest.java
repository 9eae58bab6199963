/*
 * Posts the flash notification through TNotificationManager, then takes the intent saved in its
 * content PendingIntent and starts FlashOffActivity with it, as a tap would. Only create is run.
 * The activity is expected to finish at once, cancel the notification and leave CamManager with
 * the flash off.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ralvarel.english.util.CamManager;
import com.ralvarel.english.util.TNotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlashOffActivityTest {
    @Test
    public void flashNotificationTapClearsItAndLeavesFlashOff() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TNotificationManager.doNotifyFlash(app, true);
        // 947347 is the id the notification is expected under, and the same id is checked again
        // for removal after the tap.
        Notification flash = shadowOf(nm).getNotification(947347);
        assertNotNull(flash);
        Intent tap = shadowOf(flash.contentIntent).getSavedIntent();
        assertEquals(FlashOffActivity.class.getName(), tap.getComponent().getClassName());

        // Only create runs, so the finish, the cancel and the flash state must all happen during
        // creation.
        FlashOffActivity activity = Robolectric.buildActivity(FlashOffActivity.class, tap).create().get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(nm).getNotification(947347));
        assertFalse(CamManager.getInstance(app).isFlashOn());
    }
}
