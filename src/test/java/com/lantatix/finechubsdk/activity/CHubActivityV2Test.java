/*
 * Launches the hub page for the weather category from the intent that startActivityCategory fires,
 * then waits for the list to hold only the weather article. It taps that article and checks that
 * its link loads in the page's web view.
 */
package com.lantatix.finechubsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.chubserver.NewsHubServer;
import com.lantatix.finechubsdk.HubTestServer;
import com.lantatix.finechubsdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Hub pages: the weather "more" page lists the weather news; a tapped article opens in its web view. */
@RunWith(RobolectricTestRunner.class)
public class CHubActivityV2Test {
    /**
     * Held in a field so tearDown can stop the server after the test.
     */
    private NewsHubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void categoryPageListsCategoryAndOpensTappedArticle() throws Exception {
        server = HubTestServer.start();
        server.addArticle("weather", "en", "Heat wave", "https://news.test/heat", "", "Weather desk");
        // An economy article sits beside the weather one, so a list of exactly one item shows the
        // category filter at work.
        server.addArticle("economy", "en", "Rates", "https://news.test/rates", "", "");
        Application app = RuntimeEnvironment.getApplication();

        CHubActivityV2.startActivityCategory(app, "weather");
        // Building the activity from the intent taken off the shadow application gives the page
        // the same extras a real launch would.
        Intent started = shadowOf(app).getNextStartedActivity();
        CHubActivityV2 page = Robolectric.buildActivity(CHubActivityV2.class, started).setup().get();
        ViewGroup content = page.findViewById(R.id.fl_chub_content);
        RecyclerView list = (RecyclerView) content.getChildAt(0);
        HubTestServer.await(() -> list.getAdapter().getItemCount() == 1);
        // Measure and layout bind the first holder, so position 0 can be found and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        WebView web = (WebView) content.getChildAt(1);
        // The tapped article loads in the web view held as the content frame's second child.
        assertEquals("https://news.test/heat", shadowOf(web).getLastLoadedUrl());
    }
}
