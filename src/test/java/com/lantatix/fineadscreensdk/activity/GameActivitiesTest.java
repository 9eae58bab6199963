/*
 * Runs the game activities against a local game server and address server. Their URLs go into the
 * app's manifest metadata before each test, and both servers stop after it. Replies arrive
 * asynchronously, so waitFor polls a condition while idling the main looper, and player registers
 * accounts through PlayerManager via GameClientTest.await. The tests cover logout from one's own
 * achievement page, visits to another player's page, and opening a page from the ranking. They
 * also cover trophies for the seventh attendance day and the fiftieth memorized word, and sending
 * a weekly winner's delivery address.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvarel.english.client.data.AchievementList;
import com.ralvarel.english.client.data.PlayerData;
import com.ralvarel.english.client.data.WeeklyRankInfo;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.util.ServiceUrl;
import com.lantatix.util.RManager;

import game.GameClientTest;
import game.NetworkManager;
import game.PlayerManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import score.AttendanceScoreManager;
import stubserver.AddressServer;
import stubserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GameActivitiesTest {
    /**
     * Fresh stub servers for every test, stopped again in stop.
     */
    private GameServer game;
    private AddressServer address;
    private Application app;

    @Before
    public void servers() throws Exception {
        game = new GameServer("Coffee coupon");
        address = new AddressServer();
        app = RuntimeEnvironment.getApplication();
        // Puts each server URL under its ServiceUrl key in the application's metadata bundle, so
        // the app's clients are aimed at the stub servers for this test.
        android.os.Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString(ServiceUrl.GAME_SERVER, game.getUrl());
        meta.putString(ServiceUrl.ADDRESS, address.getUrl());
    }

    @After
    public void stop() {
        game.stop();
        address.stop();
    }

    /**
     * Polls at most 500 times, sleeping 10 ms and then idling the looper, about 5 s in all. It
     * returns quietly on timeout and leaves the next assertion to report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Creates or updates a player on the game server and returns the server's copy. Several tests
     * pass it to setMyInfo to become the signed-in player.
     */
    private PlayerData player(String id, String name, long score) throws Exception {
        PlayerData p = new PlayerData();
        p.player_id = id;
        p.setPlayerName(name);
        p.score = score;
        return (PlayerData) GameClientTest.await(l -> PlayerManager.getInstance(app).doUpdatePlayerInfo(p, l)).getResultData();
    }

    @Test
    public void logoutOnTheOwnPageDeletesThePlayerAndForgetsIt() throws Exception {
        ScreenPreference.getInstance(app).setMyInfo(player("me", "Ann", 0));
        AchievementActivity page = Robolectric.buildActivity(AchievementActivity.class,
                new Intent(app, AchievementActivity.class).putExtra("player_id", "me")).setup().get();
        View logoutButton = page.findViewById(RManager.getID(app, "bt_logout"));
        // The logout button only becomes visible after the page's data arrives, so the click waits
        // for it.
        waitFor(() -> logoutButton.getVisibility() == View.VISIBLE);
        logoutButton.performClick();
        // The logout click starts GameLoginActivity, and that intent is run here as the next
        // activity.
        Intent logout = shadowOf(page).getNextStartedActivity();
        GameLoginActivity activity = Robolectric.buildActivity(GameLoginActivity.class, logout).setup().get();
        waitFor(activity::isFinishing);
        // The login screen ends cancelled, the player is signed off locally, and fetching "me"
        // from the server fails because the account was deleted.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(ScreenPreference.getInstance(app).isLogon());
        assertFalse(GameClientTest.await(l -> PlayerManager.getInstance(app).doGetPlayerInfo("me", l)).isOK());
    }

    @Test
    public void visitingAnotherPlayersPageCountsTheVisitAndScores() throws Exception {
        ScreenPreference.getInstance(app).setMyInfo(player("me", "Ann", 0));
        player("bob", "Bob", 700);
        // The weekly score is read first so the visit is checked as a delta of 10, not an absolute
        // value.
        long before = AttendanceScoreManager.getInstance(app).getWeeklyScore();
        AchievementActivity page = Robolectric.buildActivity(AchievementActivity.class,
                new Intent(app, AchievementActivity.class).putExtra("player_id", "bob")).setup().get();
        TextView name = page.findViewById(RManager.getID(app, "tv_user_name"));
        waitFor(() -> "Bob".contentEquals(name.getText()));
        assertEquals("Bob", name.getText().toString());
        // Exactly one visit is counted for bob.
        assertEquals(1, GameClientTest.await(l -> NetworkManager.getInstance(app).getAchievementVisitCount("bob", l)).getResultData());
        assertEquals(before + 10, AttendanceScoreManager.getInstance(app).getWeeklyScore());
    }

    @Test
    public void aLoggedOffRankingTapOpensThePlayersPage() throws Exception {
        // No setMyInfo here, so nobody is signed in when the ranking opens.
        player("bob", "Bob", 700);
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        ListView rows = ranking.findViewById(RManager.getID(app, "lv_rank"));
        waitFor(() -> rows.getAdapter() != null);
        shadowOf(rows).performItemClick(0);
        AchievementActivity page = Robolectric.buildActivity(AchievementActivity.class, shadowOf(ranking).getNextStartedActivity()).setup().get();
        TextView name = page.findViewById(RManager.getID(app, "tv_user_name"));
        waitFor(() -> "Bob".contentEquals(name.getText()));
        assertEquals("Bob", name.getText().toString());
        // A visit while logged off is not counted: bob's count stays 0.
        assertEquals(0, GameClientTest.await(l -> NetworkManager.getInstance(app).getAchievementVisitCount("bob", l)).getResultData());
    }

    /** The unlock screen the score manager started (from the application context) runs to its end. */
    private void unlock(Intent start) throws InterruptedException {
        // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is checked before the screen is run.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity unlock = Robolectric.buildActivity(AchievementUnlockActivity.class, start).setup().get();
        waitFor(unlock::isFinishing);
    }

    @Test
    public void theSeventhDayAndTheFiftiethMemorizedWordUnlockTheirTrophies() throws Exception {
        ScreenPreference.getInstance(app).setMyInfo(player("me", "Ann", 0));
        // Six attendance days are written directly, so addScore(10) counts as the seventh day and
        // starts the unlock screen.
        app.getSharedPreferences("fassdk_attendance_score", 0).edit().putInt("attendance_days", 6).commit();
        AttendanceScoreManager.getInstance(app).addScore(10);
        unlock(shadowOf(app).getNextStartedActivity());

        AppDatabase db = AppDatabase.getDatabase(app);
        // Keeps the current study word for the doSetScore call made after the memorized count is
        // raised.
        com.ralvarel.english.data.WordData last = db.getStudyWordData();
        SQLiteDatabase book = SQLiteDatabase.openDatabase(app.getDatabasePath("english_word.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Inserts memorized category-1 words from the current count up to 49; with 40 present, 9
        // rows are added. doSetScore then brings the count to 50. If 49 or more already exist,
        // nothing is inserted.
        for (int i = db.getWordDataListCount(1); i < 49; i++) {
            book.execSQL("INSERT INTO tb_word (category, word, memorized) VALUES (1, ?, 1)", new Object[]{"word" + i});
        }
        // The raw handle is closed before the app's own database is used again.
        book.close();
        AttendanceScoreManager.getInstance(app).doSetScore(1, last);
        unlock(shadowOf(app).getNextStartedActivity());

        // Trophies are expected in unlock order: attendance first, then memorized_50.
        AchievementList mine = (AchievementList) GameClientTest.await(l -> NetworkManager.getInstance(app).doGetUserAchievement("me", l)).getResultData();
        assertEquals("attendance", mine.achievement_trophy.get(0).achievementID);
        assertEquals("memorized_50", mine.achievement_trophy.get(1).achievementID);
    }

    @Test
    public void aWeeklyWinnerSendsTheDeliveryAddress() throws Exception {
        // me at 900 outranks bob at 100, which makes me the weekly winner and shows bt_address.
        ScreenPreference.getInstance(app).setMyInfo(player("me", "Ann", 900));
        player("bob", "Bob", 100);
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        ListView rows = ranking.findViewById(RManager.getID(app, "lv_rank"));
        waitFor(() -> rows.getAdapter() != null);
        // Two rows, one for each registered player.
        assertEquals(2, rows.getAdapter().getCount());
        ranking.findViewById(RManager.getID(app, "bt_address")).performClick();
        Intent form = shadowOf(ranking).getNextStartedActivity();
        // The form receives the winner's rank info as a serializable extra, whose no is later
        // compared with the stored winner week.
        assertNotNull(form.getSerializableExtra("PARAM_RANK_INFO"));

        AddressInputActivity input = Robolectric.buildActivity(AddressInputActivity.class, form).setup().get();
        // Tapping the address field opens the address search dialog, fetched as the latest dialog.
        input.findViewById(RManager.getID(app, "et_address")).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(RManager.getID(app, "et_keyword"))).setText("강남구 테헤란로");
        dialog.findViewById(RManager.getID(app, "bt_search")).performClick();
        TextView step = dialog.findViewById(RManager.getID(app, "tv_step"));
        waitFor(() -> step.getText().length() > 0);
        assertEquals("1 / 1", step.getText().toString());   // 5 addresses, 10 a page
        // With 5 results at 10 per page there is one page, so pressing next leaves the pager at 1
        // / 1.
        dialog.findViewById(RManager.getID(app, "bt_next")).performClick();
        assertEquals("1 / 1", step.getText().toString());
        ListView list = dialog.findViewById(RManager.getID(app, "lv_list"));
        // Picks the first address, which fills the form's address field.
        shadowOf(list).performItemClick(0);

        ((TextView) input.findViewById(RManager.getID(app, "et_address_detail"))).setText("3F");
        ((TextView) input.findViewById(RManager.getID(app, "et_name"))).setText("Ann Lee");
        ((TextView) input.findViewById(RManager.getID(app, "et_phone"))).setText("010-1234-5678");
        // The check row is clicked before bt_complete, so submission is tested with it ticked.
        input.findViewById(RManager.getID(app, "ll_check")).performClick();
        input.findViewById(RManager.getID(app, "bt_complete")).performClick();
        // Waits for both conditions, the server having recorded a winner and the form having
        // closed, since either can come first.
        waitFor(() -> !game.winners.isEmpty() && input.isFinishing());
        assertEquals("(06164) 서울특별시 강남구 테헤란로 513", game.winners.get(0).get("address").getAsString());
        // The winner week stored locally must equal the no of the rank info handed to the form.
        assertEquals(((WeeklyRankInfo) form.getSerializableExtra("PARAM_RANK_INFO")).no, ScreenPreference.getInstance(app).getWinnerWeekNo());
    }
}
