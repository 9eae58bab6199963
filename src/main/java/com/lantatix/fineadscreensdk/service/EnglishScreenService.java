/*
 * Runs a sticky background service that watches the clipboard and, when newly copied text differs
 * from the last stored word, saves it and shows a floating popup at the top of the screen with
 * dictionary, translate and search buttons. onStartCommand registers the clipboard listener and
 * posts the notification. checkClipboard stores the word through storeClipWord, then either calls
 * showPopup or opens the overlay-permission screen. The popup goes away after seven seconds
 * through restartHideTimer, on an outside touch, or on a click, which sends an action type to
 * TNotificationManager. Bound clients register ResultCallbacks on the binder and get the outcome
 * of each command passed to sendCommand.
 */
package com.lantatix.fineadscreensdk.service;

import com.lantatix.fineadscreensdk.screen.loader.optimizer.old.BatteryBroadcastReceiver;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lantatix.fineadscreensdk.activity.SystemOverlayPermActivity2;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.util.TNotificationManager;

import app.firstscreen.PermissionChecker;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import linker.ResultCallback;
import linker.ScreenLinkerService;
import quaveren.appinfo.ScreenSyncManager;
import quaveren.appinfo.SyncResultListener;

public class EnglishScreenService extends Service implements View.OnClickListener {
    private final static String TAG = "EnglishScreenService";
    /**
     * Replaced by a new Timer on each restartHideTimer call because a cancelled Timer cannot
     * schedule again; onDestroy cancels whichever instance is current.
     */
    private Timer timer = new Timer();
    /**
     * Milliseconds the popup stays up before the hide timer removes it.
     */
    private final long popupTimeout = 7000L;

    /**
     * FULL means every counted character is in range, NOT means none is or the input is empty, and
     * PART covers the rest.
     */
    enum MatchLevel{
        FULL, PART, NOT
    }
    /**
     * Classifies how much of lang falls in the inclusive range langCode1..langCode2 after trimming
     * and deleting whitespace, with ASCII punctuation and digits left out of both counts. Example
     * with the Hangul range: "가a" gives totalLen 2 and validLen 1, so PART.
     */
    private static MatchLevel getMatchLevel(String lang, int langCode1, int langCode2) {
        if (TextUtils.isEmpty(lang)) {
            return MatchLevel.NOT;
        }

        lang = lang.trim();
        // \p{Space} also strips interior whitespace, so "a b" is compared as "ab".
        lang = lang.replaceAll("\\p{Space}", "");
        int totalLen = lang.length();
        // Each ASCII punctuation or digit character lowers totalLen. Example with 'A'..'z': "ab1"
        // gives totalLen 2, both letters match, so the result is FULL.
        for(int i=0; i<lang.length(); i++) {
            char cc = lang.charAt(i);
            if (('!' <= cc && cc <= '@') || ('[' <= cc && cc <= '`') || ('{'<= cc && cc <= 0x7F)) {
                totalLen --;
            }
        }
        int validLen = 0;

        // Counts matches among the characters not skipped above.
        for(int i=0; i<lang.length(); i++) {
            char cc = lang.charAt(i);
            if (('!' <= cc && cc <= '@') || ('[' <= cc && cc <= '`') || ('{'<= cc && cc <= 0x7F)) {
                continue;
            }
            if (langCode1 <= cc && cc <= langCode2) {
                validLen ++;
            }
        }

        // FULL is tested before NOT, so input made only of skipped characters (totalLen 0,
        // validLen 0) yields FULL.
        if (validLen == totalLen) {
            return MatchLevel.FULL;
        } else if (validLen == 0) {
            return MatchLevel.NOT;
        }

        return MatchLevel.PART;

    }

