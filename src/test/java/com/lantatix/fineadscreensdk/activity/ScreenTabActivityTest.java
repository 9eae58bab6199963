/*
 * Checks that TabReceiver turns menu broadcasts into ScreenTabActivity starts for the stored clip
 * word and ignores broadcasts that name another package. receive delivers an action carrying this
 * app's package name and returns the activity it started.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.activity.tab.TabReceiver;
import com.lantatix.util.RManager;
import com.ralvarel.english.db.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenTabActivityTest {

    private static Intent receive(Application app, String action) {
        new TabReceiver().onReceive(app, new Intent(action).putExtra("package_name", app.getPackageName()));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void menuActionsOpenDictionaryAndSearchTabs() {
        Application app = RuntimeEnvironment.getApplication();
        // Both tabs use this stored clip word: the dictionary shows the entry in lower case, and
        // the news search puts it unchanged into its query.
        AppDatabase.getDatabase(app).setClipWord("Luggage");

        Intent dic = receive(app, TabReceiver.ACTION_DIC);
        // ACTION_DIC opens tab 1, whose result text must begin with the expected entry once the
        // looper has run.
        assertEquals(1, dic.getIntExtra("TAB_IDX", -1));
        ScreenTabActivity dicTab = Robolectric.buildActivity(ScreenTabActivity.class, dic).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String found = ((TextView) dicTab.findViewById(RManager.getID(app, "tv_result"))).getText().toString();
        assertTrue(found, found.startsWith("luggage  [ˈlʌɡɪdʒ]\n\n짐\n수하물"));

        Intent news = receive(app, TabReceiver.ACTION_NEWS);
        // ACTION_NEWS opens tab 4 with search option 2, and its WebView must load a Google News
        // search for the word.
        assertEquals(4, news.getIntExtra("TAB_IDX", -1));
        assertEquals(2, news.getIntExtra(ScreenTabActivity.TAB_SEARCH_OPTION, -1));
        ScreenTabActivity searchTab = Robolectric.buildActivity(ScreenTabActivity.class, news).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = searchTab.findViewById(RManager.getID(app, "wv_result"));
        assertEquals("https://news.google.com/search?q=Luggage", shadowOf(web).getLastLoadedUrl());

        // A package_name other than this app's must start nothing.
        new TabReceiver().onReceive(app, new Intent(TabReceiver.ACTION_TRANS).putExtra("package_name", "other.app"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
