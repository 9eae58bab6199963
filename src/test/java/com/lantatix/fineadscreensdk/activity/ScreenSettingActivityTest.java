/*
 * Exercises the pages of ScreenSettingActivity, each a fragment tagged FRAGMENT_n whose rows carry
 * a SettingItemHolder as their view tag. start opens a page by id through the activity's own start
 * method, row searches a fragment's views for a setting item, and clickText presses a view by its
 * text. The tests cover page navigation and back, switch rows stored in AppDatabase, the
 * dark-theme recreate, the dialog for turning the lock screen off and its effect on screen-off,
 * lock setup with its permission step, and downloading and choosing a font from a local
 * FineContentServer.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lantatix.fineadscreensdk.service.EScreenOnOffReceiver;
import com.ralvarel.english.db.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lockscreen.settings.SettingBaseFragment;
import app.lockscreen.settings.SettingItemHolder;

@RunWith(RobolectricTestRunner.class)
public class ScreenSettingActivityTest {
    /**
     * Looks the id up by name in the app's resources, so no generated id is needed; an unknown
     * name gives 0.
     */
    private int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /**
     * Asserts that startActivity put the page id under PARAM_SETTING_ID, builds the activity from
     * that intent and idles the looper so pending fragment transactions finish before rows are
     * looked up.
     */
    private ScreenSettingActivity start(int paramId) {
        Application app = RuntimeEnvironment.getApplication();
        ScreenSettingActivity.startActivity(app, paramId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(paramId, intent.getIntExtra("PARAM_SETTING_ID", -1));
        ScreenSettingActivity activity = Robolectric.buildActivity(ScreenSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Breadth-first search from the fragment's root: the first view whose tag is a
     * SettingItemHolder with the given settingItemID is returned; the fragment must be attached
     * under the tag, and a missing row fails with its id.
     */
    private View row(ScreenSettingActivity activity, String tag, int itemId) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(fragment);
        View root = fragment.getView();
        // rows carry their SettingItemHolder as tag
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v.getTag() instanceof SettingItemHolder && ((SettingItemHolder) v.getTag()).settingItemID == itemId) return v;
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) todo.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no row " + itemId);
    }

    @Test
    public void mainPageLinksToLockPageAndBackReturns() {
        // The main page is FRAGMENT_0; its contents-lock row swaps in FRAGMENT_4 titled Lock, and
        // back must return to FRAGMENT_0 without finishing the activity.
        ScreenSettingActivity activity = start(ScreenSettingActivity.SETTING_ID_MAIN);
        assertEquals("Lock screen settings", ((TextView) activity.findViewById(id("title"))).getText().toString());
        row(activity, "FRAGMENT_0", SettingBaseFragment.ITEM_CONTENTS_LOCK).performClick();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_4"));
        assertEquals("Lock", ((TextView) activity.findViewById(id("title"))).getText().toString());
        activity.onBackPressed();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_0"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void convenienceRowTapStoresTheSwitch() {
        // Switch rows flip the stored value, so each check compares with the value read before the
        // tap; the weather row opens WeatherNotifySettingActivity instead.
        ScreenSettingActivity activity = start(ScreenSettingActivity.SETTING_ID_CONVENIENCE);
        AppDatabase db = AppDatabase.getDatabase(activity);
        boolean before = db.isCurtainNewsEnabled();
        row(activity, "FRAGMENT_5", SettingBaseFragment.ITEM_CURTAIN_NEWS).performClick();
        assertEquals(!before, db.isCurtainNewsEnabled());
        boolean oneNews = db.isOneNewsEnabled();
        row(activity, "FRAGMENT_5", SettingBaseFragment.ITEM_ONE_NEWS).performClick();
        assertEquals(!oneNews, db.isOneNewsEnabled());
        row(activity, "FRAGMENT_5", SettingBaseFragment.ITEM_WEATHER_NOTIFY).performClick();
        assertEquals(com.valdavia.weatherlibrary.activity.WeatherNotifySettingActivity.class.getName(),
            shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void darkThemeSwitchRecreatesTheDisplayPageAloneAndBackReturnsToMain() throws Exception {
        // screens left open by earlier tests in this JVM are still AppCompat's active screens: the
        // night mode switch would rebuild them too, on a main looper Robolectric has reset since
        java.lang.reflect.Field active = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        active.setAccessible(true);
        ((java.util.Collection<?>) active.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.getDatabase(app);
        // Starting from light, the loop switches to dark and then back, so each pass expects the
        // other value.
        db.setDarkTheme(false);
        org.robolectric.android.controller.ActivityController<ScreenSettingActivity> controller =
                Robolectric.buildActivity(ScreenSettingActivity.class, ScreenSettingActivity.getStartActivityIntent(app)).setup();
        // Opens the display page, FRAGMENT_3, which holds the dark-theme row.
        row(controller.get(), "FRAGMENT_0", SettingBaseFragment.ITEM_CONTENTS_DISPLAY).performClick();
        for (boolean dark : new boolean[]{true, false}) {
            ScreenSettingActivity before = controller.get();
            // Each tap flips the stored theme and recreates the activity: the controller then
            // returns a new instance, whose main_frame must hold exactly one child with FRAGMENT_3
            // restored.
            row(before, "FRAGMENT_3", SettingBaseFragment.ITEM_THEME_DARK).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(dark, db.isDarkTheme());
            assertTrue(controller.get() != before);   // recreated in the new theme
            assertEquals(1, ((android.view.ViewGroup) controller.get().findViewById(id("main_frame"))).getChildCount());
            assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("FRAGMENT_3"));
        }
        ScreenSettingActivity activity = controller.get();
        // After two recreations, back must still lead to the main page with its title instead of
        // finishing the activity.
        activity.onBackPressed();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_0"));
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(id("main_frame"))).getChildCount());
        assertEquals("Lock screen settings", ((TextView) activity.findViewById(id("title"))).getText().toString());
        assertFalse(activity.isFinishing());
    }

    /** Lock page: turning "use lock screen" off asks how (LockScreenOptionDialog); picks the row, then OK. */
    private AppDatabase chooseUseScreenOption(int option) {
        // The lock screen is turned on and the page's onResume is called by hand so the use-screen
        // row is checked before it is tapped.
        ScreenSettingActivity activity = start(ScreenSettingActivity.SETTING_ID_LOCK);
        AppDatabase db = AppDatabase.getDatabase(activity);
        db.enableLockScreen(true);
        activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_4").onResume();
        View useScreen = row(activity, "FRAGMENT_4", SettingBaseFragment.ITEM_USE_SCREEN);
        assertTrue(((SettingItemHolder) useScreen.getTag()).cb_option.isChecked());
        useScreen.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView list = dialog.findViewById(id("rv_list"));
        // The dialog's list gets no layout pass in the test, so it is measured at 1000 pixels wide
        // and up to 2000 high and laid out to create its rows; option indexes those laid-out rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(option).performClick();
        dialog.findViewById(id("bt_positive")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return db;
    }

    @Test
    public void lockPageUseScreenOffAsksHowAndTurnsItOff() {
        // Option 2 is expected to turn the lock screen off.
        assertFalse(chooseUseScreenOption(2).isLockScreenEnabled());
    }

    @Test
    public void notTodayKeepsTheLockScreenClosedOnScreenOffUntilTheNextDay() {
        // Option 1 leaves the setting on, and a screen-off the same day must start nothing.
        AppDatabase db = chooseUseScreenOption(1);
        assertTrue(db.isLockScreenEnabled());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        EScreenOnOffReceiver receiver = new EScreenOnOffReceiver();
        receiver.handleScreenOff(app, db);
        assertNull(shadowOf(app).getNextStartedActivity());
        // the next day (the choice was made yesterday) the lock screen opens again
        db.setValue("lockScreenDisableDate", String.valueOf(System.currentTimeMillis() - 24 * 3600 * 1000L));
        receiver.handleScreenOff(app, db);
        assertEquals(ScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void useLockAsksStorageThenLockSetupAndStoresTheMethod() {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.getDatabase(app);
        // Lock setting off and method -1 give a row that the tap turns on.
        db.setLockEnableSetting(false);
        db.setLockMethod(-1);
        ScreenSettingActivity activity = start(ScreenSettingActivity.SETTING_ID_LOCK);
        row(activity, "FRAGMENT_4", SettingBaseFragment.ITEM_USE_LOCK).performClick();
        assertTrue(db.isLockEnable());
        // The tap first starts an activity for result with request code 13428; answering RESULT_OK
        // makes the page go on to ScreenSetLockActivity2 with request code 13425.
        org.robolectric.shadows.ShadowActivity.IntentForResult perm = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(13428, perm.requestCode);
        shadowOf(activity).receiveResult(perm.intent, android.app.Activity.RESULT_OK, null);
        org.robolectric.shadows.ShadowActivity.IntentForResult lock = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(13425, lock.requestCode);
        assertEquals(ScreenSetLockActivity2.class.getName(), lock.intent.getComponent().getClassName());
        // lock permissions present: the lock screen opens on the method choice; choose "button" (no password) and OK
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // The setup screen is built from the page's own intent, and one second of looper time lets
        // it reach the method choice.
        ScreenSetLockActivity2 setLock = Robolectric.buildActivity(ScreenSetLockActivity2.class, lock.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View decor = setLock.getWindow().getDecorView();
        clickText(decor, app.getResources().getStringArray(com.lantatix.fineadscreensdk.R.array.fassdk_lock_methods)[2]);
        clickText(decor, app.getString(com.lantatix.fineadscreensdk.R.string.fassdk_btn_ok));
        // The third method and OK must finish the setup screen with method 2 stored; its result
        // code is then fed back to the settings page, which must keep the lock setting on.
        assertTrue(setLock.isFinishing());
        assertEquals(2, db.getLockMethod());
        shadowOf(activity).receiveResult(lock.intent, shadowOf(setLock).getResultCode(), null);
        assertTrue(db.isLockEnable());
    }

    @Test
    public void fontPageListsServerFontsDownloadsAndSavesTheChoice() throws Exception {
        // The font server and the waitFor polling helper come from FineFontManagerTest.
        com.lantatix.server.FineContentServer server = com.lantatix.fineadscreensdk.config.font.FineFontManagerTest.startServer();
        try {
            // A 120 by 30 PNG serves as the font's title image; the font body is four fixed bytes.
            android.graphics.Bitmap title = android.graphics.Bitmap.createBitmap(120, 30, android.graphics.Bitmap.Config.ARGB_8888);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            title.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
            server.addFont(7, "Nanum", "nanum.ttf", new byte[]{1, 2, 3, 4}, png.toByteArray(), false, false);
            com.lantatix.fineadscreensdk.config.font.FineFontManager fm =
                    com.lantatix.fineadscreensdk.config.font.FineFontManager.getInstance(RuntimeEnvironment.getApplication());
            // With nothing chosen the current font id is -1; the list must then hold two rows, id
            // -1 first and the server font 7 second.
            assertEquals(-1, fm.getCurrentFont().id);
            ScreenSettingActivity activity = start(ScreenSettingActivity.SETTING_ID_FONT);
            androidx.recyclerview.widget.RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_2").getView().findViewById(id("rv_list"));
            com.lantatix.fineadscreensdk.config.font.FineFontManagerTest.waitFor(() -> list.getAdapter().getItemCount() == 2);
            assertEquals(-1, list.getAdapter().getItemId(0));
            assertEquals(7, list.getAdapter().getItemId(1));
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1000, 2000);
            // the server font's row shows its title image
            android.widget.ImageView titleImage = list.getChildAt(1).findViewById(id("iv_title"));
            // (Picasso hands decoded images on in batches after 200 ms of the looper clock)
            for (int i = 0; i < 100 && titleImage.getDrawable() == null; i++) {
                // Up to 100 rounds of a 10 ms real sleep and 100 ms of looper time let the image
                // load off the main thread and be handed over.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            assertNotNull(titleImage.getDrawable());
            titleImage.performClick();   // not on disk yet: downloads, then selects
            java.io.File file = new java.io.File(activity.getFilesDir(), "fonts/nanum.ttf");
            // waitFor returns once files/fonts/nanum.ttf exists; idling then runs the main-thread
            // work queued after the download.
            com.lantatix.fineadscreensdk.config.font.FineFontManagerTest.waitFor(file::isFile);
            shadowOf(Looper.getMainLooper()).idle();
            // Finish must make font 7 current while the activity stays open on FRAGMENT_3.
            activity.findViewById(id("finish_btn")).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(7, fm.getCurrentFont().id);
            assertFalse(activity.isFinishing());
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_3"));
            // the save ran to its end (a finish on the detached page after replaceFragment(3) broke off before this)
            assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                    .anyMatch(l -> "SETTING_FONT_COMPLETE".equals(l.msg)));
        } finally {
            server.stop();
        }
    }

    /**
     * Same text-driven click as in the lock test: from a matching TextView it climbs to the
     * nearest ancestor with a click listener, or the root, and the search stops at the first click
     * that returns true.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
