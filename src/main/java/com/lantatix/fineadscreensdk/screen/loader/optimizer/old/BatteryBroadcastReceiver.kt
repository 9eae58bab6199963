/*
 * Listens for battery-changed broadcasts, keeps the latest parsed status and adds each drop in
 * charge to the current day's battery history. One receiver comes from getInstance and registers
 * itself when it is constructed. Each broadcast is parsed by BatteryStatusManager and refreshes
 * the notification. It is then compared with the snapshot kept from the previous broadcast.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer.old

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.lantatix.fineadscreensdk.screen.loader.optimizer.data.BatteryStatusData
import com.lantatix.fineadscreensdk.screen.loader.optimizer.database.BatteryHistoryDB
import com.lantatix.fineadscreensdk.screen.loader.optimizer.util.BatteryStatusManager
import com.lantatix.util.CommonUtil
import com.lantatix.util.LogUtil
import com.ralvarel.english.util.TNotificationManager
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 배터리 브로드 케스트 클래스
 */
class BatteryBroadcastReceiver(private val context: Context) : BroadcastReceiver() {

    /**
     * 배터리 상태 정보 변수
     */
    private var currentStatus: BatteryStatusData  = BatteryStatusData()

    /**
     * 배터리 상태 정보 변수
     */
    private var previousStatus: BatteryStatusData? = null

    /**
     * 로그 태그
     */
    private val tag = BatteryBroadcastReceiver::class.java.simpleName

    init {
        registerBatteryReceiver(context)
    }

    /**
     * Compares the snapshot with the newest status. With a previous level of 80 and a current
     * level of 77, the difference 3 is added under today's "yyyy-MM-dd" key, while a rise or no
     * change writes nothing. On the first broadcast there is no snapshot, so one is only taken.
     */
    private fun recordLevelChange(){
        try{
            previousStatus?.let {
                val changedLevel = it.batteryLevel - currentStatus.batteryLevel
                if(changedLevel > 0){
                    val date = SimpleDateFormat("yyyy-MM-dd", CommonUtil.getLocale(context)).format(Calendar.getInstance().timeInMillis)
                    BatteryHistoryDB.getInstance(context).batteryHistoryDao().updateBatteryHistory(date, changedLevel)
                }
                LogUtil.e(tag, "changedLevel : $changedLevel")
            }

            // The snapshot is parsed back from currentStatus.toString() with Gson; if that throws,
            // the catch leaves the older snapshot in place.
            previousStatus = Gson().fromJson(currentStatus.toString(), BatteryStatusData::class.java)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * 배터리 상태 정보 리턴
     */
    fun getBatteryStatusData() : BatteryStatusData{
        return currentStatus
    }

    /**
     * 배터리 상태 변경 수신
     */
    override fun onReceive(context: Context, intent: Intent) {
        // The status must be replaced before recordLevelChange, which compares it with the stored
        // snapshot.
        currentStatus = BatteryStatusManager.getInstance(context).getBatteryData(intent)
        TNotificationManager.updateNotification(context)
        recordLevelChange()
    }

    /**
     * With FLAG_NO_CREATE, the lookup returns null instead of creating a PendingIntent when none
     * matches. Only in that case is this object registered for BATTERY_CHANGED; otherwise it is
     * unregistered.
     */
    fun registerBatteryReceiver(context: Context){
        //브로드케스트 리시버 등록 유무 최초에 한번만 등록 한다
        //리시버 등록 여부를 알아오기 위해서는 pending intent 가 null 이 아닌지로 여부를 알 수 있다
        val repeating = PendingIntent.getBroadcast(context, 0,
            Intent(context, BatteryBroadcastReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)

        if (repeating == null){//최초에만 리시버를 등록 한다
            val filter = IntentFilter()
            filter.addAction("android.intent.action.BATTERY_CHANGED")
            context.registerReceiver(this, filter)

        }else{
            unregisterBatteryReceiver(context)
        }
    }

    fun unregisterBatteryReceiver(context: Context){
        try {
            // Unregistering a receiver that isn't registered throws IllegalArgumentException,
            // which is caught and printed.
            context.unregisterReceiver(this)
        }
        catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        }
    }

    companion object{
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance : BatteryBroadcastReceiver? = null

        @JvmStatic
        fun getInstance(context: Context) : BatteryBroadcastReceiver {
            // Uses double-checked creation with the application context, so the long-lived
            // receiver holds no activity.
            instance ?: synchronized(this){
                if (instance == null) {
                    instance = BatteryBroadcastReceiver(context.applicationContext)
                }
            }

            return instance!!
        }
    }
}
