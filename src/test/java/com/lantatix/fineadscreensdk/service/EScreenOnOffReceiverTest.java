/*
 * Checks handleScreenOff with the lock screen enabled in AppDatabase. While the phone's call state
 * is ringing, no activity starts; once it is idle, ScreenActivity is started.
 */
package com.lantatix.fineadscreensdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.ralvarel.english.db.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screen off opens the lock screen when it is enabled and the phone is idle, not during a call. */
@RunWith(RobolectricTestRunner.class)
public class EScreenOnOffReceiverTest {
    @Test
    public void screenOffOpensTheLockScreenOnlyWhenIdle() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the phone-state permission that reading the call state requires.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        AppDatabase db = AppDatabase.getDatabase(app);
        db.enableLockScreen(true);
        EScreenOnOffReceiver receiver = new EScreenOnOffReceiver();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // Robolectric's TelephonyManager shadow sets the call state that the receiver reads.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        receiver.handleScreenOff(app, db);
        // getNextStartedActivity removes what it returns, so the idle check below sees only the
        // activity started by the second call.
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        receiver.handleScreenOff(app, db);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenActivity.class.getName(), started.getComponent().getClassName());
    }
}
