/*
 * Covers the daily weather notification. The settings screen stores the notify type and a place's
 * time and enqueues work tagged for that item. Running that work fetches weather from the test
 * server and posts a notification whose title starts with the place's name. The second test stores
 * a switched-off item, opens its edit page across a recreate, and checks that finishing leaves the
 * item count unchanged and no work under its tag. Each test clears WorkManager's static delegate
 * and initialises it again before anything schedules work.
 */
package com.valdavia.weatherlibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import app.util.WeatherDBManager;
import app.util.WeatherSettingDatabase;
import app.util.WeatherTestServer;
import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.activity.WeatherNotifySettingActivity;
import java.time.Clock;
import java.util.List;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/** The settings screen stores "every day" and a place's time; the scheduled work fetches and posts. */
@RunWith(RobolectricTestRunner.class)
public class WeatherNotifyWorkTest {
    @Test
    public void everydayNotificationIsScheduledFetchedAndPosted() throws Exception {
        WeatherTestServer.start(Clock.systemUTC());
        Application app = RuntimeEnvironment.getApplication();
        WorkManagerImpl.setDelegate(null); // a fresh WorkManager on this test's application
        // WorkManager.initialize throws if an instance is already set, which is why the delegate
        // is cleared first.
        WorkManager.initialize(app, new Configuration.Builder().build());
        WeatherDBManager.getInstance(app).insertUserPlaceData("jeju", "Jeju", 33.50, 126.53, 52, 38, "Asia/Seoul");

        WeatherNotifySettingActivity screen = Robolectric.buildActivity(WeatherNotifySettingActivity.class).setup().get();
        screen.findViewById(R.id.radio_everyday).performClick();
        // Choosing "every day" stores notify type 0.
        assertEquals(0, WeatherSettingDatabase.getInstance(app).getNotifyType());
        // add_btn adds a place entry to the list; idling lets that row be built before finishing.
        screen.findViewById(R.id.add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.finish_btn).performClick(); // the first place is checked
        List<WorkInfo> infos = null;
        // Enqueueing runs off the main thread, so the tag query is retried up to 100 times, 20 ms
        // apart; get() blocks on the returned future.
        for (int i = 0; i < 100 && (infos == null || infos.isEmpty()); i++) {
            infos = WorkManager.getInstance(app).getWorkInfosByTag(
                WeatherSettingDatabase.getInstance(app).getNotifyItemList().get(0).getNotifyTag()).get();
            Thread.sleep(20);
        }
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());

        // the delay passes (delayed work doesn't fire here): the stored work runs with the scheduler's input
        String id = infos.get(0).getId().toString();
        // Room rejects queries on the main thread, so the stored WorkSpec is read on a separate
        // single-thread executor and its future awaited.
        WorkSpec spec = Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(app)
            .getWorkDatabase().workSpecDao().getWorkSpec(id)).get();
        // The worker is built by hand with the enqueued id, tags and the spec's stored input, so
        // startWork receives exactly the data the scheduler saved.
        WeatherNotifyWork work = new WeatherNotifyWork(app, new WorkerParameters(infos.get(0).getId(), spec.input,
            infos.get(0).getTags(), new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(),
            new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), WorkerFactory.getDefaultWorkerFactory(), null, null));
        // startWork returns a future; get waits for the fetch and must yield Result.success().
        assertEquals(ListenableWorker.Result.success(), work.startWork().get());
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Posting may happen in a main-looper task, so the looper is idled while polling for up to
        // about 6 s.
        for (int i = 0; i < 300 && nm.getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Notification n = nm.getAllNotifications().get(0);
        assertTrue(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).startsWith("Jeju"));
        // The notification's tap PendingIntent must be immutable.
        assertTrue(n.contentIntent.isImmutable());
    }

    @Test
    public void switchedOffNotificationStaysUnscheduledAfterAnEdit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
        WeatherDBManager.getInstance(app).insertUserPlaceData("jeju", "Jeju", 33.50, 126.53, 52, 38, "Asia/Seoul");
        // A stored item at 08:00 with isOn 0, written straight into the settings store so it
        // exists switched off before the screen opens.
        ContentValues off = new ContentValues();
        off.put("placeKey", "jeju");
        off.put("hour", 8);
        off.put("minute", 0);
        off.put("isOn", 0);
        WeatherSettingDatabase.getInstance(app).insertNotifyItem(off);

        ActivityController<WeatherNotifySettingActivity> controller = Robolectric.buildActivity(WeatherNotifySettingActivity.class).setup();
        ((ViewGroup) controller.get().findViewById(R.id.ll_list_container)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the screen turns while the edit page is open: it comes back as the same edit
        WeatherNotifySettingActivity screen = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The count before finishing; saving the edit must update the item rather than add one.
        int items = WeatherSettingDatabase.getInstance(app).getNotifyItemList().size();
        screen.findViewById(R.id.finish_btn).performClick();
        assertEquals(items, WeatherSettingDatabase.getInstance(app).getNotifyItemList().size());
        // the tag query runs on WorkManager's serial task executor, after any enqueue of the edit
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag(
            WeatherSettingDatabase.getInstance(app).getNotifyItemList().get(0).getNotifyTag()).get().isEmpty());
    }
}
