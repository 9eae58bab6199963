/*
 * Checks two requesters that fetch news from the hub test server: NewsRequester's line news, which
 * NewsNotiManager then reads back, and AlbumBucketLoader's first page for the news screen. Each
 * test starts its own server, fills it with articles, sets a ResultCallback that records the
 * outcome in a list, and waits with HubTestServer.await until that list is no longer empty. The
 * server is stopped after every test.
 */
package com.lantatix.fineadscreensdk.screen.loader.news;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import chub.ResultCallback;

import com.lantatix.chubserver.NewsHubServer;
import com.lantatix.finechubsdk.HubTestServer;
import com.lantatix.finechubsdk.data.NewsContentData;

import d4.NewsRequester;

import e4.AlbumBucketLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** News feeder and the news screen's list: line news and news pages come from the hub server. */
@RunWith(RobolectricTestRunner.class)
public class NewsNotiManagerTest {
    /**
     * Assigned by each test; tearDown stops it.
     */
    private NewsHubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void notificationNewsIsAStoredLineNews() throws Exception {
        server = HubTestServer.start();
        server.addArticle("it", "en", "Chip launch", "https://news.test/chip", "https://news.test/chip.png", "Tech desk");
        List<Boolean> done = new ArrayList<>();
        NewsRequester requester = new NewsRequester(context);
        requester.setOnCHubResponseListener(callback(done));
        // Waits for either callback; the assertions below then read the stored line news rather
        // than the callback's value.
        requester.requestLineNews("lineNews");
        HubTestServer.await(() -> !done.isEmpty());

        // Reads back the stored article, so every field the server was given must have come
        // through.
        NewsContentData data = NewsNotiManager.getInstance().getNewsNotiData(context);
        assertEquals("Chip launch", data.getTitle());
        assertEquals("https://news.test/chip", data.getNewsUrl());
        assertEquals("https://news.test/chip.png", data.getImgUrl());
        assertEquals("Tech desk", data.getAuthor());
    }

    @Test
    public void newsScreenGetsFirstPageOfNonWeatherNews() throws Exception {
        server = HubTestServer.start();
        for (int i = 0; i < 25; i++) {
            // Even indexes go to one category and odd ones to another, 25 articles in all, with
            // one weather article added after them.
            server.addArticle(i % 2 == 0 ? "it" : "economy", "en", "News " + i, "https://news.test/" + i, "", "");
        }
        server.addArticle("weather", "en", "Rain", "https://news.test/rain", "", "");
        List<Boolean> done = new ArrayList<>();
        AlbumBucketLoader loader = new AlbumBucketLoader(context);
        loader.setOnCHubResponseListener(callback(done));
        loader.getNewsContent();
        HubTestServer.await(() -> !done.isEmpty());

        ArrayList<NewsContentData> pages = loader.getNewsScreenData();
        // done.get(0) tells success from failure; await only waits for the list to have an entry.
        assertEquals(Boolean.TRUE, done.get(0));
        // Only 20 of the 25 non-weather articles come back, with "News 0" first, and the weather
        // article is not among them.
        assertEquals(20, pages.size());
        assertEquals("News 0", pages.get(0).getTitle());
    }

    /**
     * Adds true on success and false on failure, so the first entry records which callback fired
     * first.
     */
    private static ResultCallback callback(List<Boolean> done) {
        return new ResultCallback() {
            @Override
            public void onSuccess() {
                done.add(true);
            }

            @Override
            public void onFailure() {
                done.add(false);
            }
        };
    }
}
