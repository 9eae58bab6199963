/*
 * Checks the receiver's screen-on handling against power-save mode: with the lock screen off and
 * the notification on, nothing starts outside power-save mode, while in power-save mode
 * ScreenNFGService is started with the network-work action.
 */
package com.lantatix.fineadscreensdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.ralvarel.english.db.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screen on in power-save mode with the notification on: the network work runs in the short foreground service. */
@RunWith(RobolectricTestRunner.class)
public class ScreenOnNetworkWorkTest {
    @Test
    public void powerSaveScreenOnStartsTheForegroundNetworkJob() {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.getDatabase(app);
        db.enableLockScreen(false);
        db.enableNotification(true);
        EScreenOnOffReceiver receiver = new EScreenOnOffReceiver();

        receiver.handleScreenOn(app, db);
        assertNull(shadowOf(app).getNextStartedService());

        // Only power-save mode changes between the two handleScreenOn calls, so it alone decides
        // whether a service is started.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsPowerSaveMode(true);
        receiver.handleScreenOn(app, db);
        // getNextStartedService takes intents off the queue in order, and the first call left it
        // empty, so this intent comes from the second call.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenNFGService.class.getName(), started.getComponent().getClassName());
        assertEquals(ScreenNFGService.ACTION_DO_PROCESS_NETWORK_WORK, started.getStringExtra("action"));
    }
}
