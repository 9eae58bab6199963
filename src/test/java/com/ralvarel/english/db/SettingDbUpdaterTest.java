/*
 * Starts from a database that has no lock-screen key, with only the lock method and password
 * written, then runs SettingDbUpdater. Every other key must then hold its AppDatabase.DEFAULTS
 * value. The lock method set beforehand must still read as a pattern.
 */
package com.ralvarel.english.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingDbUpdaterTest {

    @Test
    public void freshInstallGetsEveryDefaultAndKeepsUserValues() {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.getDatabase(app);
        // Null shows the install is fresh, so the updater has to create this key.
        assertNull(db.getValue(AppDatabase.LOCK_SCREEN_ENABLED));
        db.setLockMethod(1);
        db.setLockPassword("1234");

        new SettingDbUpdater(app).doDBCheckAndUpdateSettingDB();

        for (Map.Entry<String, String> e : AppDatabase.DEFAULTS.entrySet()) {
            // The two keys written above are left out, since the updater must not replace them
            // with defaults.
            if (!e.getKey().equals(AppDatabase.LOCK_METHOD) && !e.getKey().equals(AppDatabase.LOCK_PASSWORD)) {
                assertEquals(e.getKey(), e.getValue(), db.getValue(e.getKey()));
            }
        }
        assertTrue(db.isLockScreenEnabled());
        assertFalse(db.isUpdateUser());
        assertTrue(db.isLockMethodPattern());
        assertEquals(0, db.getLockScreenStatus());
    }
}
