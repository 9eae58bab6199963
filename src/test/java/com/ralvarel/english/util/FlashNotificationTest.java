/*
 * Gives the Robolectric device the camera-flash feature and a camera "0" whose characteristics
 * report a flash, then turns the flash on through CamManager. A notification with id
 * TNotificationManager.ID_FLASH must then be posted, with a content intent that opens
 * FlashOffActivity. Building that activity from the saved intent must turn the flash off and
 * remove the notification.
 */
package com.ralvarel.english.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.lantatix.fineadscreensdk.activity.FlashOffActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** The lock screen's flash: the torch goes on, and a notification lets the user turn it off later. */
@RunWith(RobolectricTestRunner.class)
public class FlashNotificationTest {

    /**
     * Returns the active notification with the given id, or null when none is posted; the null
     * case shows that the notification was removed.
     */
    private static Notification find(NotificationManager nm, int id) {
        for (android.service.notification.StatusBarNotification n : nm.getActiveNotifications()) {
            if (n.getId() == id) return n.getNotification();
        }
        return null;
    }

    @Test
    public void flashOnPostsTurnOffNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric reports no flash by default; the feature flag and camera 0 with
        // FLASH_INFO_AVAILABLE give the device one.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(chars).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", chars);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // cam is read again after FlashOffActivity runs, so the activity must change the state
        // this object reports.
        CamManager cam = CamManager.getInstance(app);
        assertTrue(cam.isSupportFlashLight());
        cam.turnFlash(true);
        assertTrue(cam.isFlashOn());
        Notification n = find(nm, TNotificationManager.ID_FLASH);
        assertEquals("com.lantatix.fineadscreensdk.activity.FlashOffActivity",
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // tapping the notification turns the flash off and removes the notification
        Robolectric.buildActivity(FlashOffActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        assertFalse(cam.isFlashOn());
        assertNull(find(nm, TNotificationManager.ID_FLASH));
    }
}
