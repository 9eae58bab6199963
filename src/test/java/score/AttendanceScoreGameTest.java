/*
 * Runs AttendanceScoreManager against a local GameServer and checks that the stored score reaches
 * the weekly ranking. The server's URL goes into the app's manifest metadata under
 * ServiceUrl.GAME_SERVER. Player "me" is then registered on the server and saved as the local
 * player before any score is added.
 */
package score;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ralvarel.english.client.data.PlayerData;
import com.ralvarel.english.client.data.WeeklyRankInfo;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.util.ServiceUrl;

import game.GameClientTest;
import game.PlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rank.RankManager;
import stubserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AttendanceScoreGameTest {

    @Test
    public void scoresOfTheLoggedOnPlayerReachTheWeeklyRanking() throws Exception {
        GameServer server = new GameServer("Coffee coupon");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(ServiceUrl.GAME_SERVER, server.getUrl());
        PlayerData me = new PlayerData();
        me.player_id = "me";
        me.setPlayerName("Ann");
        GameClientTest.await(l -> PlayerManager.getInstance(app).doUpdatePlayerInfo(me, l));
        ScreenPreference.getInstance(app).setMyInfo(me);

        AttendanceScoreManager asm = AttendanceScoreManager.getInstance(app);
        asm.addScore(30);
        asm.addScore(20);
        // Scores 30 and 20 give 50; the -100 is refused with -1 and leaves the total at 50, as
        // both the ranking and the saved player info show.
        assertEquals(-1, asm.addScore(-100));

        WeeklyRankInfo week = (WeeklyRankInfo) GameClientTest.await(l -> RankManager.getInstance(app).doGetCurrentWeeklyRankInfo(l)).getResultData();
        // The server is stopped before the checks, which read only values already fetched.
        server.stop();
        assertEquals(50, week.rank.get(0).player.score);
        assertEquals(50, ScreenPreference.getInstance(app).getMyInfo().score);
    }
}
