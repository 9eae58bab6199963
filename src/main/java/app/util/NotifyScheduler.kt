/*
 * Schedules notifications as one-time WorkManager jobs that run WeatherNotifyWork at an item's
 * hour and minute, each job tagged with the item's notifyTag. enqueueWorkManager puts the place
 * and time into the job's input data. checkNotifyList uses the tag to find items that are switched
 * on but have no job waiting, and queues them again.
 */
package app.util

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.model.NotifyItem
import com.lantatix.util.LogUtil
import com.valdavia.weatherlibrary.util.WeatherNotifyWork
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlin.random.nextInt

class NotifyScheduler {
    /**
     * Returns the milliseconds from now to the next hh:mm:00, plus 1 to 30 seconds of random
     * spread. Example: at 21:30, a target of 07:00 has already passed today, so it moves to 07:00
     * tomorrow. That gives 9.5 hours, or 34,200,000 ms, plus the random part.
     */
    private fun calculateDelayMillis(hour: Int, minute: Int): Long {
        val currentTime = Calendar.getInstance()
        val targetTime = Calendar.getInstance()
        targetTime.set(Calendar.HOUR_OF_DAY, hour)
        targetTime.set(Calendar.MINUTE, minute)
        targetTime.set(Calendar.SECOND, 0)

        // 현재 시각이 지정 시간을 넘으면 다음날 날짜로 추가
        if (targetTime.before(currentTime)) {
            targetTime.add(Calendar.HOUR_OF_DAY, 24)
        }
        val randomMillis = Random.nextInt(
            IntRange(1000, 30000),
        ).toLong()
        val totalMillis = (targetTime.timeInMillis - currentTime.timeInMillis) + randomMillis
        return totalMillis
    }

    /*
    * 모든 알림이 정상동작하는지 확인
    * 정상 동작이 되지 않는 것이 있는 경우 호출하여 재등록 시도
    * */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun checkNotifyList(context: Context){
        val db = WeatherSettingDatabase.getInstance(context)
        db.getNotifyItemList().forEach { item ->
            if(item.isOn){
                // get() blocks the calling thread until WorkManager answers. Any work state other
                // than ENQUEUED, RUNNING included, counts as missing.
                val workInfoList = WorkManager.getInstance(context).getWorkInfosByTag(item.notifyTag).get()
                val isEnqueued = workInfoList.any { it.state == WorkInfo.State.ENQUEUED }
                if (!isEnqueued) {
                    enqueueWorkManager(context, NotifyItem(item.id, item.placeKey, item.hour, item.minute, true))
                }
            }
        }
    }

    fun enqueueWorkManager(context: Context, notifyItem: NotifyItem){
        val notifyList = arrayListOf<NotifyItem>()
        notifyList.add(notifyItem)
        enqueueWorkManager(context, notifyList)
    }

    fun enqueueWorkManager(context: Context, notifyItems: ArrayList<NotifyItem>){

        // Each item is built and queued in its own try, so one failure is logged and the rest
        // still go out. enqueue is not unique, so queuing an item that already has a job adds a
        // second job under the same tag.
        notifyItems.forEach { item ->
            try {
                val data = Data.Builder()
                    .putString("placeKey", item.placeKey)
                    .putInt("hour", item.hour)
                    .putInt("minute", item.minute)
                    .build()

                val workRequest = OneTimeWorkRequest.Builder(WeatherNotifyWork::class.java)
                    .setInitialDelay(calculateDelayMillis(item.hour, item.minute), TimeUnit.MILLISECONDS)
                    .setInputData(data)
                    .addTag(item.notifyTag)
                    .build()
                WorkManager.getInstance(context).enqueue(workRequest)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }
}
