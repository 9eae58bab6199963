/*
 * Schedules a periodic job that calls EnglishScreenService.startService every six hours. The job
 * runs under one unique name, so repeated calls keep a single schedule. The worker registers that
 * schedule again whenever it is stopped.
 */
package com.lantatix.fineadscreensdk.service

import android.content.Context

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.lantatix.util.LogUtil

import java.util.concurrent.TimeUnit

class ScreenWorkManager {

    companion object {

        @JvmStatic
        fun registerADServiceRestart(context: Context) {
            val request = PeriodicWorkRequestBuilder<RestartWorker>(6, TimeUnit.HOURS)
                .addTag("SCREEN_RESTARTER")
                .build();
            try {
                // KEEP leaves an already queued schedule in place, so calling this again neither
                // resets its timer nor adds a second job. WorkManager.getInstance throws
                // IllegalStateException when WorkManager is not initialised, and that exception is
                // only logged.
                WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork(
                        "SCREEN_RESTARTER",
                        ExistingPeriodicWorkPolicy.KEEP,
                        request
                    );
            } catch (e: java.lang.IllegalStateException) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    class RestartWorker(context: Context, params: WorkerParameters) :
        Worker(context, params) {
        override fun doWork(): Result {
            LogUtil.e("ScreenWorkerManager", "doWork");

            EnglishScreenService.startService(applicationContext);
            return Result.success();
        }

        override fun onStopped() {
            super.onStopped();
            LogUtil.e("ScreenWorkerManager", "onStopped");
            // Because of KEEP, this adds nothing while the schedule is still queued.
            ScreenWorkManager.registerADServiceRestart(applicationContext);
        }
    }

}
