package com.lantatix.fineadscreensdk.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.startup.InitializationProvider;
import androidx.startup.StartupException;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the service schedules its WorkManager restarter; WorkManager starts through the manifest's startup provider. */
@RunWith(RobolectricTestRunner.class)
public class EnglishScreenServiceRestarterTest {
    @Test
    public void serviceStartSchedulesThePeriodicRestarter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what Android does before Application.onCreate (Robolectric tests skip manifest providers)
        try {
            Robolectric.buildContentProvider(InitializationProvider.class).create();
        } catch (StartupException alreadyInitializedByAnEarlierTest) {
        }
        Robolectric.buildService(EnglishScreenService.class).create();
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SCREEN_RESTARTER").get(10, TimeUnit.SECONDS);
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
    }
}
