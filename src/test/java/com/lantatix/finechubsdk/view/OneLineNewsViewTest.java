/*
 * Loads the one-line news from the local hub server with only sports enabled and lets the rolling
 * view flip for nine seconds. It then checks that the titled sports headline is on one of the two
 * title lines and the politics one is on neither, and that a click hands the shown link to the
 * listener.
 */
package com.lantatix.finechubsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.chubserver.NewsHubServer;
import com.lantatix.finechubsdk.HubTestServer;
import com.lantatix.finechubsdk.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The one-line news rolls the chosen categories' line news from the hub server. */
@RunWith(RobolectricTestRunner.class)
public class OneLineNewsViewTest {
    private NewsHubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rollsChosenCategoriesSkippingUntitledItemAndOpensTheShownLink() throws Exception {
        server = HubTestServer.start();
        // Two sports items, one with an empty title, plus one politics item that the enabled set
        // leaves out.
        server.addArticle("sports", "en", "", "https://news.test/empty", "", "");
        server.addArticle("sports", "en", "Cup final tonight", "https://news.test/cup", "", "Desk");
        server.addArticle("politics", "en", "Vote count", "https://news.test/vote", "", "Desk");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The view reads the enabled categories from the news_category preferences, so they are
        // written before the view is created.
        activity.getSharedPreferences("news_category", Context.MODE_PRIVATE).edit()
                .putStringSet("enabled", new HashSet<>(Collections.singletonList("sports"))).commit();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<Uri> opened = new ArrayList<>();

        OneLineNewsView view = new OneLineNewsView(activity);
        view.setNewsView(container, opened::add);
        // The wait ends once the news view sits in the container as its only child.
        HubTestServer.await(() -> container.getChildCount() == 1);
        // two flips: whichever item came first, the titled one is shown (an untitled one must not spin)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));

        String first = ((TextView) view.findViewById(R.id.tv_news_title1)).getText().toString();
        String second = ((TextView) view.findViewById(R.id.tv_news_title2)).getText().toString();
        // Two title views take turns; the titled headline must be in one of them, whichever order
        // the items came in.
        assertTrue(first + "|" + second, first.equals("Cup final tonight") || second.equals("Cup final tonight"));
        assertTrue(!first.equals("Vote count") && !second.equals("Vote count"));
        // Clicking the container opens the link of the shown item, the cup article.
        container.performClick();
        assertEquals(Uri.parse("https://news.test/cup"), opened.get(0));
    }
}
