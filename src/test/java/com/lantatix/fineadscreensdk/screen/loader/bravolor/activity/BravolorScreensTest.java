/*
 * Exercises the bravolor screens against the ContentsDbManager and CategoryManager singletons. The
 * tests cover the main list with its bookmark intent and category dialog, and a main screen with
 * no entry that finishes in onCreate. They also cover the wrong-answer study, which moves an
 * answered entry from category 10000 to 9999, and the details screen, whose video player turns the
 * screen to landscape in full screen and back to portrait on back. Each test reaches the next
 * screen by building an activity from the intent the previous one started.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.YouTubePlayerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.category.CategoryDialog;
import app.manager.CategoryManager;
import app.manager.ContentsDbManager;

/** Main list, bookmark screen, category dialog, wrong-answer study. */
@RunWith(RobolectricTestRunner.class)
public class BravolorScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentsDbManager db = ContentsDbManager.getInstance(app);

    /**
     * Runs every task queued on Robolectric's paused main looper; the tests call it after setup
     * and after clicks so that posted work has happened before asserting.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screens ask the keyguard to go away; Robolectric answers at once, through a callback they do not pass, unless it is locked. */

    @org.junit.Before

    public void lockedKeyguard() {

        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.KeyguardManager.class)).setKeyguardLocked(true);

    }


    @Test
    public void mainBookmarkIntentAndCategoryDialog() {
        // Opens the main screen at list position 2 in "main" mode.
        BravolorMainActivity main = Robolectric.buildActivity(BravolorMainActivity.class,
                BravolorMainActivity.getIntent(app, 2, "main", true)).setup().get();
        idle();
        assertEquals(18, main.getRecyclerView().getAdapter().getItemCount());

        // the bookmark screen opens on the same entry (list position under bravolor_index)
        main.goToBookMarkActivity();
        Intent bookmark = shadowOf(main).getNextStartedActivity();
        assertEquals("bookmark", bookmark.getStringExtra("display_mode"));
        // The bookmark intent carries a list position, not an id, under bravolor_index. Mapping
        // that position back through getIdFromPosition must give the main screen's current entry.
        assertEquals(main.mBravolorModel.getId(), db.getIdFromPosition(bookmark.getIntExtra("bravolor_index", -1)));

        // category dialog: keep only the idiom category, confirm
        db.setIsRepeatMode(true);
        CategoryDialog dialog = new CategoryDialog(main);
        dialog.show();
        idle(); // lays the dialog's chips out
        RecyclerView chips = dialog.findViewById(R.id.rv_bravolor_category_list);
        // Clicks every laid-out chip except the one at index 2. Afterwards the selection holds
        // only category 3 and the list has 3 entries, so each click here removed a category and
        // the chip at index 2 was left selected.
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (i != 2) chips.getChildAt(i).performClick();
        }
        dialog.findViewById(R.id.rl_commonsene_category_bt).performClick();
        idle();
        assertFalse(db.isRepeatMode());
        assertEquals(3, db.getListSize());
        // Both sides are turned into Lists so the comparison does not depend on the collection
        // type getSelectedCategories returns.
        assertEquals(Arrays.asList(3), Arrays.asList(CategoryManager.getInstance(app).getSelectedCategories().toArray()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mainWithoutAnEntryToShowFinishesAndCloses() {
        CategoryManager.getInstance(app).saveCategory(new java.util.ArrayList<>()); // no category, so no entry
        // Only create() is run, not setup(), because with no entry to show at position -1 the
        // activity is already finishing after onCreate.
        org.robolectric.android.controller.ActivityController<BravolorMainActivity> main =
                Robolectric.buildActivity(BravolorMainActivity.class, BravolorMainActivity.getIntent(app, -1, "main", true)).create();
        assertTrue(main.get().isFinishing());
        // Destroys the finishing activity so its teardown also runs.
        main.destroy();
    }

    @Test
    public void wrongListStudyStoresAnswers() {
        // Marks entries 4 and 5 as answered wrong, which puts two entries in the wrong-answer
        // category 10000, as the getListSize check confirms.
        db.setStudy(4, false);
        db.setStudy(5, false);
        Intent category = new Intent(app, BravolorCategoryActivity.class).putExtra("CATEGORY", new CommonCategoryModel(10000, "틀린 문제"));
        BravolorCategoryActivity categoryActivity = Robolectric.buildActivity(BravolorCategoryActivity.class, category).setup().get();
        idle();
        assertEquals(2, categoryActivity.getListSize());
        categoryActivity.onClickStudy();
        Intent study = shadowOf(categoryActivity).getNextStartedActivity();
        BravolorStudyActivity studyActivity = Robolectric.buildActivity(BravolorStudyActivity.class, study).setup().get();
        idle();
        RecyclerView options = studyActivity.findViewById(R.id.rv_bravolor_study);
        // Each question offers three options.
        assertEquals(3, options.getAdapter().getItemCount());
        // answer the first problem right: it moves from the wrong list to the right one
        String answer = BravolorStudyActivity.mStudyList.get(0).getTitle();
        // Clicks the option whose text equals the title of the first study entry, read from the
        // static mStudyList. If no child matched, nothing would be clicked and the counts below
        // would not change.
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = options.getChildAt(i).findViewById(R.id.tv_common_study_example);
            if (answer.equals(option.getText().toString())) {
                options.getChildAt(i).performClick();
                break;
            }
        }
        idle();
        // With one of the two answered right, category 9999 holds 1 entry and category 10000 keeps
        // the other.
        assertEquals(1, db.getAllDataFromCategory(9999).size());
        assertEquals(1, db.getAllDataFromCategory(10000).size());
    }

    @Test
    public void videoDetailsFullScreenTurnsTheScreen() throws Exception {
        db.createUserTable(CategoryManager.getInstance(app)); // the main list or the lock page made the list
        // Entry 16 is a video entry, so the details screen shows its player. list_index is that
        // entry's current list position.
        BravolorModel video = db.getData(16);
        BravolorDetailsActivity activity = Robolectric.buildActivity(BravolorDetailsActivity.class,
                new Intent(app, BravolorDetailsActivity.class).putExtra("bravolor_model", video).putExtra("list_index", db.getPositionFromId(16))).setup().get();
        idle();
        YouTubePlayerView player = activity.findViewById(R.id.ytpv_bravolor_details);
        assertEquals(View.VISIBLE, player.getVisibility());
        // the page's player reports ready (no video site here, so the test plays the page's part)
        WebView web = (WebView) player.getChildAt(0);
        // The page script is simulated by calling sendReady on the WebView's registered bridge
        // through reflection, with access forced, since this test does not refer to the bridge's
        // type.
        Object bridge = shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        java.lang.reflect.Method sendReady = bridge.getClass().getMethod("sendReady");
        sendReady.setAccessible(true);
        sendReady.invoke(bridge);
        idle();
        player.enterFullScreen();
        // Entering full screen asks the activity for sensor landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // back leaves full screen first
        activity.onBackPressed();
        // Back leaves full screen and asks for sensor portrait, and the activity keeps running.
        assertFalse(player.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
    }
}
