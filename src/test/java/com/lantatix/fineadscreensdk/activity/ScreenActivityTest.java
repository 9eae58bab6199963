/*
 * Exercises ScreenActivity, the lock screen. setUp marks setup complete, allows drawing over other
 * apps, selects the english category, and stores an enabled lock with method 0 and password 1234
 * in AppDatabase, so every test starts with a lock set. Helpers click views by their shown text,
 * compare drawing order by child index under the nearest shared parent, and dispatch touches at
 * the window's decor view. Tests that need the network start a local news hub server and poll with
 * HubTestServer.await until the UI shows its data. The optimizer test clears a battery singleton
 * by reflection before and after it runs.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.chubserver.NewsHubServer;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.finechubsdk.HubTestServer;
import com.lantatix.util.RManager;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.ScreenPreference;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock screen shows clock and contents; leaving it goes through the PIN pad when a lock is set; its news rope opens the curtain. */
@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ScreenPreference.getInstance(app).setInitComplete(true);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        ConfigManager.getInstance(app).setSelectedContentsCategory(new ArrayList<>(Arrays.asList("english")));
        AppDatabase db = AppDatabase.getDatabase(app);
        db.setLockEnableSetting(true);
        db.setLockMethod(0);
        db.setLockPassword("1234");
    }

    /** Clicks the view showing the text, or its nearest ancestor that takes clicks. */
    private static boolean click(View v, String text) {
        // contentEquals compares the characters whatever CharSequence type the view holds, such as
        // a Spannable.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            // Walks up to the first ancestor with a click listener; if none has one, the topmost
            // view's performClick returns false.
            return v.performClick();
        }
        // The search is depth-first and stops at the first match, so if a text shows twice only
        // the earlier view in child order is clicked.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void clockShowsAndUnlockNeedsThePin() {
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class,
                new Intent(app, ScreenActivity.class)).setup().get();
        // Advances the main-looper clock 6 s so the clock's scheduled updates run and fill
        // tv_time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(((TextView) screen.findViewById(R.id.tv_time)).getText().length() > 0);

        // With a lock set, asking to leave must show the PIN pad rather than finish the screen.
        screen.doUnlockClick(null, true);
        View lock = screen.findViewById(R.id.ll_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        // 9999 does not match the stored password, so after a 1 s idle for delayed checks the
        // screen is still open.
        for (String d : new String[]{"9", "9", "9", "9"}) click(lock, d);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(screen.isFinishing());
        // 1234 matches the password stored in setUp, so the screen finishes.
        for (String d : new String[]{"1", "2", "3", "4"}) click(lock, d);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }

    /** True when a is drawn after (over) b: a's branch comes later in their nearest common parent. */
    private static boolean drawnOver(View a, View b) {
        // For each ancestor step of a, the inner loop climbs from b; the first pair found with the
        // same parent is taken as the nearest common parent. For example, siblings at indices 3
        // and 1 give true for a at 3. If no shared parent is found, the result is false.
        for (View pa = a; pa.getParent() instanceof ViewGroup; pa = (View) pa.getParent()) {
            for (View pb = b; pb.getParent() instanceof ViewGroup; pb = (View) pb.getParent()) {
                if (pa.getParent() == pb.getParent()) {
                    ViewGroup parent = (ViewGroup) pa.getParent();
                    return parent.indexOfChild(pa) > parent.indexOfChild(pb);
                }
            }
        }
        return false;
    }

    private static void touch(View root, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event gets a fresh down time, and the looper is idled after every event so handlers
        // posted by the touch run before the next one.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ropeShowsOverTheScreenAndPullingItOpensTheNewsCurtain() throws Exception {
        NewsHubServer server = HubTestServer.start();
        try {
            // Adds one economy article in English; the curtain's list is later expected to hold
            // exactly one item.
            server.addArticle("economy", "en", "Rates unchanged", "https://news.test/rates", "", "Money desk");
            ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class,
                    new Intent(app, ScreenActivity.class)).setup().get();
            int ropeId = com.lantatix.finechubsdk.R.id.chub_layout_chub_open_btn;
            // The rope is added some time after setup, so the test polls until it both exists and
            // is shown.
            HubTestServer.await(() -> screen.findViewById(ropeId) != null && screen.findViewById(ropeId).isShown());
            View rope = screen.findViewById(ropeId);
            View screenLayer = screen.findViewById(R.id.ll_screen);
            assertTrue(drawnOver(rope, screenLayer));

            int[] at = new int[2];
            rope.getLocationInWindow(at);
            View root = screen.getWindow().getDecorView();
            // getLocationInWindow gives window coordinates, which match the decor view's; the
            // touch starts at the rope's centre and is dragged 600 px down.
            float x = at[0] + rope.getWidth() / 2f, y = at[1] + rope.getHeight() / 2f;
            touch(root, MotionEvent.ACTION_DOWN, x, y);
            touch(root, MotionEvent.ACTION_MOVE, x, y + 600);
            touch(root, MotionEvent.ACTION_UP, x, y + 600);
            View curtain = screen.findViewById(com.lantatix.finechubsdk.R.id.chub_layout_chub_appbar_container);
            // The pulled curtain must be visible and drawn above the ll_screen layer.
            assertTrue(curtain.isShown() && drawnOver(curtain, screenLayer));
            ViewGroup main = screen.findViewById(com.lantatix.finechubsdk.R.id.ll_main_container);
            // The curtain's main container is expected to hold a RecyclerView as its first child,
            // with exactly the one article added above.
            HubTestServer.await(() -> main.getChildAt(0) instanceof RecyclerView
                    && ((RecyclerView) main.getChildAt(0)).getAdapter().getItemCount() == 1);
        } finally {
            server.stop();
        }
    }

    /** The optimizer page's battery manager is a process singleton bound to the first context: each use starts anew. */
    private static void dropBatteryStatusManager() throws Exception {
        // Sets the companion's static instance to null so the next use builds a new battery
        // manager with the current context.
        java.lang.reflect.Field instance = app.monitor.BatteryStatusManagerCompanion.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(com.lantatix.fineadscreensdk.screen.loader.optimizer.util.BatteryStatusManager.Companion, null);
    }

    @Test
    public void contentsSetUpAfterTheFirstResumeAreResumed() throws Exception {
        // Replaces setUp's english selection with optimization alone, so the optimizer page is
        // what shows.
        ConfigManager.getInstance(app).setSelectedContentsCategory(new ArrayList<>(Arrays.asList("optimization")));
        // A sticky broadcast is handed to any receiver registered later for
        // ACTION_BATTERY_CHANGED; level 40 of scale 100 is expected to show as "40%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        dropBatteryStatusManager();
        try {
            ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class,
                    new Intent(app, ScreenActivity.class)).setup().get();
            int levelId = RManager.getID(screen, "screen_optimizer_progress_text");
            // the optimizer page registers its battery receiver in onResume: the ring's level shows on the first show
            HubTestServer.await(() -> screen.findViewById(levelId) != null
                    && "40%".equals(((TextView) screen.findViewById(levelId)).getText().toString()));
        } finally {
            // Cleared again afterwards so later tests do not get the instance bound to this test's
            // context.
            dropBatteryStatusManager();
        }
    }
}
