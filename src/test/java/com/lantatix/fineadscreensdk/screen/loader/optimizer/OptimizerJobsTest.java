/*
 * Tests the optimizer feature end to end under Robolectric: the lock-screen battery page from
 * ScreenManager, OptimizerMainActivity's tabs and optimize run, the fast-charging rule, the
 * service that writes daily battery drops, and the usage-access permission screen. Battery state
 * always enters as ACTION_BATTERY_CHANGED intents built by battery(), sent by broadcast or passed
 * straight to BatteryStatusManager. The @Before step gives the device memory and a locked
 * keyguard, and clears the static instance fields of the battery receiver and the history
 * database, so singleton state from one test does not reach the next.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.news.RecordingHost;
import com.lantatix.fineadscreensdk.screen.loader.optimizer.database.BatteryHistoryDB;
import com.lantatix.fineadscreensdk.screen.loader.optimizer.ui.activity.OptimizerMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.optimizer.ui.activity.PermissionCheckActivity;
import com.lantatix.fineadscreensdk.screen.loader.optimizer.util.BatteryStatusManager;
import com.lantatix.fineadscreensdk.service.EnglishScreenService;
import com.lantatix.util.RManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.optimizer.fragment.RamFragment;
import screen.ScreenManager;

/** The optimizer's jobs: lock-screen battery page, optimizer app tabs, battery history, usage access. */
@RunWith(RobolectricTestRunner.class)
public class OptimizerJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A phone has memory and a locked keyguard that the optimizer screens ask to dismiss; Robolectric has neither by default. */
    @org.junit.Before
    public void device() throws Exception {
        android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB in total, of which 1L << 30, 1 GiB, is free.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf(app.getSystemService(android.app.ActivityManager.class)).setMemoryInfo(memory);
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setKeyguardLocked(true);
        // the battery receiver and the history database are process singletons: start each test with new ones
        for (Class<?> c : new Class<?>[]{com.lantatix.fineadscreensdk.screen.loader.optimizer.old.BatteryBroadcastReceiver.class, BatteryHistoryDB.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * A discharging battery at level out of 100, so level 40 shows as 40%; 312 is in tenths of a
     * degree Celsius, that is 31.2 degrees.
     */
    private static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);
    }

    @Test
    public void lockPageShowsTheBatteryAndItsTilesOpenTheOptimizerTabs() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ScreenContentsLoader loader = new ScreenManager(activity).getScreenContentsLoader("optimization");
        RecordingHost host = new RecordingHost();
        loader.setScreenContentsLoaderRequest(host);
        int[] prepared = {0};
        // Keeps only the latest code the page reports.
        loader.prepareContents(code -> prepared[0] = code);
        LinearLayout parent = new LinearLayout(activity);
        activity.setContentView(parent);
        loader.setView(parent);
        // Called before the broadcast is sent; the 40% asserted below comes from that broadcast.
        loader.onResume();
        app.sendBroadcast(battery(40));
        // Delivers the queued broadcast and any work it posts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, prepared[0]);
        TextView level = parent.findViewById(RManager.getID(activity, "screen_optimizer_progress_text"));
        assertEquals("40%", level.getText().toString());
        parent.findViewById(RManager.getID(activity, "screen_optimizer_storage_info_container")).performClick();
        parent.findViewById(RManager.getID(activity, "screen_optimizer_memory_info_container")).performClick();
        // Tile clicks go out through the host in click order: storage opens tab position 1, memory
        // opens tab position 2.
        assertEquals(OptimizerMainActivity.class.getName(), host.unlocks.get(0).getComponent().getClassName());
        assertEquals(1, host.unlocks.get(0).getIntExtra(OptimizerMainActivity.KEY_POSITION, -1));
        assertEquals(2, host.unlocks.get(1).getIntExtra(OptimizerMainActivity.KEY_POSITION, -1));

        // the first-run onboarding comes half a second later over the whole window
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Searched from the window's decor view because the onboarding is placed over the whole
        // window, not inside parent.
        TextView onboarding = activity.getWindow().getDecorView().findViewById(RManager.getID(activity, "optimizerOnboardingText"));
        assertEquals(app.getString(com.lantatix.fineadscreensdk.R.string.fassdk_optimizer_onboarding_1), onboarding.getText().toString());
    }

    @Test
    public void aChargerAboveFiveVoltsCountsAsFastCharging() {
        // EXTRA_VOLTAGE is in millivolts, so 4100 is 4.1 V; the charger's maximum is given
        // separately below.
        Intent charging = battery(40).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100); // the phone's own cell
        BatteryStatusManager manager = BatteryStatusManager.Companion.getInstance(app);
        // putExtra on the same intent replaces the key, so the first call sees 5,000,000 µV (5 V,
        // not fast) and the second 9,000,000 µV (9 V, fast).
        assertFalse(manager.getBatteryData(charging.putExtra("max_charging_voltage", 5000000)).fastCharging);
        assertTrue(manager.getBatteryData(charging.putExtra("max_charging_voltage", 9000000)).fastCharging);
    }

    @Test
    public void optimizerAppOpensTheRequestedTabAndReopensTheLastOne() {
        Intent ram = OptimizerMainActivity.Companion.getIntent(app, 2);
        OptimizerMainActivity first = Robolectric.buildActivity(OptimizerMainActivity.class, ram).setup().get();
        // Tab position 2 opens the RAM fragment under the tag "optimizer_tab_RAM".
        assertTrue(first.getSupportFragmentManager().findFragmentByTag("optimizer_tab_RAM") instanceof RamFragment);

        Intent none = OptimizerMainActivity.Companion.getIntent(app, -1);
        // With position -1 the activity reopens the last tab it showed, the RAM tab from the first
        // activity.
        OptimizerMainActivity again = Robolectric.buildActivity(OptimizerMainActivity.class, none).setup().get();
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag("optimizer_tab_RAM"));
    }

    @Test
    public void optimizingRunsTheLoadingAnimationAndShowsTheResult() throws Exception {
        OptimizerMainActivity activity = Robolectric.buildActivity(OptimizerMainActivity.class,
                OptimizerMainActivity.Companion.getIntent(app, 2)).setup().get();
        activity.startOptimizer();
        android.app.Dialog result = null;
        // Polls up to 100 times: the real 50 ms sleep gives background work time to run, and each
        // pass moves fake time on 500 ms, until the newest dialog is a showing OptimizerDialog.
        for (int i = 0; i < 100 && !(result instanceof dialog.OptimizerDialog && result.isShowing()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            result = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        assertTrue(result instanceof dialog.OptimizerDialog && result.isShowing());
        assertEquals(app.getString(com.lantatix.fineadscreensdk.R.string.fassdk_optimizer_ram_finished_title),
                ((dialog.OptimizerDialog) result).getTitleView().getText().toString());
    }

    @Test
    public void theServiceRecordsTheDaysBatteryDrop() {
        try {
            // WorkManager.initialize throws IllegalStateException when it is already set up in
            // this process, and that case is ignored.
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitializedByAnEarlierTest) {
        }
        Robolectric.buildService(EnglishScreenService.class).create();
        app.sendBroadcast(battery(80));
        // Level goes from 80 to 77, a drop of 3 that must be written under today's date key.
        app.sendBroadcast(battery(77));
        shadowOf(Looper.getMainLooper()).idle();
        // Formatted the same way as the DAO's day keys.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals(3, BatteryHistoryDB.getInstance(app).batteryHistoryDao().getBatteryUsage(today));
    }

    @Test
    public void usageAccessScreenSendsToSettingsAndAnswersOkOnceGranted() {
        ActivityController<PermissionCheckActivity> controller = Robolectric.buildActivity(PermissionCheckActivity.class).setup();
        PermissionCheckActivity activity = controller.get();
        activity.findViewById(RManager.getID(activity, "tv_optimizer_permission_next")).performClick();
        // The "next" button starts the system usage-access settings screen; the intent is read
        // from the application's shadow.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Usage access is now allowed, and pausing and resuming makes the screen check again; it
        // then finishes with RESULT_OK.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