    /**
     * The overlay view currently attached to the WindowManager, or null when none is shown;
     * removePopup checks it so a view is never removed twice.
     */
    View popupView = null;
    /**
     * Bound to the main looper so the timer thread can hand view removal back to the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cancels any pending hide and schedules removePopup popupTimeout ms later. TimerTask runs on
     * the Timer's own thread, so the removal is posted to mainHandler.
     */
    private void restartHideTimer() {
        try {
            timer.cancel();
            timer = null;

            timer = new Timer();
            TimerTask action = new TimerTask() {
                @Override
                public void run() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            removePopup();
                        }
                    });
                }

            };
            timer.schedule(action, popupTimeout);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Clearing popupView after removal makes further calls no-ops until showPopup adds a new view.
     */
    private void removePopup() {
        if (popupView != null) {
            WindowManager mWindowManager= (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            mWindowManager.removeView(popupView);
            popupView = null;
        }
    }

    /**
     * Callbacks of bound clients; RemoteCallbackList drops entries whose client process dies.
     */
    final RemoteCallbackList<ResultCallback> callbacks = new RemoteCallbackList<>();

    /**
     * beginBroadcast must be paired with finishBroadcast. Each callback's exception is caught so
     * the remaining clients still receive the result.
     */
    private void broadcastResult(boolean success, String result) {
        int N = callbacks.beginBroadcast();
        for (int i = 0; i < N; i++){
            try {
                callbacks.getBroadcastItem(i).onReceiveResult(success, result);
            }catch (Exception e){e.printStackTrace();}
        }
        callbacks.finishBroadcast();
    }

    /**
     * Returned from onBind; callbacks registered here receive every later sendCommand result.
     */
    ScreenLinkerService.ScreenLinkerServiceStub binder = new ScreenLinkerService.ScreenLinkerServiceStub() {
        @Override
        public void registerCallback(ResultCallback cb) {
            if (cb != null) callbacks.register(cb);
        }

        @Override
        public void sendCommand(final String command) {
            // When ScreenSyncManager reports back, the original command string and the success
            // flag go to all registered callbacks.
            ScreenSyncManager.getInstance(EnglishScreenService.this).handleCommand(command, new SyncResultListener() {
                @Override
                public void onHandle(final boolean success) {
                    broadcastResult(success, command);
                }
            });
        }

        @Override
        public void unRegisterCallback(ResultCallback cb) {
            if (cb != null) callbacks.unregister(cb);
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Drops the foreground notification and shows the regular one again if notifications are
     * enabled; used when starting foreground fails.
     */
    private void resetNotification() {
        stopForeground(true);
        if (AppDatabase.getDatabase(this).isNotificationEnabled()) {
            TNotificationManager.showNotification(this);
        }
    }

    /**
     * Runs on each primary-clip change. Acts only when the popup menu is enabled and the trimmed
     * text of the first clip item is non-empty and differs, ignoring case, from the stored clip
     * word, so copying the same word again shows nothing. Exceptions, such as a missing clip, are
     * logged and ignored.
     */
    private void checkClipboard() {
        LogUtil.e(TAG, "performClipboardCheck");
        try {
            if (!AppDatabase.getDatabase(this).isPopupMenuEnabled()) return;
            ClipboardManager cbManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = cbManager.getPrimaryClip();
            ClipData.Item item = clipData.getItemAt(0);
            if (item.getText() != null) {
                String clipText = item.getText().toString().trim();
                LogUtil.e(TAG, "performClipboardCheck clipStr : " + clipText);

                if (!TextUtils.isEmpty(clipText)) {
                    if (!clipText.equalsIgnoreCase(AppDatabase.getDatabase(this).getClipWord())) {
                        boolean success = storeClipWord(clipText);

                        if (success) {
                            // check permission
                            if(new PermissionChecker(this).isSetOverlayPermission()) {
                                showPopup();
                            } else if (!AppDatabase.getDatabase(this).isDenyShowSystemOverlayPopup()) {
                                SystemOverlayPermActivity2.startActivity(this, true);
                            } else {
                                LogUtil.e(TAG, "SystemOverlay permission is disabled!!!");
                            }

                        }
                    }
                }
            }
        } catch(Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Scans running services for this class name. The first entry with a matching class decides
     * the result: true only if it also belongs to the caller's package, false otherwise. A null
     * list or an exception gives false.
     */
    public static boolean isServiceRunning(Context cxt) {
        ActivityManager manager = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningServiceInfo> lstServices = manager.getRunningServices(Integer.MAX_VALUE);
            if (lstServices == null) {
                return false;
            }

            for (ActivityManager.RunningServiceInfo service : lstServices) {
                if (EnglishScreenService.class.getName().equals(service.service.getClassName())) {
                    if (service.service.getPackageName().equals(cxt.getPackageName())) {
                        return true;
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return false;
    }

    /**
     * For "ko" at least one character must be a Hangul syllable (0xAC00–0xD7AF); for "en" at least
     * one must be in 'A'..'z'. Only MatchLevel.NOT rejects, so partial matches pass; any other lg,
     * or an exception, returns true. Example: ("123", "en") passes because every character is
     * skipped, giving FULL.
     */
    public static boolean isValidLangString(String lang, String lg) {
        try {
            boolean valid = true;
            if ("ko".equalsIgnoreCase(lg)) {
                if (getMatchLevel(lang, 0xAC00, 0xD7AF) == MatchLevel.NOT) {
                    valid = false;
                }
            }

            if ("en".equalsIgnoreCase(lg)) {
                if (getMatchLevel(lang, 'A', 'z') == MatchLevel.NOT) {
                    valid = false;
                }
            }

            return valid;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return true;
    }

    /**
     * Writes the word and reads it back, up to 10 attempts, until the stored value equals it
     * ignoring case; on success the current time is saved as the clip time. Returns false for an
     * empty word or when no read-back matches.
     */
    private boolean storeClipWord(String word) {

        if (TextUtils.isEmpty(word)) {
            return false;
        }

        for (int i = 0; i < 10; i++) { //검색어 최대 10회 입력
            AppDatabase.getDatabase(this).setClipWord(word);

            if (word.equalsIgnoreCase(AppDatabase.getDatabase(this).getClipWord())) {

                Calendar calendar = Calendar.getInstance();
                AppDatabase.getDatabase(this).setClipTime(calendar.getTimeInMillis());

                return true;
            }
        }
        return false;
    }


    /**
     * Rechecks the popup setting, builds a top-aligned wrap-content window, replaces any existing
     * popup, wires the four buttons to onClick and starts the hide timer.
     */
    private void showPopup() {
        LogUtil.e(TAG, "showPopup");
        if (!AppDatabase.getDatabase(this).isPopupMenuEnabled()) return;

        WindowManager.LayoutParams localLayoutParams = null;
        // Overlay windows need TYPE_SYSTEM_ALERT before API 26 and TYPE_APPLICATION_OVERLAY from
        // 26 on. NOT_FOCUSABLE and NOT_TOUCH_MODAL let outside touches reach the app below, and
        // WATCH_OUTSIDE_TOUCH delivers the ACTION_OUTSIDE used to dismiss.
        if (Build.VERSION.SDK_INT < 26) {
            localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        } else {
            localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        }
        localLayoutParams.gravity = Gravity.TOP;
        localLayoutParams.y = 0;

        // Removing the old view first keeps at most one popup attached before popupView is
        // overwritten.
        removePopup();
        popupView = RManager.getLayout(this, "fassdk_popup_window");
        popupView.findViewById(RManager.getID(this, "ll_dic")).setOnClickListener(this);
        popupView.findViewById(RManager.getID(this, "ll_trans")).setOnClickListener(this);
        popupView.findViewById(RManager.getID(this, "ll_search")).setOnClickListener(this);
        popupView.findViewById(RManager.getID(this, "tv_close")).setOnClickListener(this);
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    removePopup();
                }
                // Returning false leaves the event to the buttons' click listeners.
                return false;
            }
        });
        WindowManager mWindowManager= (WindowManager) getSystemService(WINDOW_SERVICE);
        mWindowManager.addView(popupView, localLayoutParams);
        restartHideTimer();
    }

    /**
     * Removes the popup and maps the button to an action type: ll_dic 10, ll_trans 11, ll_search
     * 12; tv_close returns without sending, and an unknown id keeps 10. The PendingIntent is sent
     * only if TNotificationManager returns one.
     */
    @Override
    public void onClick(View v) {
        removePopup();
        int type = 10;
        if(v.getId() == RManager.getID(this, "ll_dic")) {
            type = 10;
        } else if(v.getId() == RManager.getID(this, "ll_trans")) {
            type = 11;
        } else if(v.getId() == RManager.getID(this, "ll_search")) {
            type = 12;
        } else if(v.getId() == RManager.getID(this, "tv_close")) {
            return;
        }

        PendingIntent pendingIntent = TNotificationManager.getActionIntent(this, type);
        if (null != pendingIntent) {
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    public static void startService(Context cxt) {
        startService(cxt, false);
    }

    private EScreenOnOffReceiver screenReceiver;
    private HeadsetPlugReceiver headsetReceiver;
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;
    /**
     * Does nothing without an app key or when the screen preference is off. exec true skips the
     * running check, so the start intent is sent even to a live service and onStartCommand runs
     * again. From API 26 startForegroundService is used, which onStartCommand answers with
     * startForeground.
     */
    public static void startService(Context context, boolean exec) {
        if (TextUtils.isEmpty(ConfigManager.getInstance(context).getAppKey())) {
            LogUtil.e(TAG, "appKey is isEmpty ::: return");
            return;
        }
        if (!ScreenPreference.getInstance(context).isScreen()) {
            LogUtil.e(TAG, "screen is off ::: return");
            return;
        }
        if (!exec && isServiceRunning(context)) {
            LogUtil.e(TAG, "Service is running already ::: return");
            return;
        }

        try {
            Intent intent = new Intent(context, EnglishScreenService.class);
            if (Build.VERSION.SDK_INT < 26) {
                context.startService(intent);
            } else {
                context.startForegroundService(intent);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        LogUtil.e(TAG, "start");

    }

    public EnglishScreenService() {

    }

    /**
     * May run many times per instance; the null check and clipListenerRegistered keep the screen
     * receiver and clipboard listener registered once. START_STICKY asks the system to recreate
     * the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (screenReceiver == null) {
            screenReceiver = EScreenOnOffReceiver.registerReceiver(this);
        }
        try {
            if(Build.VERSION.SDK_INT >= 26) {
                // The same notification id is used by ScreenNFGService and cancelled by
                // PackageReceiver.
                startForeground(947349, TNotificationManager.getFGServiceNotification(this));
            }
            // The Handler belongs to the thread running onStartCommand; the new thread only posts
            // to it, so showNotification runs there about one second later.
            final Handler handler = new Handler();
            new Thread() {
                @Override
                public void run() {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            TNotificationManager.showNotification(EnglishScreenService.this);
                        }
                    }, 1000);
                }
            }.start();

        } catch (Exception e) {
            LogUtil.e(TAG, "onStartCommand Exception : " + e.toString() );
            // If startForeground or the posting fails, the foreground notification is dropped and
            // the regular one restored.
            resetNotification();
            LogUtil.printStackTrace(e);
        }

        if (clipChangedListener == null) {
            clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    checkClipboard();
                }
            };
        }

        if (!clipListenerRegistered) {
            ClipboardManager cbManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cbManager.addPrimaryClipChangedListener(clipChangedListener);
            clipListenerRegistered = true;
        }


        return Service.START_STICKY;
    }

    /**
     * True while clipChangedListener is added to ClipboardManager; onDestroy resets it with the
     * listener.
     */
    boolean clipListenerRegistered = false;


    /**
     * Registers the headset and screen receivers, calls ScreenWorkManager.registerADServiceRestart
     * and obtains the battery receiver instance; the screen receiver is guarded because
     * onStartCommand may register it too.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, headsetFilter);

        if (screenReceiver == null) {
            screenReceiver = EScreenOnOffReceiver.registerReceiver(this);
        }

        ScreenWorkManager.registerADServiceRestart(this);

        // Battery changes feed the optimizer's daily usage history.
        BatteryBroadcastReceiver.getInstance(this);

        LogUtil.e(TAG, "onCreate");
    }

    /**
     * Releases the timer, popup, screen receiver, clipboard listener and headset receiver set up
     * in onCreate and onStartCommand, then calls registerADServiceRestart again as onCreate does.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG,  "onDestroy");

        timer.cancel();
        removePopup();

        if (screenReceiver != null) {
            EScreenOnOffReceiver.unRegisterReceiver(this, screenReceiver);
            screenReceiver= null;
        }

        if (clipChangedListener != null) {
            ClipboardManager cbManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cbManager.removePrimaryClipChangedListener(clipChangedListener);
            clipListenerRegistered = false;
            clipChangedListener = null;
        }

        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }

        ScreenWorkManager.registerADServiceRestart(this);
    }
}
