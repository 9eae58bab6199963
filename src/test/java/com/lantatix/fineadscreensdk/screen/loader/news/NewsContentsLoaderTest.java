/*
 * Runs the "news" screen loader that ScreenManager returns against a local hub test server: one
 * test with nine articles, one with the server already stopped. Each test sets a RecordingHost as
 * the loader's request target, collects the codes passed to prepareContents in a list, attaches
 * the loader to a LinearLayout in a fresh activity, and polls with HubTestServer.await until the
 * asynchronous load has finished. Paging and opening a link are checked through the pager adapter
 * and the host's recorded unlock intents.
 */
package com.lantatix.fineadscreensdk.screen.loader.news;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lantatix.chubserver.NewsHubServer;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.finechubsdk.HubTestServer;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import screen.ScreenManager;

/** The "news" page pages the hub's news with an ad slot after every 4 and opens the current one. */
@RunWith(RobolectricTestRunner.class)
public class NewsContentsLoaderTest {
    @Test
    public void pagesNewsWithAdSlotsAndOpensCurrentLink() throws Exception {
        NewsHubServer server = HubTestServer.start();
        for (int i = 0; i < 9; i++) {
            // Nine articles in one category and language, with no image and the same author.
            server.addArticle("it", "en", "News " + i, "https://news.test/" + i, "", "Desk");
        }
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ScreenContentsLoader loader = new ScreenManager(activity).getScreenContentsLoader("news");
        RecordingHost host = new RecordingHost();
        loader.setScreenContentsLoaderRequest(host);
        List<Integer> prepared = new ArrayList<>();
        loader.prepareContents(prepared::add);
        LinearLayout parent = new LinearLayout(activity);
        activity.setContentView(parent);
        loader.setView(parent);
        // Polls until the pager has an adapter, which happens only after the fetch has returned.
        HubTestServer.await(() -> {
            ViewPager pager = parent.findViewById(RManager.getID(activity, "pager_news_layout"));
            return pager.getAdapter() != null;
        });

        ViewPager pager = parent.findViewById(RManager.getID(activity, "pager_news_layout"));
        // Positions 0-3 are news, 4 is an ad slot, 5-8 are news, 9 is an ad slot and 10 is the
        // ninth article: 9 + 2 = 11.
        assertEquals(11, pager.getAdapter().getCount()); // 9 news, ad slots at 4 and 9
        // The bottom bar's left action, with no view, opens the page the pager is on, position 0,
        // so the host records the first article's URL.
        loader.getScreenBottomData().leftListener.onClick(null);
        assertEquals("https://news.test/0", host.unlocks.get(0).getDataString());
        // One code is reported for a successful load.
        assertEquals(1, prepared.size());
        server.stop();
    }

    @Test
    public void noServerAndNoCacheReportsUnavailable() throws Exception {
        // Starting and then stopping leaves no server listening, so the fetch fails.
        HubTestServer.start().stop();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ScreenContentsLoader loader = new ScreenManager(activity).getScreenContentsLoader("news");
        loader.setScreenContentsLoaderRequest(new RecordingHost());
        List<Integer> prepared = new ArrayList<>();
        loader.prepareContents(prepared::add);
        LinearLayout parent = new LinearLayout(activity);
        activity.setContentView(parent);
        loader.setView(parent);
        HubTestServer.await(() -> {
            // Each poll also moves the main looper on one second, so delayed failure handling
            // posted there gets to run.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return prepared.size() == 2;
        });
        // The second code reported is 999 when there is neither a server nor cached news.
        assertEquals(Integer.valueOf(999), prepared.get(1));
    }
}
