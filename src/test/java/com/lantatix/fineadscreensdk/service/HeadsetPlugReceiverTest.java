/*
 * Feeds the headset receiver hand-built broadcasts under Robolectric and reads the stored flag
 * from the app database after each one, in the order plug, unrelated action, unplug.
 */
package com.lantatix.fineadscreensdk.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ralvarel.english.db.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Headset plug broadcasts keep the "headset connected" setting up to date; other actions leave it. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetPlugReceiverTest {
    @Test
    public void plugAndUnplugAreStored() {
        Application app = RuntimeEnvironment.getApplication();
        HeadsetPlugReceiver receiver = new HeadsetPlugReceiver();
        AppDatabase db = AppDatabase.getDatabase(app);

        // State 1 with microphone 0 still reads as connected, so the flag follows the plug state
        // rather than the microphone extra.
        receiver.onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 0));
        assertTrue(db.isConnectedMicrophone());
        // A screen-on intent with state 0 leaves the flag set; only the headset plug action
        // changes it.
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON).putExtra("state", 0));
        assertTrue(db.isConnectedMicrophone());
        receiver.onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertFalse(db.isConnectedMicrophone());
    }
}
