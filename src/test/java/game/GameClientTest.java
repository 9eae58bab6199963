/*
 * Drives the game client's managers against a local stub GameServer. The stub's URL is written
 * into the app's metadata under ServiceUrl.GAME_SERVER before any request. await turns the
 * callback API into a blocking call by polling the main looper. The main test chains these calls:
 * it creates players, adds a favorite, a comment and a visit count, unlocks an achievement, then
 * reads the player page and weekly rank. A second test stops the server to check the error answer.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralvarel.english.client.data.AchievementList;
import com.ralvarel.english.client.data.PlayerData;
import com.ralvarel.english.client.data.WeeklyRankInfo;
import com.ralvarel.english.util.ServiceUrl;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rank.RankManager;
import stubserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GameClientTest {
    private GameServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        // The gift name handed to the stub comes back in the weekly rank info asserted at the end.
        server = new GameServer("Coffee coupon");
        app = RuntimeEnvironment.getApplication();
        // Puts the stub's URL into the package's application metadata under the key the client is
        // pointed at.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString(ServiceUrl.GAME_SERVER, server.getUrl());
    }

    @After
    public void stopServer() {
        // In noServerGivesANotOkAnswer the server is stopped twice, once in the test and once
        // here.
        server.stop();
    }

    /** Waits on the main looper for the answer of one request. */
    public static ResultMessage await(java.util.function.Consumer<ResultListener> call) throws InterruptedException {
        // A one-slot array lets the anonymous listener hand the result out of the callback.
        final ResultMessage[] box = new ResultMessage[1];
        call.accept(new ResultListener() {
            @Override
            public void onResult(ResultMessage result) {
                box[0] = result;
            }
        });
        // Polls up to 500 times at 10 ms, about five seconds, running queued main-looper tasks
        // each round; returns null if no answer arrives in time.
        for (int i = 0; i < 500 && box[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return box[0];
    }

    private PlayerData player(String id, String name, long score) throws Exception {
        PlayerData p = new PlayerData();
        p.player_id = id;
        p.setPlayerName(name);
        p.score = score;
        // Returns the player object from the server's answer; callers here ignore it and only need
        // the player to exist.
        return (PlayerData) await(l -> PlayerManager.getInstance(app).doUpdatePlayerInfo(p, l)).getResultData();
    }

    @Test
    public void playersFavoriteCommentUnlockAndRankWeekly() throws Exception {
        player("u1", "Ann", 300);
        player("u2", "Bob", 500);
        NetworkManager net = NetworkManager.getInstance(app);

        // A favorite from u1 to u2 leaves one entry in the returned list, while a player
        // favoriting itself is refused.
        assertEquals(1, ((ArrayList<?>) await(l -> net.doAddFavorite("u2", "u1", l)).getResultData()).size());
        assertFalse(await(l -> net.doAddFavorite("u1", "u1", l)).isOK());
        assertTrue(await(l -> net.doAddComment("u2", "u1", "Nice!", l)).isOK());
        // The first visit from u1 to u2 brings the count to 1.
        assertEquals(1, await(l -> net.addAchievementVisitCount("u2", "u1", l)).getResultData());
        AchievementManager am = AchievementManager.getInstance(app);
        // The first unlock of the achievement for getAchievementVisitID(10) succeeds; unlocking
        // visit_10 again answers 409, so both name the same achievement.
        assertTrue(await(l -> net.doUnlockAchievement("u2", am.getAchievementInfo(am.getAchievementVisitID(10)), l)).isOK());
        assertEquals(409, await(l -> net.doUnlockAchievement("u2", am.getAchievementInfo("visit_10"), l)).getResultCode());

        // u2's page gathers the player, u1's favorite, the comment and the achievement unlocked
        // above.
        AchievementList page = (AchievementList) await(l -> net.doGetUserAchievement("u2", l)).getResultData();
        assertEquals("Bob", page.player.getPlayerName());
        assertEquals("Ann", page.favorite.get(0).from_player.getPlayerName());
        assertEquals("Nice!", page.comment.get(0).comment);
        assertEquals("10 visits to my page", page.getAchievementData(2).get(0).name);

        // With scores 500 and 300, Bob ranks first and Ann second.
        WeeklyRankInfo week = (WeeklyRankInfo) await(l -> RankManager.getInstance(app).doGetCurrentWeeklyRankInfo(l)).getResultData();
        assertEquals("Bob", week.rank.get(0).player.getPlayerName());
        assertEquals(2, week.rank.get(1).rank);
        assertEquals("Coffee coupon", week.gift.name);

        // After u1 is deleted, looking it up no longer answers OK.
        assertTrue(await(l -> PlayerManager.getInstance(app).doDelPlayer("u1", l)).isOK());
        assertFalse(await(l -> PlayerManager.getInstance(app).doGetPlayerInfo("u1", l)).isOK());
    }

    @Test
    public void noServerGivesANotOkAnswer() throws Exception {
        // With nothing listening at the URL, an answer still arrives: not OK, with code -1.
        server.stop();
        ResultMessage r = await(l -> PlayerManager.getInstance(app).doGetPlayerInfo("u1", l));
        assertFalse(r.isOK());
        assertEquals(-1, r.getResultCode());
    }
}
