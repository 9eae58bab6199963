/*
 * Reacts to screen-off and screen-on broadcasts. When the screen turns off it opens the lock
 * screen or the notice page, and when it turns on it refreshes network data and content
 * notifications. onReceive hands the intent to handleIntent, which checks the screen preference on
 * a background coroutine and loads the database on the IO dispatcher. It then runs handleScreenOff
 * or handleScreenOn on a second IO coroutine. Both handlers read the lock screen and notification
 * switches from that database, so they run only once it is available. The receiver is registered
 * at runtime through registerReceiver and removed later with the same instance.
 */
package com.lantatix.fineadscreensdk.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.TelephonyManager

import com.lantatix.fineadscreensdk.activity.AppNoticeActivity
import com.lantatix.fineadscreensdk.config.ConfigManager
import com.lantatix.fineadscreensdk.config.LibraryConfig
import com.lantatix.fineadscreensdk.notice.AppNoticeManager
import com.lantatix.fineadscreensdk.util.BranetoNotiManager
import com.lantatix.fineadscreensdk.util.BravolorNotiManager
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper
import com.lantatix.fineadscreensdk.util.IdiomNotiManager
import com.ralvarel.english.db.AppDatabase
import com.ralvarel.english.util.ScreenPreference
import com.ralvarel.english.util.TNotificationManager
import com.lantatix.util.LogUtil

import app.firstscreen.FirstScreenSdkConfig
import screen.ScreenManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EScreenOnOffReceiver : BroadcastReceiver() {

    companion object {

        const val TAG = "EScreenOnOffReceiver"

        @JvmStatic
        fun registerReceiver(context: Context): EScreenOnOffReceiver {
            val intentFilter = IntentFilter(Intent.ACTION_SCREEN_ON)
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
            val screenOnOffReceiver = EScreenOnOffReceiver()
            context.registerReceiver(screenOnOffReceiver, intentFilter)
            return screenOnOffReceiver
        }

        @JvmStatic
        fun unRegisterReceiver(context: Context, receiver: EScreenOnOffReceiver) {
            // Passing an instance that was never registered, or was already removed, makes
            // unregisterReceiver throw IllegalArgumentException.
            context.unregisterReceiver(receiver)
        }
    }

    private fun handleIntent(context: Context, intent: Intent?) {

        // onReceive returns straight away; everything below runs in a new coroutine scope on the
        // Default dispatcher.
        CoroutineScope(Dispatchers.Default)
            .launch {

                val action = intent?.action
                LogUtil.e("EScreenOnOffReceiver", "action : $action")

                // Cleared when the screen preference is off; the database is still loaded, but
                // neither handler runs.
                var isHandle = true

                val screenPreference = ScreenPreference.getInstance(context)
                if (!screenPreference.isScreen) {
                    LogUtil.e("EScreenOnOffReceiver", "screen is off ::: return")
                    isHandle = false
                }

                // The database lookup runs on the IO dispatcher; a null result means there is no
                // user data, so the broadcast is only logged.
                val userDB = withContext(Dispatchers.IO) {
                    AppDatabase.getDatabase(context)
                }

                if (userDB == null) {
                    LogUtil.e("EScreenOnOffReceiver", "userDB is not exist ::: return")
                } else if (isHandle) {

                    CoroutineScope(Dispatchers.IO)
                        .launch {
                            // Any other action, including the null action of a null intent,
                            // matches neither branch and does nothing.
                            if (action == Intent.ACTION_SCREEN_OFF) {
                                handleScreenOff(context, userDB)
                            } else if (action == Intent.ACTION_SCREEN_ON) {
                                handleScreenOn(context, userDB)
                            }
                        }
                }

            }

    }

    fun handleScreenOff(context: Context, userDB: AppDatabase) {

        val isLockScreenEnabled = userDB.isLockScreenEnabled
        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // The lock screen opens only while no call is ringing or active. Without READ_PHONE_STATE
        // (refused, API 31+) the call state cannot be read and counts as idle.
        val isIdle = try {
            telManager.callState == TelephonyManager.CALL_STATE_IDLE
        } catch (e: SecurityException) {
            true
        }
        // "Not today" (LockScreenOptionDialog) keeps the lock screen closed for the rest of that day.
        if (isIdle && isLockScreenEnabled && !userDB.isLockScreenDisabledToday) {
            LibraryConfig.startScreenActivity(context)
            FirebaseAnalyticsHelper.getInstance(context)
                .writeLog("SHOW_SCREEN_ACTIVITY")
        }
        else if (!isLockScreenEnabled && AppNoticeManager.getInstance(context).hasNoticePopup()) {
            // 공지 설정
            AppNoticeActivity.startActivity(context);
        }

        // Separate from the branch above: with the lock screen off and weather as the current
        // category, the notification is refreshed on every screen off.
        if (!isLockScreenEnabled && "weather".equals(ScreenManager(context).getCurrentCategory(), ignoreCase = true)) {
            TNotificationManager.updateNotification(context)
        }
    }

    fun handleScreenOn(context: Context, userDB: AppDatabase) {

        // Runs on every screen on, before any setting is checked. In power-save mode with the
        // notification on, the network work runs in the short foreground service instead.
        if (ScreenNFGService.isAvailableService(context)) {
            ScreenNFGService.startService(context, ScreenNFGService.ACTION_DO_PROCESS_NETWORK_WORK)
        } else {
            ConfigManager.getInstance(context).onScreenOn()
        }

        var isNeedUpdateNoti = false

        val isLockScreenEnabled = userDB.isLockScreenEnabled

        // Content notifications are checked only when the lock screen is off and notifications are
        // on; otherwise this method only does the network step above.
        if (!isLockScreenEnabled && userDB.isNotificationEnabled) {

            val currentCategory = TNotificationManager.getContentsCategory(context)

            // The first match wins, so the bravolor app flag overrides an idiom or braneto
            // category.
            if ("bravolor".equals(currentCategory, ignoreCase = true)
                || FirstScreenSdkConfig.getInstance(context).isFirstScreenBravolorApp
            ) {
                BravolorNotiManager.getInstance(context).checkIsSeeingList()
                isNeedUpdateNoti = true
            } else if ("idiom".equals(currentCategory, ignoreCase = true)
                || FirstScreenSdkConfig.getInstance(context).isFirstScreenIdiomApp
            ) {
                IdiomNotiManager.getInstance(context).checkIsSeeingList()
                isNeedUpdateNoti = true
            } else if ("braneto".equals(currentCategory, ignoreCase = true)
                || FirstScreenSdkConfig.getInstance(context).isFirstScreenBranetoApp
            ) {
                BranetoNotiManager.getInstance(context).checkIsSeeingList()
                isNeedUpdateNoti = true
            }

            // notifi update
            if (isNeedUpdateNoti) {
                TNotificationManager.updateNotification(context)
            }
        }
    }

    /**
     * Returns without waiting for the coroutine that handleIntent starts.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        handleIntent(context, intent)
    }

}
