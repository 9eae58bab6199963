package com.valdavia.weatherlibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import java.util.concurrent.Executors;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import app.model.NotifyItem;
import app.util.NotifyScheduler;
import app.util.WeatherDBManager;
import app.util.WeatherSettingDatabase;
import app.util.WeatherTestServer;
import java.time.Clock;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotifyWorkTest {
    @Test
    public void scheduledWorkFetchesAndPostsTheNotification() throws Exception {
        WeatherTestServer.start(Clock.systemUTC());
        Application app = RuntimeEnvironment.getApplication();
        androidx.work.impl.WorkManagerImpl.setDelegate(null); // a fresh WorkManager on this test's application
        WorkManager.initialize(app, new Configuration.Builder().build());
        WeatherDBManager.getInstance(app).insertUserPlaceData("jeju", "Jeju", 33.50, 126.53, 52, 38, "Asia/Seoul");
        ContentValues v = new ContentValues();
        v.put("placeKey", "jeju");
        v.put("hour", 7);
        v.put("minute", 30);
        v.put("isOn", 1);
        WeatherSettingDatabase.getInstance(app).insertNotifyItem(v);
        WeatherSettingDatabase.getInstance(app).updateSettingType(0, true); // every day, not only on special weather
        NotifyItem item = new NotifyItem(1, "jeju", 7, 30, true);

        new NotifyScheduler().enqueueWorkManager(app, item);
        List<WorkInfo> infos = null;
        for (int i = 0; i < 100 && (infos == null || infos.isEmpty()); i++) {
            infos = WorkManager.getInstance(app).getWorkInfosByTag(item.getNotifyTag()).get();
            Thread.sleep(20);
        }
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());

        // the delay passes: the stored work runs with the input the scheduler gave it, asks the server and posts
        String id = infos.get(0).getId().toString();
        androidx.work.impl.model.WorkSpec spec = Executors.newSingleThreadExecutor().submit(() -> androidx.work.impl.WorkManagerImpl
            .getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(id)).get();
        assertEquals(WeatherNotifyWork.class.getName(), spec.workerClassName);
        WeatherNotifyWork work = new WeatherNotifyWork(app, new WorkerParameters(infos.get(0).getId(), spec.input,
            infos.get(0).getTags(), new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(),
            new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), WorkerFactory.getDefaultWorkerFactory(), null, null));
        assertEquals(ListenableWorker.Result.success(), work.startWork().get());
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        for (int i = 0; i < 300 && nm.getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Notification n = nm.getAllNotifications().get(0);
        assertTrue(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).length() > 0);
        PendingIntent pi = n.contentIntent;
        assertNotNull(pi);
        assertTrue(pi.isImmutable());
    }
}
