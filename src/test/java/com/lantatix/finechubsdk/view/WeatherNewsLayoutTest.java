/*
 * Starts a test news hub, seeds it with twelve English weather articles plus one Korean weather
 * and one English sports article, and builds a WeatherNewsLayout inside a Robolectric activity.
 * Calling setData makes the layout load; the test waits until its ResultCallback answers, then
 * expects success and ten items in the RecyclerView. The server is kept in a field so that
 * tearDown can stop it after the test.
 */
package com.lantatix.finechubsdk.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import chub.ResultCallback;

import com.lantatix.chubserver.NewsHubServer;
import com.lantatix.finechubsdk.HubTestServer;
import com.lantatix.finechubsdk.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The weather news strip shows the server's weather news of the device language. */
@RunWith(RobolectricTestRunner.class)
public class WeatherNewsLayoutTest {
    private NewsHubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsWeatherNewsOfTheLanguageAndReportsSuccess() throws Exception {
        server = HubTestServer.start();
        for (int i = 0; i < 12; i++) {
            // Twelve matching articles is more than one page of ten, so a count of 10 shows paging
            // rather than the total.
            server.addArticle("weather", "en", "Storm " + i, "https://news.test/storm" + i, "", "");
        }
        server.addArticle("weather", "ko", "Korean weather", "https://news.test/ko", "", "");
        server.addArticle("sports", "en", "Match", "https://news.test/match", "", "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherNewsLayout layout = new WeatherNewsLayout(activity);
        // HubTestServer.await polls until the listener has recorded an answer, so the assertions
        // run only after the request is done.
        List<String> results = new ArrayList<>();
        layout.setOnCHubResponseListener(new ResultCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure() {
                results.add("failed");
            }
        });

        // The load starts here; nothing is recorded until the answer comes back.
        layout.setData(Color.WHITE, Color.BLACK, Color.GRAY);
        HubTestServer.await(() -> !results.isEmpty());

        assertEquals("ok", results.get(0));
        RecyclerView list = layout.findViewById(R.id.rv_video);
        // ten a page: the requester asks for 10, the server pages the 12 English weather articles
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
