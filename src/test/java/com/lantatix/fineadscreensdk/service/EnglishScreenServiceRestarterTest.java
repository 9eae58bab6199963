/*
 * Tests of the foreground service EnglishScreenService. The first test shows that creating the
 * service enqueues the unique "SCREEN_RESTARTER" work once WorkManager has been initialised
 * through its startup provider. The second starts the service first under the english category,
 * where the notification carries the host app's NotificationData. It then restarts the service
 * under news, where the notification shows a headline fetched from a local news hub server and
 * opens the article's link.
 */
package com.lantatix.fineadscreensdk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.startup.InitializationProvider;
import androidx.startup.StartupException;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.lantatix.chubserver.NewsHubServer;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.sync.data.NotificationData;
import com.lantatix.finechubsdk.HubTestServer;
import com.ralvarel.english.util.TNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import screen.ScreenManager;

/**
 * The service schedules its WorkManager restarter; WorkManager starts through the manifest's startup provider.
 * Its notification shows the host app's notification data, and under the news category a line-news headline.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishScreenServiceRestarterTest {
    @Test
    public void serviceStartSchedulesThePeriodicRestarter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what Android does before Application.onCreate (Robolectric tests skip manifest providers)
        try {
            // InitializationProvider sets up WorkManager. A StartupException means an earlier test
            // in the same process already did so, and it is ignored.
            Robolectric.buildContentProvider(InitializationProvider.class).create();
        } catch (StartupException alreadyInitializedByAnEarlierTest) {
        }
        // Only create() is called, so scheduling the restarter happens when the service is
        // created, not when it is started.
        Robolectric.buildService(EnglishScreenService.class).create();
        // Waits up to 10 seconds for the query; exactly one enqueued work item must exist under
        // the unique name.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SCREEN_RESTARTER").get(10, TimeUnit.SECONDS);
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
    }

    @Test
    public void serviceNotificationShowsTheAppsDataAndTheNewsHeadline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Local news hub server; it is stopped in the finally block even if an assertion fails.
        NewsHubServer server = HubTestServer.start();
        try {
            // The article's title and link are what the notification and its tap intent must carry
            // below.
            server.addArticle("it", "en", "Chip launch", "https://news.test/chip", "", "Tech desk");
            // Both categories are selected, so switching between them with setCurrentCategory is
            // allowed.
            ConfigManager.getInstance(app).setSelectedContentsCategory(new ArrayList<>(Arrays.asList("english", "news")));
            // first under the english category, which fetches no news: the app's own data, with no race against the fetch
            new ScreenManager(app).setCurrentCategory("english");
            // Clears the ScreenAPI singleton by reflection so that getInstance rebuilds it with
            // this test's application context.
            java.lang.reflect.Field api = ScreenAPI.class.getDeclaredField("instance");  // drop an earlier test's context
            api.setAccessible(true);
            api.set(null, null);
            ScreenAPI.getInstance(app).doSetNotificationData(new NotificationData("Daily words", "10 words today"));

            // Creates the service and delivers a start with flags 0 and start id 1; the
            // notification it posts is read back from the service shadow.
            ServiceController<EnglishScreenService> controller = Robolectric.buildService(EnglishScreenService.class).create().startCommand(0, 1);
            Notification first = shadowOf(controller.get()).getLastForegroundNotification();
            assertEquals("Daily words", String.valueOf(first.extras.getCharSequence(Notification.EXTRA_TITLE)));
            assertEquals("10 words today", String.valueOf(first.extras.getCharSequence(Notification.EXTRA_TEXT)));

            // then under news: the line news is fetched and the notification shows its headline
            new ScreenManager(app).setCurrentCategory("news");
            // A second start command under news rebuilds the notification.
            controller.startCommand(0, 2);

            NotificationManager nm = app.getSystemService(NotificationManager.class);
            // The news fetch is asynchronous, so this polls until the service notification exists
            // and its text equals the headline.
            HubTestServer.await(() -> shadowOf(nm).getNotification(TNotificationManager.ID_SERVICE) != null
                    && "Chip launch".equals(String.valueOf(shadowOf(nm).getNotification(TNotificationManager.ID_SERVICE).extras.getCharSequence(Notification.EXTRA_TEXT))));
            // The content intent's saved Intent carries the article link as its data.
            Intent tap = shadowOf(shadowOf(nm).getNotification(TNotificationManager.ID_SERVICE).contentIntent).getSavedIntent();
            assertEquals("https://news.test/chip", tap.getDataString());
        } finally {
            server.stop();
        }
    }
}
