/*
 * Tests ThemeDataLoader against a local ThemeListServer whose base URL is written into the
 * fassdk_theme preferences before each test. Each reload call fetches one list and reports true or
 * false to its ThemeLoadListener, so results are collected by polling while the main looper is
 * idled. One test checks what each list holds after loading, and the other checks that a failed
 * reload keeps the previous list.
 */
package theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import themeserver.ThemeListServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeDataLoaderTest {
    private ThemeListServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new ThemeListServer(0);
        context = RuntimeEnvironment.getApplication();
        // commit writes the URL synchronously, so it is stored before ThemeDataLoader is first
        // asked for.
        context.getSharedPreferences("fassdk_theme", Context.MODE_PRIVATE).edit().putString("theme_server_url", server.getBaseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each round so posted
     * callbacks run. It returns the list even when it is short, leaving the caller's assert to
     * report what is missing.
     */
    private static List<Boolean> await(List<Boolean> results, int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results;
    }

    @Test
    public void listsComeFromTheThemeServer() throws Exception {
        server.addTheme("info", "http://img/1.jpg", "http://img/1s.jpg", "http://src/1");
        server.addTheme("1006", "http://img/a.jpg", "http://img/as.jpg", "http://src/a");
        server.addTheme("1006", "http://img/b.gif", "http://img/bs.jpg", "http://src/b");
        server.addSearch("sea");
        server.addSearch("cat");
        server.addSearch("cat");

        ThemeDataLoader loader = ThemeDataLoader.getInstance(context);
        final List<Boolean> results = new ArrayList<>();
        ThemeDataLoader.ThemeLoadListener listener = results::add;
        loader.reloadPhotoThemeInfo(listener);
        loader.reloadRecommendTheme("1006", 1, 200, listener);
        loader.reloadThemeKeywordRankList(listener);
        loader.reloadRecommendThemeForSearch(null);
        // The search reload has a null listener, so only three results are expected; since all of
        // them are true, their arrival order does not matter.
        assertEquals(Arrays.asList(true, true, true), await(results, 3));

        assertEquals("http://img/1.jpg", loader.getPhotoThemeList().get(0).imageUrl);
        assertEquals(1, loader.getRecommendThemeList("1006").size());
        assertEquals("http://img/b.gif", loader.getRecommendThemeList("1006").get(0).imageUrl);
        assertEquals(1, loader.getRecommendThemeList("1006").get(0).index);
        // cat was added twice and sea once, and cat comes first.
        assertEquals(Arrays.asList("cat", "sea"), loader.getKeywordRankList());
        assertTrue(loader.getRecommendThemeList(ThemeDataLoader.OPTION_SEARCH).isEmpty());
    }

    @Test
    public void unreachableServerReportsFailureAndKeepsLists() throws Exception {
        ThemeDataLoader loader = ThemeDataLoader.getInstance(context);
        server.addSearch("dog");
        final List<Boolean> results = new ArrayList<>();
        loader.reloadThemeKeywordRankList(results::add);
        await(results, 1);
        server.stop();
        loader.reloadThemeKeywordRankList(results::add);
        await(results, 2);
        assertEquals(Arrays.asList(true, false), results);
        assertEquals(Arrays.asList("dog"), loader.getKeywordRankList());
    }
}
