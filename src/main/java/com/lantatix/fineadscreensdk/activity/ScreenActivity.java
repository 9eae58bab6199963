/*
 * Runs a full-screen lock-style screen that shows a clock, weather, one content category, banner
 * ads, a quick menu, a drawer and an optional password or pattern lock, and blocks touches when
 * the sensors read the phone as pocketed. onCreate registers receivers and, on API 21 and up,
 * waits for the contents hub initializer before initContentView builds the views. initViews then
 * starts loadContents, and the loader it prepares is installed by setContentsLoader. Exits go
 * through doUnlockClick, which stores a pending intent and a finish flag and then either shows the
 * lock layout or calls doUnlock. Timers for the clock, weather animation, load timeout, unlock
 * hold and pocket mode post their work back to the UI thread.
 */
package com.lantatix.fineadscreensdk.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;

import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.config.ConfigDataReceiveListener;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.view.KeyEventFrameLayout;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.config.ScreenCategoryDBListener;
import com.lantatix.fineadscreensdk.config.ScreenContentsManager;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.notice.AppNoticeManager;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.album.AlbumContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.weather.WeatherContentsLoader;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenMenu;
import com.lantatix.fineadscreensdk.service.EnglishScreenService;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.PicassoHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.fineadscreensdk.util.ScreenLockManager;
import com.lantatix.fineadscreensdk.util.ScreenViewManager;
import com.lantatix.fineadscreensdk.view.FineSDKLockView;
import com.lantatix.fineadscreensdk.view.gpuimage.GPUImage;
import com.lantatix.fineadscreensdk.view.photoview.PhotoView;
import com.lantatix.finechubsdk.activity.CHubWebViewActivity;
import com.lantatix.finechubsdk.view.ContentsHubController;
import com.lantatix.util.CommonUtil;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.ad.AdClickListener;
import com.ralvarel.english.data.WordData;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.CamManager;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.util.TNotificationManager;
import com.ralvarel.english.util.ToastManager;
import com.ralvarel.english.view.AutoResizeTextView;
import com.google.gson.Gson;
import com.valdavia.weatherlibrary.data.WeatherNotiData;
import com.valdavia.weatherlibrary.util.WeatherNotiManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import quaveren.appinfo.ScreenSyncManager;
import contentshub.ContentsHubClickListener;
import app.contentshub.listener.ContentsHubInitListener;
import controller.AdController;
import drawer.ScreenDrawerMenu;
import app.firstscreen.FirstScreenSdkConfig;
import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;
import graphics.RoundedColorDrawable;
import app.contentshub.ContentsHubInitializer;
import landing.LandingUrlHelper;
import lockscreen.LockCallback;
import score.AttendanceScoreManager;
import screen.ScreenManager;
import transform.BitmapTransform;
import app.util.EventLogger;
import app.util.WeatherPreferences;
import quaveren.weather.MainNavigator;

import org.json.JSONObject;

public class ScreenActivity extends ScreenSystemOverlayActivity implements View.OnClickListener, AdController, SensorEventListener, PermissionCallback {
    /**
     * Static, so one lock view is shared by every instance. getLockView creates it on first use,
     * and only dismissLockView clears it. dismissLockView runs from onDestroy and when the screen
     * turns on during a call, so a view attached by one instance can outlive it.
     */
    private static FineSDKLockView lockView;
    /**
     * Boolean extra. When it is true, onCreate only writes an analytics event; the startup path is
     * the same either way.
     */
    public static final String INTENT_PARAM_RESTART = "restart";
    public static final String TAG = "ScreenActivity";
    private LinearLayout contentLayout;
    /**
     * Loaded from the database in registerSensors. isSmartLock turns it true the first time the
     * proximity sensor reports a value other than -1 or 0, and then saves it.
     */
    private boolean smartLockModeSet;
    private LinearLayout adEmptyLayout;
    /**
     * Loaded from the database on each registerSensors. While it is false, isSmartLock always
     * returns false, so the touch-blocking overlay never appears.
     */
    private boolean smartLockMode;
    private ImageView quickMenuButton;
    private ScreenDrawerMenu drawerMenu;
    private LinearLayout quickMenuList;
    private LinearLayout quickMenuBackground;
    private ProgressBar loadingProgress;
    private WeatherNotiData weatherNotiData;
    private ImageView flashButton;
    private LinearLayout preventClickLayout;
    private TextView smartLockText;
    private ImageView smartLockSettingButton;
    private ContentsHubController contentsHub;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private Sensor lightSensor;
    private LinearLayout lockLayout;
    private LinearLayout screenLayout;
    /**
     * Points only to the most recent hold timer started by doStartUnlockTimer. doStopUnlockTimer
     * cancels this one.
     */
    private Timer unlockTimer;
    /**
     * Holds only the newest timeout timer, because each startLoadTimeoutTimer call replaces it.
     * setContentsLoader cancels whichever timer is stored here when it accepts a loader.
     */
    private Timer loadTimeoutTimer;
    private ResourceLoader resourceLoader;
    private AppDatabase database;
    private ScreenPreference screenPreference;
    private FineADManager bannerManager;
    /**
     * Pending target of an unlock. doUnlockClick sets it and doUnlock consumes it. unlockAndFinish
     * clears it so that doUnlock launches nothing.
     */
    private Intent unlockIntent;
    private ScreenContentsLoader contentsLoader;
    /**
     * Set together with unlockIntent by doUnlockClick. doUnlock finishes the activity when it is
     * true, and otherwise only hides the lock layout.
     */
    private boolean needToFinish;
    private TimerTask clockTask;
    private Timer clockTimer;
    private ScreenManager screenManager;
    private BroadcastReceiver weatherReceiver;
    private LinearLayout screenUiLayout;
    private TimerTask pocketModeTask;
    private LinearLayout topLayout;
    private Timer pocketModeTimer;
    private LinearLayout bottomLayout;
    /**
     * The item views built by the latest initQuickMenu. showQuickMenu animates them, and the list
     * is cleared at each rebuild and on destroy.
     */
    private List<View> quickMenuItems = new ArrayList<>();
    /**
     * Snapshot of the selected categories, taken when the quick menu's setting item opens the
     * category selection. Null means no comparison is pending, and isSelectedCategoryChanged then
     * reports no change.
     */
    private List<String> prevSelectedCategories = null;
    /**
     * Counts automatic advances to the next loader, which happen when loadContents gets an empty
     * category. When it reaches the number of selected categories, loadContents finishes the
     * activity. A successful setContentsLoader and a granted category permission reset it to 0.
     */
    private int loadContentsTryCnt = 0;
    /**
     * Contents hub taps leave the screen without finishing it. In a Korean locale the URI opens in
     * the hub's web view activity, and nothing happens if that intent comes back null. Other
     * locales get a landing-URL intent.
     */
    private ContentsHubClickListener contentsHubClickListener = new ContentsHubClickListener() {
        @Override
        public void onClick(Uri uri) {
            if (CommonUtil.isKoreanLocale()) {
                Intent startActivity = CHubWebViewActivity.getStartActivity(ScreenActivity.this.context, uri.toString());
                if (startActivity != null) {
                    ScreenActivity.this.doUnlockClick(startActivity, false);
                }
            } else {
                ScreenActivity.this.doUnlockClick(LandingUrlHelper.getLandingURLIntent(ScreenActivity.this.context, uri.toString()), false);
            }
        }
    };
    /**
     * Makes showBannerIfNeeded run its show path at most once per instance; later onResume calls
     * return early.
     */
    private boolean bannerShown = false;
    private AlertDialog alertDialog = null;
    private boolean isTryLoadContents = false;
    /**
     * -1 means no reading since the last registerSensors. isSmartLock never treats -1 as covered,
     * because it needs a value of exactly 0.
     */
    private float proximityValue = -1.0f;
    private final float proximityBase = 0.0f;
    private float lightValue = -1.0f;
    private final float lightBase = 0.0f;
    /**
     * Once true, doUnlockClick skips the lock layout and calls doUnlock directly. The lock
     * callback sets it two seconds after a successful unlock, and the button lock method sets it
     * right away.
     */
    private boolean isUnlocked = false;
    /**
     * Comes from the "lockmode" extra, which defaults to true. startActivityNoLock passes false,
     * and isLockEnabled then stays false whatever the database says.
     */
    private boolean lockMode = true;
    private boolean isInitComplete = false;
    private boolean isWeatherApp = false;
    private boolean ignoreHomeKey = false;
    /**
     * Screen-on and screen-off broadcasts. They drive the same pause and resume work as the
     * lifecycle, because this screen can stay in the foreground while the display is off.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.SCREEN_ON".equals(action)) {
                int callState = 0;
                try {
                    callState = ((TelephonyManager) ScreenActivity.this.context.getSystemService("phone")).getCallState();
                } catch (SecurityException e) {
                    // READ_PHONE_STATE refused (API 31+): counted as idle
                }
                // Call state 0 is TelephonyManager.CALL_STATE_IDLE. Any other state (ringing or in
                // a call) removes the lock view and finishes, so the screen does not cover the
                // call. A refused permission leaves callState at 0.
                if (callState != 0) {
                    releaseLockView();
                    unlockAndFinish();
                } else {
                    // doResume does nothing while isPaused is true, so a screen-on that arrives
                    // while the activity is paused does not restart sensors or timers.
                    doResume();
                }
            } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
                doPause();
            }
        }
    };
    /**
     * Receives the three local lock commands registered in onCreate. A finish command closes the
     * screen. An unlock command goes through doUnlockClick with no target, so an active lock is
     * still asked for first.
     */
    private BroadcastReceiver lockCommandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                LogUtil.e(TAG, "onReceive action : " + action);
                if (Constants.ACTION_SET_LOCK_MODE_FINISH.equalsIgnoreCase(action)) {
                    unlockAndFinish();
                } else if (Constants.ACTION_SET_UNLOCK_MODE.equalsIgnoreCase(action)) {
                    ScreenActivity.this.doUnlockClick(null, true);
                } else if (Constants.ACTION_UPDATE_LOCK_PASSWORD.equalsIgnoreCase(action) && lockLayout.getVisibility() == View.VISIBLE) {
                    if (database.isLockMethodButton()) {
                        doUnlock();
                    } else {
                        initScreenLock();
                    }
                }
            } catch (Exception e1) {
                LogUtil.printStackTrace(e1);
            }
        }
    };
    /**
     * From the config at onCreate. When it is false, onCreate stops after checkScreenInactive, the
     * lifecycle methods return early, and onDestroy skips the unregistering that was never done.
     */
    boolean screenActivation = true;
    /**
     * When set, no banner or wide ad is requested, and the empty-banner placeholder stays hidden.
     */
    boolean ignoreADForRecentInstall = false;
    /**
     * Set true on ACTION_DOWN right after doStartUnlockTimer schedules its task. A second down
     * before the release therefore returns early. The scheduled task acts only if the flag is
     * still true, meaning no release cancelled it.
     */
    private boolean isRunUnlockTimer = false;
    /**
     * Lets the first initContentsHub add the contents list and its click listener. Later calls
     * only show the open button.
     */
    private boolean needToAddContentsList = true;
    /**
     * Loaders that were still loading when their ten-second timeout fired. The list only grows for
     * the life of the instance.
     */
    private List<ScreenContentsLoader> timeoutLoaders = new ArrayList<>();
    Timer weatherAnimTimer = null;
    final int weatherAnimFirst = 0;
    final int weatherAnimSecond = 1;
    /**
     * Which text the last tick brought forward: 1 means the dust text fades in, 0 means the
     * max/low text fades in.
     */
    int weatherAnimState = 0;
    /**
     * Makes the first translation start from 0 rather than from the mirrored offset, because the
     * views have not moved yet.
     */
    boolean isFirstWeatherAnim = true;
    /**
     * Time of the last wide banner load. 0 means nothing has loaded, and needNativeAdRefresh then
     * returns false.
     */
    private long adLoadedTime = 0L;
    private HomeWatcherReceiver homeWatcherReceiver = null;
    /**
     * True between onPause and onResume. doResume checks it so that screen-on broadcasts do not
     * restart work while the activity is paused.
     */
    private boolean isPaused = false;
    /**
     * Once set by the pocket-mode hold or the home watcher, isSmartLock returns false for the rest
     * of this instance.
     */
    private boolean isDisableSmartLock = false;

    /**
     * Builds a ScreenLockManager with the stored lock method and password. Its callbacks drive the
     * lock layout: the inflated view replaces the contents of lockLayout, and a successful unlock
     * runs doUnlock with the pending intent. Requires database and lockLayout to be set.
     */
    private void initScreenLock() {
        int lockMethod = this.database.getLockMethod();
        if (lockMethod == 0) {
            lockMethod = 0;
        } else if (lockMethod == 1) {
            lockMethod = 1;
        }
        new ScreenLockManager(this, lockMethod, this.database.getLockPassword(), new LockCallback() {
            @Override
            public void onCancel() {
                LogUtil.e(TAG, "onCancel");
            }

            @Override
            public void onFindPassword(int lockType) {
                LogUtil.e(TAG, "onFindPassword : " + lockType);
                FirebaseAnalyticsHelper.getInstance(ScreenActivity.this.context).writeLog("SEARCH_PATTERN_PASSWORD");
                // Opens the lock setup screen to recover the password, then hides the lock layout
                // so the screen beneath shows when the user returns.
                ScreenSetLockActivity2.startAcitvityForResult(ScreenActivity.this, 13424, 4, true);
                showLockScreen(false);
            }

            @Override
            public void onInflateView(View view) {
                LogUtil.e(TAG, "onInflateView");
                lockLayout.removeAllViews();
                lockLayout.addView(view);
            }

            @Override
            public void onScreenLockSetting() {
                FirebaseAnalyticsHelper.getInstance(ScreenActivity.this.context).writeLog("CHANGE_LOCK_METHOD");
                ScreenSetLockActivity2.startAcitvityForResult(ScreenActivity.this, 13424, 3, false);
                // Runs the pending unlock right after opening the lock setup, so a stored intent
                // is also launched and, if needToFinish is set, the screen finishes.
                doUnlock();
            }

            @Override
            public void onScreenUnlock() {
                LogUtil.e(TAG, "onScreenUnlock");
                showLockScreen(false);
                doUnlock();
                // Only a screen that stays open needs the delayed step. Two seconds later it hides
                // the lock layout again and sets isUnlocked, so later exits skip the lock.
                if (!needToFinish) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e(TAG, "onScreenUnlock showLockScreen false");
                            showLockScreen(false);
                            isUnlocked = true;
                        }
                    }, 2000L);
                }
            }

            @Override
            public void onSuccessSetting(String password) {
                LogUtil.e(TAG, "onSuccessSetting : " + password);
            }
        });
    }

    /**
     * Decides whether the contents hub offers curtain news for the current loader. The worker
     * thread only posts a runnable, so every hub call runs on the UI thread. Any exception is
     * logged, and the hub state is left as it was.
     */
    private void initContentsHub() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ScreenActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (contentsHub != null) {
                                    // Curtain news needs a loader that allows it. Without one, or
                                    // before any loader is set, the open button is hidden.
                                    if (contentsLoader != null && contentsLoader.canShowCurtainNews()) {
                                        try {
                                            ConfigManager.getInstance(ScreenActivity.this.context);
                                            if (needToAddContentsList) {
                                                needToAddContentsList = false;
                                                contentsHub.addContentsList();
                                                contentsHub.setOnContentsHubClickListener(contentsHubClickListener);
                                            } else {
                                                contentsHub.showOpenButtonLayout();
                                            }
                                        } catch (Exception e2) {
                                            LogUtil.printStackTrace(e2);
                                        }
                                        // Even after the list is added, the open button stays
                                        // hidden when curtain news is switched off in the
                                        // settings.
                                        if (!database.isCurtainNewsEnabled()) {
                                            contentsHub.hideOpenButtonLayout();
                                        }
                                    } else {
                                        contentsHub.hideOpenButtonLayout();
                                    }
                                }
                            } catch (Exception e3) {
                                LogUtil.printStackTrace(e3);
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Creates the shared lock view if needed and hands it this activity and the ad-suspension
     * flag. The home watcher calls it when the home button is disabled.
     */
    private void attachLockView() {
        try {
            FineSDKLockView view = getLockView(this.context);
            if (view != null) {
                view.setActivity(this, this.ignoreADForRecentInstall);
            }
        } catch (Exception e2) {
            LogUtil.printStackTrace(e2);
        }
    }

    /**
     * Goes through doUnlockClick with needToFinish set, so an active lock is asked for first and
     * the screen finishes after the camera intent starts.
     */
    private void startCamera() {
        try {
            doUnlockClick(new Intent("android.media.action.STILL_IMAGE_CAMERA"), true);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Long-press exit on the settings button. If the button is still held ten seconds after
     * ACTION_DOWN, the task stops the timer and finishes the screen. The task runs on the timer
     * thread but posts to a Handler created on the UI thread.
     */
    private void doStartUnlockTimer() {
        if (this.isRunUnlockTimer) {
            LogUtil.e(TAG, "doStartUnlockTimer ::: isRunUnlockTimer ::: return");
            return;
        }
        final Handler handler = new Handler();
        Timer timer = new Timer();
        this.unlockTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogUtil.e(TAG, "doStartUnlockTimer ::: schedule ::: " + isRunUnlockTimer);
                            if (isRunUnlockTimer) {
                                doStopUnlockTimer();
                                unlockAndFinish();
                            }
                        } catch (Exception e2) {
                            LogUtil.printStackTrace(e2);
                        }
                    }
                });
            }
        }, 10000L);
    }

    /**
     * Every 3.5 seconds, starting 3.5 seconds after the first call, swaps which of the two weather
     * texts is visible. It also slides the degree text and icon to follow the width change. It
     * runs only in a Korean locale and only while no weather timer exists, so repeated calls do
     * not stack timers.
     */
    private void startWeatherAnimation() {
        try {
            if (!CommonUtil.isKoreanLocale()) {
                return;
            }
            if (this.weatherAnimTimer != null) {
                return;
            }
            final Handler handler = new Handler();
            Timer timer = new Timer();
            this.weatherAnimTimer = timer;
            // Alternates the max/low degree text and the dust text every few seconds
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final TextView maxLowDegreeText = (TextView) rootView.findViewById(RManager.getID(ScreenActivity.this, "tv_max_low_degree"));
                                final TextView dustText = (TextView) rootView.findViewById(RManager.getID(ScreenActivity.this, "tv_dust"));
                                ImageView weatherIcon = (ImageView) rootView.findViewById(RManager.getID(ScreenActivity.this, "iv_weather_icon"));
                                TextView degreeText = (TextView) rootView.findViewById(RManager.getID(ScreenActivity.this, "tv_degree"));
                                // measure(0, 0) uses an unspecified MeasureSpec, so each text gets
                                // its natural width even when it is hidden or not yet laid out.
                                maxLowDegreeText.measure(0, 0);
                                dustText.measure(0, 0);
                                int fromWidth;
                                int toWidth;
                                if (weatherAnimState == 0) {
                                    weatherAnimState = 1;
                                    fromWidth = maxLowDegreeText.getMeasuredWidth();
                                    toWidth = dustText.getMeasuredWidth();
                                } else {
                                    weatherAnimState = 0;
                                    fromWidth = dustText.getMeasuredWidth();
                                    toWidth = maxLowDegreeText.getMeasuredWidth();
                                }
                                // The degree text and icon move by a quarter of the width
                                // difference. For example, with max/low at 120px and dust at 80px
                                // the offset is (120-80)/4 = 10. On the next tick it is -10, so
                                // the views swing between +10 and -10.
                                int offset = (fromWidth - toWidth) / 4;
                                // Gaps of 5px or less are not animated. For example, widths of 100
                                // and 82 give an offset of 4, which is skipped.
                                if (Math.abs(offset) > 5) {
                                    int fromX = -offset;
                                    if (isFirstWeatherAnim) {
                                        isFirstWeatherAnim = false;
                                        fromX = 0;
                                    }
                                    TranslateAnimation translateAnimation = new TranslateAnimation(fromX, offset, 0.0f, 0.0f);
                                    translateAnimation.setDuration(1500L);
                                    translateAnimation.setFillAfter(true);
                                    degreeText.startAnimation(translateAnimation);
                                    weatherIcon.startAnimation(translateAnimation);
                                }
                                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                                fadeIn.setDuration(1500L);
                                fadeIn.setFillAfter(true);
                                AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                                fadeOut.setDuration(1500L);
                                fadeOut.setFillAfter(true);
                                ValueAnimator shadowIn = ValueAnimator.ofFloat(0.0f, 1.0f);
                                shadowIn.setDuration(1500L);
                                ValueAnimator shadowOut = ValueAnimator.ofFloat(1.0f, 0.0f);
                                shadowOut.setDuration(1500L);
                                // doPause sets the dust text to GONE, so it has to be visible
                                // again before the alpha animations can show it.
                                dustText.setVisibility(View.VISIBLE);
                                if (weatherAnimState == 0) {
                                    maxLowDegreeText.startAnimation(fadeIn);
                                    dustText.startAnimation(fadeOut);
                                } else {
                                    maxLowDegreeText.startAnimation(fadeOut);
                                    dustText.startAnimation(fadeIn);
                                }
                                // Captured as a final copy because the listeners run during the
                                // 1.5-second animation, after the field may have flipped again.
                                final int animState = weatherAnimState;
                                // The shadow colour's alpha follows the fade. The text that fades
                                // in gains its shadow from 0 to 1 while the other loses it, so no
                                // shadow stays behind on a transparent text.
                                shadowIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        try {
                                            float floatValue = (Float) animation.getAnimatedValue();
                                            TextView textView = animState == 0 ? maxLowDegreeText : dustText;
                                            textView.setShadowLayer(textView.getShadowRadius(), textView.getShadowDx(), textView.getShadowDy(), GraphicsUtil.adjustAlpha(GraphicsUtil.getShadowColor(), floatValue));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                shadowOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        try {
                                            float floatValue = (Float) animation.getAnimatedValue();
                                            TextView textView = animState == 0 ? dustText : maxLowDegreeText;
                                            textView.setShadowLayer(textView.getShadowRadius(), textView.getShadowDx(), textView.getShadowDy(), GraphicsUtil.adjustAlpha(GraphicsUtil.getShadowColor(), floatValue));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                shadowIn.start();
                                shadowOut.start();
                            } catch (Exception e2) {
                                LogUtil.printStackTrace(e2);
                                // Any failure, such as a missing view, cancels the timer and
                                // clears the field so that a later startWeatherAnimation can start
                                // again.
                                Timer animTimer = weatherAnimTimer;
                                if (animTimer != null) {
                                    animTimer.cancel();
                                    weatherAnimTimer = null;
                                }
                            }
                        }
                    });
                }
            }, 3500L, 3500L);
        } catch (Exception e2) {
            LogUtil.printStackTrace(e2);
        }
    }

    /**
     * Cancels only the timer held in unlockTimer and clears the running flag, so a task that is
     * already queued sees false and does nothing.
     */
    private void doStopUnlockTimer() {
        LogUtil.e(TAG, "doStartUnlockTimer ::: doStopUnlockTimer");
        Timer timer = this.unlockTimer;
        if (timer != null) {
            timer.cancel();
        }
        this.isRunUnlockTimer = false;
    }

    /**
     * Carries out the pending unlock. Two score actions save points without launching anything,
     * and any other intent is started. Then the screen either finishes or hides its lock layout.
     * Errors from the intent are logged, and the finish-or-hide step still runs.
     */
    private void doUnlock() {
        LogUtil.e(TAG, "call doUnlock");
        Intent intent = this.unlockIntent;
        if (intent != null) {
            try {
                String action = intent.getAction();
                LogUtil.e(TAG, "action : " + action);
                LogUtil.e(TAG, "screenManager.getCurrentCategory() : " + this.screenManager.getCurrentCategory());
                if ("ACTION_SAVE_SCORE_AND_CLOSE".equalsIgnoreCase(action)) {
                    saveScore();
                } else if ("ACTION_SAVE_SCORE_AND_CLOSE_ENGLISH".equalsIgnoreCase(action)) {
                    // The English action reads the memorized count, which defaults to 0, and a
                    // WordData parsed from the "wordData" JSON extra, and passes both to the score
                    // manager.
                    int memorized = this.unlockIntent.getIntExtra("memorized", 0);
                    WordData wordData = new Gson().fromJson(this.unlockIntent.getStringExtra("wordData"), WordData.class);
                    AttendanceScoreManager.getInstance(this.context).doSetScore(memorized, wordData);
                } else {
                    startActivity(this.unlockIntent);
                }
            } catch (Exception e2) {
                LogUtil.printStackTrace(e2);
            }
        }
        if (this.needToFinish) {
            LogUtil.e(TAG, "call mNeedToFinish");
            finish();
        } else {
            showLockScreen(false);
        }
    }

    /**
     * Removes this activity as listener for every sensor at once, covering both proximity and
     * light.
     */
    private void unregisterSensors() {
        try {
            this.sensorManager.unregisterListener(this);
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Returns the shared lock view, creating and attaching it on the first call after each
     * dismiss.
     */
    private static FineSDKLockView getLockView(Context context) {
        if (lockView == null) {
            lockView = new FineSDKLockView.Builder(context).buildAndAttach();
        }
        return lockView;
    }

    /**
     * Opens the settings screen through doUnlockClick without finishing, so the lock is asked for
     * first and the screen stays behind it.
     */
    private void openSetting() {
        FirebaseAnalyticsHelper.getInstance(this).writeLog("SCREEN_ACTIVITY_SETTING");
        doUnlockClick(ScreenSettingActivity.getStartActivityIntent(this), false);
    }

    /**
     * Records the weather preference before asking for the weather permission group. Only a grant
     * opens the weather screen; a denial leaves the screen as it is.
     */
    private void openWeather() {
        ScreenPreference.getInstance(this).setShowWeather(true);
        new PermissionChecker(this).doCheck("GROUP_WEATHER_PERMISSION", new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                ScreenActivity.this.doUnlockClick(MainNavigator.getStartActivityIntent(ScreenActivity.this, true), false);
            }

            @Override
            public void onPermissionDenied(boolean neverAskAgain) {
            }
        });
    }

    /**
     * Dismisses the shared lock view and clears the static field, so the next getLockView builds a
     * new one. Exceptions are logged, and in that case the field is not cleared.
     */
    private static void dismissLockView() {
        try {
            FineSDKLockView view = lockView;
            if (view != null) {
                view.dismiss();
                lockView = null;
            }
        } catch (Exception e2) {
            LogUtil.printStackTrace(e2);
        }
    }

    /**
     * Hides the drawer, then restores the curtain button and the background GIF through
     * setDrawerOpened(false).
     */
    private void hideDrawerMenu() {
        ScreenDrawerMenu menu = this.drawerMenu;
        if (menu != null) {
            menu.hideView();
        }
        setDrawerOpened(false);
    }

    /**
     * Looks up the views, wires clicks, then starts the first content load, the contents hub and
     * the banner. It needs database, screenPreference and resourceLoader from onCreate.
     * isInitComplete is refreshed here because loadInitialContents reads it.
     */
    private void initViews() {
        this.backgroundView = (PhotoView) this.rootView.findViewById(this.baseResourceLoader.id.get("pv_background"));
        this.gpuImage = new GPUImage(this);
        this.lockLayout = (LinearLayout) this.rootView.findViewById(RManager.getID(this, "ll_lock"));
        this.screenLayout = (LinearLayout) this.rootView.findViewById(RManager.getID(this, "ll_screen"));
        this.loadingProgress = (ProgressBar) this.rootView.findViewById(RManager.getID(this, "pb_loading"));
        this.rootView.findViewById(RManager.getID(this, "tv_time")).setOnClickListener(this);
        this.rootView.findViewById(RManager.getID(this, "tv_date")).setOnClickListener(this);
        this.rootView.findViewById(RManager.getID(this, "bt_camera")).setOnClickListener(this);
        ImageView settingButton = (ImageView) this.rootView.findViewById(RManager.getID(this, "bt_setting"));
        settingButton.setOnClickListener(this);
        // Returns false so the touch still reaches the click listener: a short tap toggles the
        // drawer, and a ten-second hold finishes the screen through the unlock timer.
        settingButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                LogUtil.e(TAG, "event.getAction() == " + action);
                if (action == 0) {
                    LogUtil.e(TAG, "event.getAction() == MotionEvent.ACTION_DOWN");
                    doStartUnlockTimer();
                    isRunUnlockTimer = true;
                } else if (action == 1) {
                    doStopUnlockTimer();
                }
                return false;
            }
        });
        // The badge stays until the settings button is first tapped; onClick then records the run
        // and hides it.
        if (!this.database.isRunSetting()) {
            this.rootView.findViewById(RManager.getID(this, "new_badge")).setBackground(new RoundedColorDrawable(-438703));
            this.rootView.findViewById(RManager.getID(this, "new_badge")).setVisibility(View.VISIBLE);
        }
        ImageView freshButton = (ImageView) this.rootView.findViewById(RManager.getID(this, "bt_fresh"));
        this.flashButton = freshButton;
        freshButton.setVisibility(View.VISIBLE);
        this.flashButton.setSelected(CamManager.getInstance(this).isFlashOn());
        // With a flashlight the button toggles the flash. Without one, permission status 2 for the
        // camera group hides the button, and any other status keeps the click, which then asks for
        // the camera permission.
        if (CamManager.getInstance(this).isSupportFlashLight()) {
            this.flashButton.setOnClickListener(this);
        } else if (new PermissionChecker(this).permCheckStatus("GROUP_CAMERA_PERMISSION") == 2) {
            this.flashButton.setVisibility(View.INVISIBLE);
        } else {
            this.flashButton.setOnClickListener(this);
        }
        this.screenUiLayout = (LinearLayout) this.rootView.findViewById(RManager.getID(this, "ll_screen_ui"));
        this.topLayout = (LinearLayout) this.rootView.findViewById(RManager.getID(this, "ll_screen_top"));
        this.bottomLayout = (LinearLayout) this.rootView.findViewById(RManager.getID(this, "ll_screen_bottom"));
        this.contentLayout = (LinearLayout) this.rootView.findViewById(RManager.getID(this, "ll_screen_content"));
        LinearLayout linearLayout = (LinearLayout) this.rootView.findViewById(RManager.getID(this, "ll_prevent_click"));
        this.preventClickLayout = linearLayout;
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenActivity.this.onPreventClick(v);
            }
        });
        this.smartLockText = (TextView) this.rootView.findViewById(RManager.getID(this, "tv_smart_lock"));
        this.smartLockSettingButton = (ImageView) this.rootView.findViewById(RManager.getID(this, "bt_smartlock_setting"));
        boolean initComplete = this.screenPreference.isInitComplete(this.database.isUpdateUser());
        this.isInitComplete = initComplete;
        // The notice popup opens only after setup is complete, so it does not cover the first-run
        // flow.
        if (initComplete && AppNoticeManager.getInstance(getApplicationContext()).hasNoticePopup()) {
            AppNoticeActivity.startActivity(getApplicationContext());
        }
        loadInitialContents();
        initContentsHub();
        initBannerView();
        try {
            CommonUtil.setWebviewUserAgent(this);
        } catch (Exception e2) {
            LogUtil.printStackTrace(e2);
        }
    }

    /**
     * Compares the current selection with the snapshot taken when the selection screen was opened.
     * Order is ignored. For example, [news, weather] against [weather, news] gives false, and
     * against [news, album] gives true because album is new. No snapshot gives false.
     */
    private boolean isSelectedCategoryChanged() {
        if (this.prevSelectedCategories == null) {
            return false;
        }
        ArrayList<String> selectedCategories = ConfigManager.getInstance(this).getSelectedContentsCategory();
        try {
            if (selectedCategories.size() != this.prevSelectedCategories.size()) {
                return true;
            }
            for (String category : selectedCategories) {
                if (!this.prevSelectedCategories.contains(category)) {
                    return true;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return false;
    }

    /**
     * True once the last wide banner is more than 55 minutes old. Calendar field 12 is
     * Calendar.MINUTE. For example, an ad loaded at 10:00 needs a refresh from just after 10:55.
     * Before any load, the 0 timestamp gives false.
     */
    private boolean needNativeAdRefresh() {
        long loadedTime = this.adLoadedTime;
        if (loadedTime == 0L) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.adLoadedTime);
        // refresh once the loaded ad is older than 55 minutes
        calendar.add(12, 55);
        return currentTimeMillis > calendar.getTimeInMillis();
    }

    /**
     * Returns true whenever the screen is switched off in the config, and onCreate then stops.
     * Without an induction object, or with an empty text, it finishes at once. Otherwise it shows
     * a dialog whose OK button, present only with a URL, opens the landing page. Closing or
     * cancelling the dialog finishes the screen.
     */
    private boolean checkScreenInactive() {
        if (!this.screenActivation) {
            try {
                JSONObject screenInactiveInduction = ConfigManager.getInstance(this).getScreenInactiveInduction();
                if (screenInactiveInduction != null) {
                    String string = screenInactiveInduction.getString("screenInactiveText");
                    if (TextUtils.isEmpty(string)) {
                        finishActivity();
                        return true;
                    }
                    final String landingUrl = screenInactiveInduction.getString("screenInactiveUrl");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(string);
                    if (!TextUtils.isEmpty(landingUrl)) {
                        builder.setPositiveButton(RManager.getText(this, "fassdk_btn_ok"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                LandingUrlHelper.goLandingURL(ScreenActivity.this, landingUrl);
                                di.dismiss();
                                finishActivity();
                            }
                        });
                    }
                    builder.setNegativeButton(RManager.getText(this, "fassdk_str_close"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            di.dismiss();
                            finishActivity();
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface di) {
                            di.dismiss();
                            finishActivity();
                        }
                    });
                    builder.create().show();
                } else {
                    finishActivity();
                }
            } catch (Exception e2) {
                LogUtil.printStackTrace(e2);
            }
            return true;
        }
        return false;
    }

    /**
     * Both the intent's lockmode and the stored lock setting must be on. A screen started with
     * startActivityNoLock is never locked.
     */
    private boolean isLockEnabled() {
        return this.lockMode && this.database.isLockEnable();
    }

    /**
     * Refreshes isInitComplete as a side effect. The setup check is needed when setup has not
     * finished or when the system overlay permission still has to be granted.
     */
    private boolean needInitCheck() {
        boolean initComplete = this.screenPreference.isInitComplete(this.database.isUpdateUser());
        this.isInitComplete = initComplete;
        return !initComplete || this.screenPreference.needToSystemOverlay();
    }

    private boolean isQuickMenuOpen() {
        return this.quickMenuList != null && this.quickMenuList.getVisibility() == View.VISIBLE;
    }

    /**
     * First records whether the device reports usable proximity values, which happens once. It
     * then reports a pocket only when smart lock is on, has not been disabled for this instance,
     * and both sensors read exactly 0. The -1 value that means no reading never matches.
     */
    private boolean isSmartLock() {
        if (!this.smartLockModeSet) {
            float proximity = this.proximityValue;
            if (proximity != -1.0 && proximity != 0.0f) {
                this.smartLockModeSet = true;
                new Thread() {
                    @Override
                    public void run() {
                        database.setSmartLockMode(smartLockModeSet);
                    }
                }.start();
            }
        }
        if (!this.smartLockMode) {
            LogUtil.e(TAG, "isSmartLock isSmartLockMode false ::: return");
            return false;
        }
        if (this.isDisableSmartLock) {
            LogUtil.e(TAG, "isSmartLock isDisableSmartLock true");
            return false;
        }
        // Covered proximity sensor and no light means the device is in a pocket
        float proximity = this.proximityValue;
        if (proximity >= 0.0f && proximity == 0.0f) {
            float light = this.lightValue;
            if (light >= 0.0f && light == 0.0f) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts preparing one category. True means the load is under way or handed to a permission
     * request, and false tells loadInitialContents to finish. An empty category takes the
     * manager's current loader and counts as an automatic try; a named category does not count.
     */
    private boolean loadContents(final String category) {
        if (!this.isInitComplete) {
            LogUtil.e(TAG, "screenManager == !isInitComplete ::: return");
            return true;
        }
        this.isTryLoadContents = true;
        if (this.screenManager == null) {
            LogUtil.e(TAG, "screenManager == null ::: return");
            return false;
        }
        ArrayList<String> selectedCategories = ConfigManager.getInstance(this).getSelectedContentsCategory();
        // Stops the chain of automatic retries. For example, with three selected categories, three
        // failed automatic loads bring the count to 3, and the next call finishes the screen.
        if (this.loadContentsTryCnt >= selectedCategories.size()) {
            LogUtil.e(TAG, "loadContentsTryCnt ::: return");
            finishActivity();
            return false;
        }
        try {
            this.loadingProgress.setVisibility(View.VISIBLE);
        } catch (Exception e2) {
            LogUtil.printStackTrace(e2);
        }
        ScreenContentsLoader currentLoader;
        if (TextUtils.isEmpty(category)) {
            currentLoader = this.screenManager.getCurrentLoader();
            this.loadContentsTryCnt++;
        } else {
            currentLoader = this.screenManager.getScreenContentsLoader(category);
        }
        final String currentCategory = this.screenManager.getCurrentCategory();
        // The permission check uses the manager's current category, not the argument. It is
        // skipped in the weather app.
        if (!TextUtils.isEmpty(currentCategory) && !this.isWeatherApp) {
            PermissionChecker permissionChecker = new PermissionChecker(this);
            String permGroupByCategory = permissionChecker.getPermGroupByCategory(currentCategory);
            if (currentCategory.equalsIgnoreCase("weather") && permissionChecker.needToWeatherPermission()
                    || permissionChecker.permCheckStatus(permGroupByCategory) != 1) {
                requestCategoryPermission(currentCategory);
                return true;
            }
        }
        if (currentLoader == null) {
            return false;
        }
        // The timeout is armed before preparing, so a loader whose prepareContents never calls
        // back still gives way after ten seconds.
        startLoadTimeoutTimer(currentLoader);
        final ScreenContentsLoader loader = currentLoader;
        currentLoader.prepareContents(new OnPreparedListener() {
            @Override
            public void onPrepared(int errCode) {
                // errCode 1 installs the loader. Any other code fails this attempt, and 999 also
                // clears and reloads that category's database when the server provides it.
                if (errCode == 1) {
                    setContentsLoader(loader);
                } else {
                    if (errCode == 999) {
                        ScreenContentsManager screenContentsManager = ScreenContentsManager.getInstance(ScreenActivity.this);
                        if (screenContentsManager.isCategoryDBOnServer(currentCategory)) {
                            screenContentsManager.clearCategoryDBInfo(currentCategory);
                            screenContentsManager.doUpdateDBForce(new ScreenCategoryDBListener() {
                                @Override
                                public void onLoad(int result) {
                                }
                            });
                        }
                    }
                    // Automatic loads move on to the next loader. An explicit category tap shows a
                    // toast instead and stops the spinner, keeping the current contents.
                    if (TextUtils.isEmpty(category)) {
                        loadContents(null);
                    } else {
                        // The toast is skipped for the "app" category when isTTalk is true.
                        boolean showNotify = !(category.equalsIgnoreCase("app") && FirstScreenSdkConfig.getInstance(ScreenActivity.this).isTTalk());
                        if (showNotify) {
                            if (errCode == 999) {
                                Toast.makeText(ScreenActivity.this, RManager.getText(ScreenActivity.this, "fassdk_screen_notify_inavailable"), 0).show();
                                if (loader.isAppContents() && FirstScreenSdkConfig.getSDKType(ScreenActivity.this) == 2 && !ScreenAPI.getInstance(ScreenActivity.this).isInstallLinkerApp()) {
                                    ScreenAPI.getInstance(ScreenActivity.this).installLinkerApp();
                                }
                            } else {
                                Toast.makeText(ScreenActivity.this, RManager.getText(ScreenActivity.this, "fassdk_screen_notify_preparing"), 0).show();
                            }
                        }
                        loadingProgress.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // App contents ask for fresh app info alongside the preparation.
        if (currentLoader.isAppContents()) {
            try {
                ScreenSyncManager.getInstance(this).requestAppInfo();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        // An ad click in the loader's view leaves through doUnlockClick with needToFinish, so the
        // lock is asked for first.
        currentLoader.setOnADClickListener(new AdClickListener() {
            @Override
            public void onADClick() {
                ScreenActivity.this.doUnlockClick(null, true);
            }
        });
        return true;
    }

    /**
     * Requests a wide native ad into adContainer once FineAD is initialized. True means the
     * request was queued, and the result comes later through listener. With ads suspended after a
     * recent install, it reports a failure to listener at once and returns false.
     */
    private boolean loadWideBanner(final View adContainer, final FineADListener.SimpleFineADListener listener, final boolean isMainBanner) {
        try {
            if (this.ignoreADForRecentInstall) {
                LogUtil.e("ADRequest", "doLoadNativeBanner => adSuspensionSecOnInstall ignore");
                listener.onADFailed(null);
                return false;
            }
            FineAD.initialize(this, new ConfigDataReceiveListener() {
                @Override
                public void onReceive(boolean received) {
                    new FineADManager.Builder((Context) ScreenActivity.this, adContainer)
                            .showAd(!ScreenAPI.getInstance(ScreenActivity.this).isFullVersion())
                            .loadWideBannerAd(true, isMainBanner ? "wide" : "wide_sub", new FineADListener.SimpleFineADListener() {
                                @Override
                                public void onADFailed(FineADError error) {
                                    if (listener != null) {
                                        listener.onADFailed(error);
                                    }
                                }

                                @Override
                                public void onADLoaded(FineADView view) {
                                    // Records the load time for needNativeAdRefresh.
                                    adLoadedTime = System.currentTimeMillis();
                                    if (listener != null) {
                                        listener.onADLoaded(view);
                                    }
                                    if (contentsLoader != null) {
                                        String contentsCategory = contentsLoader.getContentsCategory();
                                        // A loaded wide ad replaces the small banner, except in
                                        // these seven categories, where both are kept.
                                        if (!"bravolor".equalsIgnoreCase(contentsCategory)
                                                && !"idiom".equalsIgnoreCase(contentsCategory)
                                                && !"braneto".equalsIgnoreCase(contentsCategory)
                                                && !"album".equalsIgnoreCase(contentsCategory)
                                                && !"domesticTrip".equalsIgnoreCase(contentsCategory)
                                                && !"humor".equalsIgnoreCase(contentsCategory)
                                                && !"news".equalsIgnoreCase(contentsCategory)) {
                                            ScreenActivity.this.doHideBannerAD();
                                        }
                                    }
                                }
                            }).build();
                }
            });
            return true;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Registers for CLOSE_SYSTEM_DIALOGS at most once; the null check keeps onResume from adding
     * duplicates. onStop and onDestroy unregister it.
     */
    private void registerHomeWatcher(Context context) {
        if (this.homeWatcherReceiver == null) {
            this.homeWatcherReceiver = new HomeWatcherReceiver();
            IntentFilter intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            context.registerReceiver(this.homeWatcherReceiver, intentFilter);
        }
    }

    /**
     * Creates the weather listener on first use and registers it as a local broadcast. On a
     * data-change action it reloads the weather data and refreshes the weather views on the UI
     * thread.
     */
    private void registerWeatherReceiver() {
        if (this.weatherReceiver == null) {
            this.weatherReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) {
                    if ("com.valdavia.weatherlibrary.ActionWeatherDataChange".equals(intent.getAction())) {
                        try {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ScreenActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            weatherNotiData = WeatherNotiManager.getInstance().getWeatherNotiData(context, 0);
                                            updateWeatherUI(weatherNotiData);
                                        }
                                    });
                                }
                            }).start();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            };
        }
        CommonUtil.registerLocalBroadcast(this, this.weatherReceiver, "com.valdavia.weatherlibrary.ActionWeatherDataChange");
    }

    /**
     * Opening the drawer hides the curtain news button and stops the background GIF; closing does
     * the reverse. The button is touched only when the loader allows curtain news and it is
     * enabled in the settings.
     */
    private void setDrawerOpened(boolean isOpen) {
        try {
            if (isOpen) {
                ScreenContentsLoader loader = this.contentsLoader;
                if (loader != null && loader.canShowCurtainNews() && this.database.isCurtainNewsEnabled()) {
                    ContentsHubController hub = this.contentsHub;
                    if (hub != null) {
                        hub.hideOpenButtonLayout();
                    }
                }
                ImageView background = this.backgroundView;
                if (background != null) {
                    ScreenViewManager.stopGif(background.getDrawable());
                }
            } else {
                ScreenContentsLoader loader = this.contentsLoader;
                if (loader != null && loader.canShowCurtainNews() && this.database.isCurtainNewsEnabled()) {
                    ContentsHubController hub = this.contentsHub;
                    if (hub != null) {
                        hub.showOpenButtonLayout();
                    }
                }
                ImageView background = this.backgroundView;
                if (background != null) {
                    ScreenViewManager.startGif(background.getDrawable());
                }
            }
        } catch (Exception e2) {
            LogUtil.printStackTrace(e2);
        }
    }

    /**
     * Appends a banner container to screenUiLayout. With ad preloading it uses the weather ad
     * container themed dark or light from the stored theme, and otherwise the plain banner layout.
     * The empty-banner placeholder shows only for a non-full version, with ads not suspended and
     * setup complete.
     */
    private void initBannerView() {
        View view;
        if (ConfigManager.getInstance(this).isPreloadAD()) {
            ResourceLoader.IdLoader style;
            String styleName;
            if (AppDatabase.getDatabase(this).isDarkTheme()) {
                style = this.resourceLoader.style;
                styleName = "WeatherTheme.DarkMode";
            } else {
                style = this.resourceLoader.style;
                styleName = "WeatherTheme.LightMode";
            }
            int themeId = style.get(styleName);
            ContextThemeWrapper themeWrapper = new ContextThemeWrapper(this, themeId);
            view = this.resourceLoader.inflateLayout(themeWrapper, "weatherlib_ad_container");
        } else {
            view = this.resourceLoader.inflateLayout("finead_view_ad_banner");
        }
        this.screenUiLayout.addView(view);
        TextView textView = (TextView) this.rootView.findViewById(RManager.getID(this, "tv_ad_empty"));
        if (textView != null) {
            textView.setTextColor(-2130706433);
        }
        LinearLayout linearLayout = (LinearLayout) this.rootView.findViewById(RManager.getID(this, "ad_empty"));
        this.adEmptyLayout = linearLayout;
        if (linearLayout != null) {
            linearLayout.setBackground(this.resourceLoader.getDrawable("fassdk_bg_screen_empty_banner"));
            if (!ScreenAPI.getInstance(this).isFullVersion() && !this.ignoreADForRecentInstall && this.isInitComplete) {
                this.adEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                this.adEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the quick menu from the selected categories plus a final setting item, four per
     * row. onResume calls it each time, so item views and listeners are recreated on every resume.
     * It is hidden when category selection is not offered or the quick menu is off.
     */
    private void initQuickMenu() {
        if (this.quickMenuList != null) {
            this.quickMenuList.removeAllViews();
        }
        LinearLayout quickMenuLayout = (LinearLayout) this.rootView.findViewById(RManager.getID(this, "ll_quick_menu"));
        if (!FirstScreenSdkConfig.getInstance(this).isSelectContents()) {
            quickMenuLayout.setVisibility(View.GONE);
        } else if (this.database.isQuickMenuEnabled()) {
            quickMenuLayout.setVisibility(View.VISIBLE);
            this.quickMenuButton = (ImageView) this.rootView.findViewById(RManager.getID(this, "bt_quickmenu"));
            this.quickMenuList = (LinearLayout) this.rootView.findViewById(RManager.getID(this, "ll_quickmenu_list"));
            this.quickMenuBackground = (LinearLayout) this.rootView.findViewById(RManager.getID(this, "ll_quick_menu_bg"));
            this.quickMenuList.removeAllViews();
            ArrayList<String> selectedCategories = ConfigManager.getInstance(this).getSelectedContentsCategory();
            selectedCategories.add("setting");
            ScreenContentsManager screenContentsManager = ScreenContentsManager.getInstance(this);
            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setOrientation(0);
            List<View> list = this.quickMenuItems;
            if (list != null) {
                list.clear();
            }
            int itemCount = 0;
            for (String category : selectedCategories) {
                View itemLayout = RManager.getLayout(this, "fassdk_quickmenu_item");
                this.quickMenuItems.add(itemLayout);
                final ImageButton iconButton = (ImageButton) itemLayout.findViewById(RManager.getID(this, "iv_quick_icon"));
                iconButton.setTag(this.resourceLoader.id.get("exclude_shadow"), Boolean.TRUE);
                AutoResizeTextView titleView = (AutoResizeTextView) itemLayout.findViewById(RManager.getID(this, "tv_quick_title"));
                if ("english".equalsIgnoreCase(category)) {
                    iconButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_english"));
                } else if ("album".equalsIgnoreCase(category)) {
                    iconButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_gallery"));
                } else if ("app".equalsIgnoreCase(category)) {
                    // Picasso's get() blocks, so the app icon loads on a worker thread and is
                    // posted back to the icon on the UI thread. A failure leaves the icon without
                    // an image.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                ResourceLoader loader = ResourceLoader.createInstance(ScreenActivity.this);
                                Bitmap bitmap = PicassoHelper.getPicasso(ScreenActivity.this).load(LibraryConfig.getApplicationIconID(ScreenActivity.this)).resizeDimen(loader.dimen.get("fassdk_quick_menu_icon"), loader.dimen.get("fassdk_quick_menu_icon")).centerCrop().transform(new BitmapTransform()).get();
                                if (bitmap != null) {
                                    runOnUiThread(() -> iconButton.setImageBitmap(bitmap));
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }.start();
                } else if ("domesticTrip".equalsIgnoreCase(category)) {
                    iconButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_travel"));
                } else if ("humor".equalsIgnoreCase(category)) {
                    iconButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_humor"));
                } else if ("news".equalsIgnoreCase(category)) {
                    iconButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_news"));
                } else if ("optimization".equalsIgnoreCase(category)) {
                    iconButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_boost"));
                } else if ("todo".equalsIgnoreCase(category)) {
                    iconButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_todo"));
                } else if ("weather".equalsIgnoreCase(category)) {
                    iconButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_weather"));
                } else if ("bravolor".equalsIgnoreCase(category)) {
                    iconButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_bravolor"));
                } else if ("braneto".equalsIgnoreCase(category)) {
                    iconButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_braneto"));
                } else if ("idiom".equalsIgnoreCase(category)) {
                    iconButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_idiom"));
                } else if ("health".equalsIgnoreCase(category)) {
                    iconButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_idiom"));
                } else if ("setting".equalsIgnoreCase(category)) {
                    iconButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_setting"));
                    iconButton.setBackgroundResource(RManager.getDrawableID(this, "fassdk_quick_bg_set"));
                }
                titleView.setText(screenContentsManager.getContentsCategoryName(category));
                // The row layout and the icon button both get the listener, because the button
                // takes its own clicks and the row would miss them.
                setQuickMenuClick((LinearLayout) itemLayout.findViewById(RManager.getID(this, "ll_quick_menu_item")), category);
                setQuickMenuClick(iconButton, category);
                rowLayout.addView(itemLayout);
                itemCount++;
                // four items per row
                if (itemCount % 4 == 0) {
                    if (itemCount != 4) {
                        rowLayout.setPadding(0, ResourceLoader.createInstance(this).getDimension("fassdk_quickmenu_h_padding"), 0, 0);
                    }
                    this.quickMenuList.addView(rowLayout);
                    rowLayout = new LinearLayout(this);
                    rowLayout.setOrientation(0);
                }
            }
            // Adds a partly filled last row, always with top padding. For example, six categories
            // plus setting make seven items: one row of four and a padded row of three.
            if (rowLayout.getChildCount() > 0) {
                rowLayout.setPadding(0, ResourceLoader.createInstance(this).getDimension("fassdk_quickmenu_h_padding"), 0, 0);
                this.quickMenuList.addView(rowLayout);
            }
            setTypeface(this.quickMenuList);
            this.quickMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isQuickMenuOpen()) {
                        showQuickMenu(false);
                    } else {
                        showQuickMenu(true);
                    }
                }
            });
            this.quickMenuBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showQuickMenu(false);
                }
            });
        } else {
            quickMenuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears any old contents, then loads the category from the intent's "category" extra, or the
     * current one when it is absent. The load runs only after setup is complete, and a false
     * result finishes the screen.
     */
    private void loadInitialContents() {
        if (this.contentLayout != null) {
            this.contentLayout.removeAllViews();
        }
        String stringExtra = getIntent().getStringExtra("category");
        if (this.isInitComplete && !loadContents(stringExtra)) {
            finishActivity();
        }
    }

    /**
     * Stops sensors, clock, pocket timer, weather animation and background GIF. The dust text is
     * set to GONE so that the next animation starts from the max/low text.
     */
    private void doPause() {
        unregisterSensors();
        stopTimer();
        stopPocketModeTimer();
        try {
            Timer timer = this.weatherAnimTimer;
            if (timer != null) {
                timer.cancel();
                this.weatherAnimTimer = null;
                TextView textView = (TextView) this.resourceLoader.findViewById(this.rootView, "tv_dust");
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e2) {
            LogUtil.printStackTrace(e2);
        }
        try {
            ScreenViewManager.stopGif(this.backgroundView.getDrawable());
        } catch (Exception e3) {
            LogUtil.printStackTrace(e3);
        }
    }

    /**
     * Restarts what doPause stopped, apart from the weather animation, which updateWeather
     * restarts only when the weather is shown. Skipped while the activity is paused.
     */
    private void doResume() {
        if (!this.isPaused) {
            registerSensors();
            startTimer();
            updateWeather();
            try {
                ScreenViewManager.startGif(this.backgroundView.getDrawable());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Posts the shadow so it is applied after the views are attached and laid out.
     */
    private void applyShadow(final View view) {
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    GraphicsUtil.setShadow(view);
                }
            });
        }
    }

    /**
     * Accepts a prepared loader as the one shown on screen. Loaders that already hit the
     * ten-second timeout are dropped, so a late success cannot replace contents that the retry has
     * since loaded. A dropped loader leaves the timeout timer running, because loadTimeoutTimer
     * may by then belong to the retry loader.
     */
    private synchronized void setContentsLoader(ScreenContentsLoader screenContentsLoader) {
        if (this.timeoutLoaders.contains(screenContentsLoader)) {
            return;
        }
        Timer timer = this.loadTimeoutTimer;
        if (timer != null) {
            timer.cancel();
        }
        // A successful load ends the chain of automatic retries.
        this.loadContentsTryCnt = 0;
        if (this.contentLayout != null) {
            this.contentLayout.removeAllViews();
        }
        ScreenContentsLoader previousLoader = this.contentsLoader;
        if (previousLoader != null) {
            // The old loader is destroyed before the new one takes the same content layout.
            previousLoader.destroy();
        }
        this.contentsLoader = screenContentsLoader;
        // Gives the loader this activity as its AdController, so it can request banners, unlock or
        // finish.
        screenContentsLoader.setScreenContentsLoaderRequest(this);
        ScreenViewManager.setBottomView(this, this.contentsLoader, this.rootView);
        this.contentsLoader.setView(this.contentLayout);
        // A loader set up while the screen is already resumed (the first show builds the view in
        // the hub initializer's callback) gets the onResume it would otherwise miss.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            this.contentsLoader.onResume();
        }
        // Saving the current category and refreshing the notification run off the UI thread.
        new Thread() {
            @Override
            public void run() {
                screenManager.setCurrentCategory(contentsLoader.getContentsCategory());
                TNotificationManager.showNotification(ScreenActivity.this);
            }
        }.start();
        this.loadingProgress.setVisibility(View.INVISIBLE);
        // Rebuilds the top-right view, the drawer menu, fonts and shadows for the new loader.
        doSetRightTopView(RManager.getLayout(this, "fassdk_view_screen_weather_top"));
        initDrawerMenu();
        setTypeface(this.rootView);
        applyShadow(this.rootView);
    }

    /**
     * Removes the system overlay before finishing, so it does not stay on screen after the
     * activity is gone.
     */
    private void finishActivity() {
        removeSystemOverlay();
        finish();
    }

    private void updateWeather() {
        try {
            // The animation starts only when ScreenViewManager reports that the weather block was
            // shown.
            if (ScreenViewManager.setWeather(this, this.rootView, this.weatherNotiData, this)) {
                startWeatherAnimation();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 268435456 is FLAG_ACTIVITY_NEW_TASK and 32768 is FLAG_ACTIVITY_CLEAR_TASK, so the screen
     * starts in a fresh task from any context. An empty category adds no extra, so
     * loadInitialContents uses the manager's current category.
     */
    public static Intent getStartActivityIntent(Context context, String category) {
        Intent intent = new Intent(context, ScreenActivity.class);
        intent.setFlags(268435456);
        intent.addFlags(32768);
        if (!TextUtils.isEmpty(category)) {
            intent.putExtra("category", category);
        }
        return intent;
    }

    /**
     * Redraws the weather block from broadcast data and makes sure the alternating animation is
     * running.
     */
    private void updateWeatherUI(WeatherNotiData data) {
        try {
            ScreenViewManager.setWeatherUI(this, this.rootView, data);
            startWeatherAnimation();
        } catch (Exception e2) {
            LogUtil.e(TAG, "call setWeatherUI exception : " + e2.getMessage());
            e2.printStackTrace();
        }
    }

    private void hideBanner() {
        FineADManager fineADManager = this.bannerManager;
        if (fineADManager != null) {
            // Passes 8 to the banner manager. Does nothing before showBanner has built one.
            fineADManager.setBannerVisibility(8);
        }
    }

    /**
     * Builds a new drawer for the current loader. The loader's own menus come first, followed by
     * theme and settings. While the drawer is closed it is locked and the curtain button is shown;
     * while it is open it is unlocked and the button is hidden.
     */
    private void initDrawerMenu() {
        if (this.rootView == null) {
            return;
        }
        this.drawerMenu = new ScreenDrawerMenu(this.context);
        try {
            ArrayList<ScreenMenu> menus = new ArrayList<>();
            ArrayList<ScreenMenu> screenMenus = this.contentsLoader.getScreenMenus();
            if (screenMenus != null && screenMenus.size() > 0) {
                menus.addAll(screenMenus);
            }
            menus.add(new ScreenMenu("fassdk_icon_theme", this.resourceLoader.getString("fassdk_screen_menu_theme"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScreenThemeSelectActivityV2.startActivity(ScreenActivity.this.context);
                    FirebaseAnalyticsHelper.getInstance(ScreenActivity.this.context).writeLog("CLICK_CHANGE_THEME");
                }
            }, true));
            menus.add(new ScreenMenu("fassdk_icon_settings", this.resourceLoader.getString("fassdk_screen_menu_setting"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSetting();
                }
            }, false));
            this.drawerMenu.setMenu(this.rootView, menus, new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerClosed(@NonNull View drawerView) {
                    drawerMenu.setDrawerLock(true);
                    setDrawerOpened(false);
                }

                @Override
                public void onDrawerOpened(@NonNull View drawerView) {
                    drawerMenu.setDrawerLock(false);
                    setDrawerOpened(true);
                }

                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });
        } catch (Exception e2) {
            LogUtil.printStackTrace(e2);
        }
    }

    /**
     * Shows the banner at most once per instance. When the loader does not allow it, the banner is
     * hidden, except for bravolor, idiom and braneto.
     */
    private void showBannerIfNeeded() {
        try {
            if (this.bannerShown) {
                LogUtil.e(null, "showAD : " + this.bannerShown);
                return;
            }
            ScreenContentsLoader loader = this.contentsLoader;
            if (loader != null && loader.canShowBannerAD()) {
                showBanner();
                // The flag is set only on the show path, so a loader that disallows banners lets a
                // later loader still show one.
                this.bannerShown = true;
            } else {
                ScreenContentsLoader currentLoader = this.contentsLoader;
                if (currentLoader != null) {
                    String contentsCategory = currentLoader.getContentsCategory();
                    if (!"bravolor".equalsIgnoreCase(contentsCategory) && !"idiom".equalsIgnoreCase(contentsCategory) && !"braneto".equalsIgnoreCase(contentsCategory)) {
                        hideBanner();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Switches between the lock layout and the content screen. Showing it hides the open contents
     * hub and the quick menu and rebuilds the lock view. Hiding it restores the hub and, when
     * category selection is offered, the quick menu.
     */
    private void showLockScreen(boolean isShow) {
        LinearLayout quickMenuLayout = (LinearLayout) this.rootView.findViewById(RManager.getID(this, "ll_quick_menu"));
        LogUtil.e(TAG, "call showLockScreen isShow : " + isShow);
        if (isShow) {
            ContentsHubController hub = this.contentsHub;
            if (hub != null && hub.isCHubOpen()) {
                this.contentsHub.setContentsHubVisibility(View.GONE);
            }
            quickMenuLayout.setVisibility(View.GONE);
            this.lockLayout.setVisibility(View.VISIBLE);
            this.screenLayout.setVisibility(View.GONE);
            initScreenLock();
        } else {
            ContentsHubController hub = this.contentsHub;
            if (hub != null && hub.isCHubOpen()) {
                this.contentsHub.setContentsHubVisibility(View.VISIBLE);
            }
            this.lockLayout.setVisibility(View.GONE);
            this.screenLayout.setVisibility(View.VISIBLE);
            if (FirstScreenSdkConfig.getInstance(this).isSelectContents()) {
                quickMenuLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opening swaps the button image, shows the list, grows each item's width from 60% to full
     * size over 250 ms and hides the curtain button. Closing hides the list and background and, if
     * the loader allows curtain news and it is enabled, adds the hub's contents list again on the
     * UI thread.
     */
    private void showQuickMenu(boolean isShow) {
        if (isShow) {
            this.quickMenuButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_off"));
            this.quickMenuList.setVisibility(View.VISIBLE);
            int size = this.quickMenuItems.size();
            for (int i = 0; i < size; i++) {
                LinearLayout linearLayout = (LinearLayout) this.quickMenuItems.get(i);
                linearLayout.setPivotX(0.5f);
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(linearLayout, "scaleX", 0.6f, 1.0f);
                ofFloat.setInterpolator(new AccelerateInterpolator());
                ofFloat.setDuration(250L);
                ofFloat.start();
            }
            this.quickMenuBackground.setVisibility(View.VISIBLE);
            ContentsHubController hub = this.contentsHub;
            if (hub != null) {
                hub.hideOpenButtonLayout();
            }
        } else {
            this.quickMenuButton.setImageResource(RManager.getDrawableID(this, "fassdk_quick_on"));
            this.quickMenuList.setVisibility(View.GONE);
            this.quickMenuBackground.setVisibility(View.GONE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ScreenActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (contentsLoader != null && contentsLoader.canShowCurtainNews() && database.isCurtainNewsEnabled()) {
                                ConfigManager.getInstance(ScreenActivity.this.context);
                                if (contentsHub != null) {
                                    contentsHub.addContentsList();
                                    contentsHub.setOnContentsHubClickListener(contentsHubClickListener);
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Updates the time and date every five seconds, starting at once. The formats are fixed when
     * the timer starts, so a change to 24-hour mode shows from the next start. stopTimer runs
     * first, so only one clock task exists.
     */
    private void startTimer() {
        final SimpleDateFormat dateFormat = ScreenViewManager.getDateFormat(this);
        String pattern = this.database.is24HoursMode() ? "HH:mm" : "hh:mm";
        final SimpleDateFormat timeFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        stopTimer();
        LogUtil.e(TAG, "startTimer");
        this.clockTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    ScreenActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Date date = new Date();
                                TextView timeText = (TextView) resourceLoader.findViewById(rootView, "tv_time");
                                TextView dateText = (TextView) resourceLoader.findViewById(rootView, "tv_date");
                                if (Build.VERSION.SDK_INT >= 21) {
                                    dateText.setLetterSpacing(0.095f);
                                }
                                dateText.setText(dateFormat.format(date));
                                timeText.setText(timeFormat.format(date));
                            } catch (Exception e3) {
                                LogUtil.printStackTrace(e3);
                            }
                        }
                    });
                } catch (Exception e2) {
                    LogUtil.printStackTrace(e2);
                }
            }
        };
        try {
            Timer timer = new Timer();
            this.clockTimer = timer;
            timer.schedule(this.clockTask, 0L, 5000L);
        } catch (Exception e2) {
            LogUtil.printStackTrace(e2);
        } catch (OutOfMemoryError e3) {
            e3.printStackTrace();
        }
    }

    /**
     * The view tag carries the category. The setting item opens the selection screen and snapshots
     * the current categories, so onResume can detect a change and restart. Any other item loads
     * its category explicitly. Both close the menu.
     */
    private void setQuickMenuClick(View view, String category) {
        view.setTag(category);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                if ("setting".equalsIgnoreCase(tag)) {
                    ScreenActivity.this.doUnlockClick(ScreenContentsSelActivity.getStartActivityIntent(ScreenActivity.this), false);
                    prevSelectedCategories = ConfigManager.getInstance(ScreenActivity.this).getSelectedContentsCategory();
                } else {
                    loadContents(tag);
                }
                showQuickMenu(false);
            }
        });
    }

    /**
     * Cancels and clears both the timer and its task, so a release before two seconds prevents the
     * pocket-mode toast.
     */
    private void stopPocketModeTimer() {
        Timer timer = this.pocketModeTimer;
        if (timer != null) {
            timer.cancel();
            this.pocketModeTimer = null;
        }
        TimerTask timerTask = this.pocketModeTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.pocketModeTask = null;
        }
    }

    /**
     * Holding the smart-lock setting button for two seconds disables smart lock for this instance
     * and shows a toast. Releasing earlier cancels the hold through stopPocketModeTimer.
     */
    private void setPocketModeTimer(boolean start) {
        if (start) {
            this.pocketModeTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        ScreenActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    disableSmartLock();
                                    ToastManager.showToast(ScreenActivity.this, RManager.getText(ScreenActivity.this, "fassdk_toast_pocket_mode"), 1, 17);
                                    LogUtil.e(TAG, "isDisableSmartLock true");
                                } catch (Exception e2) {
                                    LogUtil.printStackTrace(e2);
                                }
                            }
                        });
                    } catch (Exception e2) {
                        LogUtil.printStackTrace(e2);
                    }
                }
            };
            Timer timer = new Timer();
            this.pocketModeTimer = timer;
            timer.schedule(this.pocketModeTask, 2000L);
        } else {
            stopPocketModeTimer();
        }
    }

    /**
     * Cancels and clears both clock fields, so startTimer always begins from an empty state.
     */
    private void stopTimer() {
        LogUtil.e(TAG, "stopTimer");
        Timer timer = this.clockTimer;
        if (timer != null) {
            timer.cancel();
            this.clockTimer = null;
        }
        TimerTask timerTask = this.clockTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.clockTask = null;
        }
    }

    /**
     * Adds 10 points and shows a toast after a score-and-close action. Skipped in global mode,
     * when score toasts are off, and for the english category. addScore returning -1 shows the
     * invalid-run toast instead. The weather app shows the app name; other apps show category text
     * and the weekly total.
     */
    private void saveScore() {
        try {
            String contentsCategory = null;
            ScreenContentsLoader loader = this.contentsLoader;
            if (loader != null) {
                contentsCategory = loader.getContentsCategory();
            }
            if (!FirstScreenSdkConfig.isGlobalMode(this.context) && this.database.isScoreToastEnabled() && !"english".equalsIgnoreCase(contentsCategory)) {
                AttendanceScoreManager scoreManager = AttendanceScoreManager.getInstance(this);
                if (scoreManager.addScore(10L) != -1L) {
                    if (this.isWeatherApp) {
                        ToastManager.showToast(this, String.format(this.resourceLoader.getString("fassdk_str_know_toast_weather"), this.resourceLoader.getApplicationName(), Long.valueOf(10L)), 0, 17);
                    } else {
                        long weeklyScore = scoreManager.getWeeklyScore();
                        String text = RManager.getText(this, "fassdk_str_firstscreen");
                        String toastKey = "fassdk_str_know_toast";
                        // idiom, braneto and bravolor use their own category name with the second
                        // toast text; other categories use the generic name.
                        if ("idiom".equalsIgnoreCase(contentsCategory)) {
                            text = RManager.getText(this, "fassdk_screen_category_idiom");
                            toastKey = "fassdk_str_know_toast_2";
                        } else if ("braneto".equalsIgnoreCase(contentsCategory)) {
                            text = RManager.getText(this, "fassdk_screen_category_braneto");
                            toastKey = "fassdk_str_know_toast_2";
                        } else if ("bravolor".equalsIgnoreCase(contentsCategory)) {
                            text = RManager.getText(this, "fassdk_screen_category_bravolor");
                            toastKey = "fassdk_str_know_toast_2";
                        }
                        ToastManager.showToast(this, String.format(RManager.getText(this, toastKey), text, Long.toString(10L), Long.toString(weeklyScore)), 0, 17);
                    }
                } else {
                    ToastManager.showToast(this, RManager.getText(this.context, "fassdk_alert_invalid_run_score"), 0, 17);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void toggleFlash() {
        CamManager camManager = CamManager.getInstance(this);
        if (camManager != null) {
            // Flips the flash relative to its current state. The listener keeps the button's
            // selected state in step with what the camera reports. Only turning it on is logged.
            boolean turnOn = !camManager.isFlashOn();
            camManager.setOnFlashModeChangeListener(new CamManager.OnFlashModeChangeListener() {
                @Override
                public void onFlashModeChange(boolean isOn) {
                    flashButton.setSelected(isOn);
                }
            });
            camManager.turnFlash(turnOn);
            if (turnOn) {
                FirebaseAnalyticsHelper.getInstance(this).writeLog("SCREEN_ACTIVITY_FLASH");
            }
        }
    }

    /**
     * Setting the flag and re-evaluating at once hides the overlay without waiting for the next
     * sensor event.
     */
    private void disableSmartLock() {
        this.isDisableSmartLock = true;
        updateSmartLock();
    }

    /**
     * Opens or closes the drawer. Does nothing before initDrawerMenu has built it, which happens
     * when the first loader is set.
     */
    private void toggleDrawerMenu() {
        ScreenDrawerMenu menu = this.drawerMenu;
        if (menu != null) {
            if (menu.isOpen()) {
                hideDrawerMenu();
            } else {
                this.drawerMenu.showView();
                setDrawerOpened(true);
            }
        }
    }

    /**
     * With the lock disabled on API 21 and up, sets 67108864 (FLAG_TRANSLUCENT_STATUS) and
     * Integer.MIN_VALUE (FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) and a transparent status bar. It adds
     * the status bar height to the top padding so the UI starts below it. The padding adds up on
     * each call; initContentView calls it once.
     */
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= 21 && !this.database.isLockEnable()) {
            Window window = getWindow();
            window.addFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
            int statusBarHeight = GraphicsUtil.getStatusBarHeight(this);
            this.screenUiLayout.setPadding(this.screenUiLayout.getPaddingLeft(), this.screenUiLayout.getPaddingTop() + statusBarHeight, this.screenUiLayout.getPaddingRight(), this.screenUiLayout.getPaddingBottom());
        }
    }

    /**
     * The field is kept after unregistering, so registerWeatherReceiver would reuse the same
     * receiver.
     */
    private void unregisterWeatherReceiver() {
        BroadcastReceiver receiver = this.weatherReceiver;
        if (receiver != null) {
            CommonUtil.unregisterLocalBroadcast(this, receiver);
        }
    }

    /**
     * Acts only on a change of state, using the overlay's visibility, so a stream of sensor events
     * does not reattach listeners. Entering pocket mode disables hub icons, shows the overlay and
     * arms the two-second hold on the setting button. Leaving it restores them and resets the
     * overlay's colour, text, animation and button.
     */
    private void updateSmartLock() {
        try {
            if (this.preventClickLayout != null) {
                if (isSmartLock()) {
                    if (this.preventClickLayout.getVisibility() == View.GONE) {
                        LogUtil.e(TAG, "smart lock enabled");
                        ContentsHubController hub = this.contentsHub;
                        if (hub != null) {
                            hub.setIconClickable(false);
                        }
                        this.preventClickLayout.setVisibility(View.VISIBLE);
                        this.smartLockSettingButton.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int action = event.getAction();
                                if (action == 0) {
                                    setPocketModeTimer(true);
                                } else if (action == 1) {
                                    setPocketModeTimer(false);
                                }
                                LogUtil.e(TAG, "onTouch : " + action);
                                // Returns true so the setting button takes the whole down-up
                                // sequence and the overlay below never sees these touches.
                                return true;
                            }
                        });
                    }
                } else if (this.preventClickLayout.getVisibility() == View.VISIBLE) {
                    LogUtil.e(TAG, "smart lock disabled");
                    ContentsHubController hub = this.contentsHub;
                    if (hub != null) {
                        hub.setIconClickable(true);
                    }
                    this.preventClickLayout.setVisibility(View.GONE);
                    this.preventClickLayout.setBackgroundColor(Color.TRANSPARENT);
                    this.smartLockText.setVisibility(View.INVISIBLE);
                    try {
                        Animation animation = this.smartLockSettingButton.getAnimation();
                        if (animation != null) {
                            animation.cancel();
                        }
                    } catch (Exception e2) {
                        LogUtil.printStackTrace(e2);
                    }
                    this.smartLockSettingButton.setVisibility(View.GONE);
                    this.smartLockSettingButton.setImageDrawable(new ColorDrawable(0));
                    this.smartLockSettingButton.setOnTouchListener(null);
                }
            }
        } catch (OutOfMemoryError e3) {
            e3.printStackTrace();
        }
    }

    private void unregisterHomeWatcher(Context context) {
        HomeWatcherReceiver receiver = this.homeWatcherReceiver;
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            this.homeWatcherReceiver = null;
        }
    }

    /**
     * Does nothing while ads are suspended. An existing banner manager is made visible with 0.
     * Otherwise one is built once, using the slide placement when sliding is enabled. A banner
     * click leaves through doUnlockClick with needToFinish.
     */
    private void showBanner() {
        if (this.ignoreADForRecentInstall) {
            LogUtil.e("ADRequest", "showBanner => adSuspensionSecOnInstall ignore");
            return;
        }
        LogUtil.e(TAG, "showBanner");
        FineADManager fineADManager = this.bannerManager;
        if (fineADManager != null) {
            fineADManager.setBannerVisibility(0);
        } else {
            LogUtil.e(TAG, "showBanner initialize");
            this.bannerManager = new FineADManager.Builder(this).showAd(!ScreenAPI.getInstance(this).isFullVersion()).loadBannerAd(true, this.database.isSlideEnabled() ? "banner_slide" : "banner_screen", new FineADListener.SimpleFineADListener() {
                @Override
                public void onADClicked() {
                    ScreenActivity.this.doUnlockClick(null, true);
                }
            }).build();
        }
    }

    /**
     * Starts the screen through a PendingIntent with no category; see the two-argument overload.
     */
    public static void startActivity(Context context) {
        startActivity(context, null);
    }

    /**
     * Starts the screen without the lock and with no category.
     */
    public static void startActivityNoLock(Context context) {
        startActivityNoLock(context, null);
    }

    /**
     * Starts a plain intent with neither the task flags of getStartActivityIntent nor a category.
     * Failures are only printed. onActivityResult uses it to reopen the screen.
     */
    public static void startActivityNoNewTask(Context context) {
        try {
            context.startActivity(new Intent(context, ScreenActivity.class));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Clears the pending intent so doUnlock launches nothing and always finishes.
     */
    private void unlockAndFinish() {
        this.unlockIntent = null;
        this.needToFinish = true;
        doUnlock();
    }

    private void releaseLockView() {
        dismissLockView();
    }

    /**
     * If setup or the overlay permission is still needed, opens the setup check with request code
     * 13427, and onActivityResult calls this again. Otherwise, for a non-weather category whose
     * permission group is granted, asks for the category's permissions while the weather
     * permission is needed and the weather notice is due.
     */
    private void checkInitAndPermission() {
        if (needInitCheck()) {
            ScreenInitCheckActivity.startActivityForResult(this, isLockEnabled(), 13427);
        } else {
            try {
                String contentsCategory = this.screenManager.getCurrentCategory();
                if (!"weather".equalsIgnoreCase(contentsCategory)) {
                    PermissionChecker checker = this.permissionChecker;
                    if (checker.isGrantedByGroup(checker.getPermGroupByCategory(contentsCategory)) && this.permissionChecker.needToWeatherPermission() && this.screenPreference.needNotifyWeather()) {
                        requestCategoryPermission(contentsCategory);
                    }
                }
            } catch (Exception e2) {
                LogUtil.printStackTrace(e2);
            }
        }
    }

    /**
     * After ten seconds, if the spinner is still visible, marks this loader as timed out and
     * advances automatically. The visibility is read on the timer thread, but the retry runs on
     * the UI thread.
     */
    private void startLoadTimeoutTimer(final ScreenContentsLoader screenContentsLoader) {
        Timer timer = new Timer();
        this.loadTimeoutTimer = timer;
        // Skip to the next contents when loading is still running after 10 seconds
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (loadingProgress.getVisibility() == View.VISIBLE) {
                    ScreenActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timeoutLoaders.add(screenContentsLoader);
                            loadContents(null);
                        }
                    });
                }
            }
        }, 10000L);
    }

    /**
     * Asks for the category's permission group. A denial opens app settings when the system will
     * not ask again, and moves on to the next loader. A grant loads this category directly and
     * resets the try count, except for weather without location consent, which moves on.
     */
    private void requestCategoryPermission(final String category) {
        String permGroupByCategory = this.permissionChecker.getPermGroupByCategory(category);
        this.permissionChecker.doCheck(permGroupByCategory, new PermissionCallback() {
            @Override
            public void onPermissionDenied(boolean neverAskAgain) {
                if (neverAskAgain) {
                    CommonUtil.doOpenAppSetting(ScreenActivity.this.context);
                }
                loadContents(null);
            }

            @Override
            public void onPermissionGranted() {
                if ("weather".equalsIgnoreCase(category) && !screenPreference.isAgreeLocation()) {
                    loadContents(null);
                } else {
                    loadContentsTryCnt = 0;
                    loadContents(category);
                }
            }
        });
    }

    /**
     * Reloads both smart-lock flags from the database and resets the proximity reading to -1, so a
     * value from before the pause cannot keep the overlay up. The light value keeps its last
     * reading. Sensors are fetched once and registered with delay 3, SENSOR_DELAY_NORMAL.
     */
    private void registerSensors() {
        this.smartLockMode = this.database.isSmartLockMode();
        this.smartLockModeSet = this.database.isSetSmartLockMode();
        this.proximityValue = -1.0f;
        try {
            // 8 = proximity sensor, 5 = light sensor
            if (this.proximitySensor == null) {
                this.proximitySensor = this.sensorManager.getDefaultSensor(8);
            }
            this.sensorManager.registerListener(this, this.proximitySensor, 3);
            if (this.lightSensor == null) {
                this.lightSensor = this.sensorManager.getDefaultSensor(5);
            }
            this.sensorManager.registerListener(this, this.lightSensor, 3);
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    private void initContentView() {
        // The root frame goes first. The screen layout, or the hub view that already wraps one, is
        // inserted at index 0 so the root's own children draw above it.
        this.rootView = (KeyEventFrameLayout) this.resourceLoader.inflateLayout("fassdk_activity_screen_abs");
        View hubView = null;
        try {
            ContentsHubController hub = this.contentsHub;
            if (hub != null) {
                hubView = hub.getContentsHubView();
            }
            View contentView = hubView == null ? this.resourceLoader.inflateLayout("fassdk_activity_screen") : hubView;
            this.rootView.addView(contentView, 0);
        } catch (Exception e2) {
            LogUtil.printStackTrace(e2);
        }
        // Must be read before initViews, because the flash, banner and lock logic all pass through
        // isLockEnabled.
        this.lockMode = getIntent().getBooleanExtra("lockmode", true);
        setContentView(this.rootView);
        initViews();
        ScreenViewManager.setBackgroundTheme(this.rootView, this.backgroundView, false);
        setTransparentStatusBar();
        // Runs after the views exist, because the setup check may open another activity whose
        // result reloads contents.
        checkInitAndPermission();
    }

    @Override
    public void doActivityFinish() {
        finishActivity();
    }

    @Override
    public void doHideBannerAD() {
        try {
            hideBanner();
        } catch (Exception e2) {
            LogUtil.printStackTrace(e2);
        }
    }

    @Override
    public boolean doLoadNativeBanner(View view, FineADListener.SimpleFineADListener listener) {
        return loadWideBanner(view, listener, true);
    }

    @Override
    public boolean doLoadSubNativeBanner(View view, FineADListener.SimpleFineADListener listener) {
        return loadWideBanner(view, listener, false);
    }

    @Override
    public void doSetRightTopView(View view) {
        LogUtil.e("doSetRightTopView", "doSetRightTopView");
        ScreenViewManager.setRightTopView(this, this.contentsLoader, this.screenManager, this.rootView, this.weatherNotiData, this);
    }

    @Override
    public void doShowBannerAD() {
        try {
            showBanner();
        } catch (Exception e2) {
            LogUtil.printStackTrace(e2);
        }
    }

    /**
     * The single exit path for taps, ads and commands. It stores intent and needToFinish, then
     * shows the lock when a password or pattern lock is active and not yet passed. For example,
     * with a pattern lock, tapping the camera stores the camera intent, and the lock's unlock
     * callback later launches it through doUnlock.
     */
    @Override
    public void doUnlockClick(Intent intent, boolean needToFinish) {
        try {
            LogUtil.e(TAG, "call doUnlockClick");
            this.unlockIntent = intent;
            this.needToFinish = needToFinish;
            if (!this.isUnlocked && isLockEnabled() && !this.database.isLockMethodButton()) {
                LogUtil.e(TAG, "call showLockScreen");
                showLockScreen(true);
            } else {
                LogUtil.e(TAG, "call doUnlock");
                // The button method has no lock view, so the screen counts as unlocked at once.
                if (this.database.isLockMethodButton()) {
                    this.isUnlocked = true;
                }
                doUnlock();
            }
        } catch (Exception e2) {
            LogUtil.printStackTrace(e2);
        }
    }

    /**
     * Draws the background, or the wallpaper scaled to size when there is no background drawable,
     * then the filter layer and the screen layout into a bitmap the size of screenLayout. It needs
     * a laid-out screen, because createBitmap rejects a zero width or height.
     */
    public Bitmap getScreenSnapshot() {
        Bitmap bitmap = Bitmap.createBitmap(this.screenLayout.getWidth(), this.screenLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (this.backgroundView.getDrawable() == null) {
            canvas.drawBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) this.baseResourceLoader.getWallpaper()).getBitmap(), bitmap.getWidth(), bitmap.getHeight(), false), 0.0f, 0.0f, new Paint());
        } else {
            this.backgroundView.draw(canvas);
        }
        LinearLayout filterLayout = (LinearLayout) this.rootView.findViewById(this.baseResourceLoader.id.get("ll_filter"));
        if (filterLayout != null) {
            filterLayout.draw(canvas);
        }
        if (this.screenLayout != null) {
            this.screenLayout.draw(canvas);
        }
        return bitmap;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        LogUtil.e(TAG, "onSensorChanged onAccuracyChanged : " + accuracy);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results 13425 and 13426 reopen the screen through startActivityNoNewTask.
        if (requestCode != 13425 && requestCode != 13426) {
            if (requestCode == 13427) {
                // After the setup check, the weather app reruns it only while it is still needed;
                // other apps always rerun it, which also checks the category permission.
                if (this.isWeatherApp) {
                    if (needInitCheck()) {
                        checkInitAndPermission();
                    }
                } else {
                    checkInitAndPermission();
                }
            } else if (requestCode == 30000) {
                // Location settings result: -1 is RESULT_OK and resumes the loader so it can use
                // location; 0 is RESULT_CANCELED and is only logged.
                if (resultCode == -1) {
                    ScreenContentsLoader loader = this.contentsLoader;
                    if (loader != null) {
                        loader.onResume();
                    }
                    new EventLogger(this.context).writeLog("CLICK_GOOGLE_LOCATION_SERVICES_OK", null);
                } else if (resultCode == 0) {
                    new EventLogger(this.context).writeLog("CLICK_GOOGLE_LOCATION_SERVICES_CANCEL", null);
                }
            } else if (requestCode == 21001) {
                ScreenContentsLoader loader = this.contentsLoader;
                // Passes the raw result code to the album loader's delete step.
                if (loader != null && loader instanceof AlbumContentsLoader) {
                    ((AlbumContentsLoader) loader).deleteAlbumFile(resultCode);
                }
            } else if (requestCode == 30002 && resultCode == -1) {
                ScreenContentsLoader loader = this.contentsLoader;
                // The share dialog opens only if the weather loader is still current and storage
                // permission has been granted.
                if (loader != null && loader instanceof WeatherContentsLoader && new PermissionChecker(this.context).isStoragePermissionGrant()) {
                    boolean isShareNew = WeatherPreferences.getInstance(this.context).getPreferences().getBoolean("isShareNew", true);
                    ((WeatherContentsLoader) this.contentsLoader).showShareDialog(isShareNew);
                }
            }
        } else {
            startActivityNoNewTask(this.context);
        }
    }

    /**
     * Back is handled by the first layer that applies: an open hub, the drawer, the loader (which
     * can keep back for itself), the quick menu, the lock layout. Only after these does it close
     * the screen, and only when the lock is off and back-to-close is enabled; otherwise the hub is
     * told back is allowed.
     */
    @Override
    public void onBackPressed() {
        LogUtil.e(TAG, "onBackPressed");
        ContentsHubController hub = this.contentsHub;
        if (hub != null && hub.isCHubOpen()) {
            this.contentsHub.doCloseContentsHub();
            return;
        }
        ScreenDrawerMenu menu = this.drawerMenu;
        if (menu != null && menu.isOpen()) {
            hideDrawerMenu();
            return;
        }
        ScreenContentsLoader loader = this.contentsLoader;
        if (loader != null) {
            // Read before onBackPressed, because the loader's handling may change what it would
            // report.
            boolean doNotUnlockBackKey = loader.doNotUnlockBackKey();
            this.contentsLoader.onBackPressed();
            if (doNotUnlockBackKey) {
                return;
            }
        }
        if (isQuickMenuOpen()) {
            showQuickMenu(false);
            return;
        }
        if (this.lockLayout.getVisibility() == View.VISIBLE) {
            showLockScreen(false);
            return;
        }
        if (!isLockEnabled() && this.database.isBackkeyEnabled()) {
            doUnlockClick(null, true);
        } else {
            ContentsHubController contentsHubController = this.contentsHub;
            if (contentsHubController != null) {
                contentsHubController.allowBackPressed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Separate ifs compare the id against each resource lookup in turn; at most one can match
        // a given view.
        int viewId = view.getId();
        if (viewId == RManager.getID(this, "bt_fresh")) {
            if (CamManager.getInstance(this).isSupportFlashLight()) {
                toggleFlash();
            } else {
                // Without a flashlight, the first tap asks for the camera permission. A grant
                // shows the button and toggles; a permanent denial hides the button.
                new PermissionChecker(this).doCheck("GROUP_CAMERA_PERMISSION", new PermissionCallback() {
                    @Override
                    public void onPermissionDenied(boolean neverAskAgain) {
                        if (neverAskAgain) {
                            flashButton.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onPermissionGranted() {
                        flashButton.setVisibility(View.VISIBLE);
                        toggleFlash();
                    }
                });
            }
        }
        if (viewId == RManager.getID(this, "bt_camera")) {
            startCamera();
            FirebaseAnalyticsHelper.getInstance(this).writeLog("SCREEN_ACTIVITY_CAMERA");
        }
        if (viewId == RManager.getID(this, "bt_setting")) {
            this.database.setRunSetting();
            this.rootView.findViewById(RManager.getID(this, "new_badge")).setVisibility(View.GONE);
            toggleDrawerMenu();
        }
        if (viewId == RManager.getID(this, "ll_weather")) {
            openWeather();
            FirebaseAnalyticsHelper.getInstance(this).writeLog("SCREEN_ACTIVITY_WEATHER");
        }
        // Time and date open the calendar app through the unlock path, finishing after launch.
        if (viewId == RManager.getID(this, "tv_date") || viewId == RManager.getID(this, "tv_time")) {
            try {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.APP_CALENDAR");
                doUnlockClick(intent, true);
                FirebaseAnalyticsHelper.getInstance(this).writeLog("SCREEN_ACTIVITY_CLOCK");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Sets up the screen: stops early when the screen is inactive, then registers the local and
     * screen receivers, services and helpers before any view exists. On API 21 and up, the views
     * are built only in the contents hub's success or failure callback, so until then rootView is
     * null and onResume skips loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before content is set.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, "onCreate");
        this.screenActivation = ConfigManager.getInstance(this).getScreenActivation();
        this.isWeatherApp = FirstScreenSdkConfig.getInstance(this.context).isFirstScreenWeatherApp();
        if (checkScreenInactive()) {
            return;
        }
        try {
            if (getIntent().getBooleanExtra(INTENT_PARAM_RESTART, false)) {
                FirebaseAnalyticsHelper.getInstance(getApplicationContext()).writeLog("WEBVIEW_ERROR_POPUP_RESTART_FORCE");
            }
        } catch (Exception e2) {
            LogUtil.printStackTrace(e2);
        }
        this.ignoreADForRecentInstall = ConfigManager.getInstance(this).isIgnoreADForRecentInstall();
        CommonUtil.registerLocalBroadcast(this, this.lockCommandReceiver, Constants.ACTION_SET_LOCK_MODE_FINISH, Constants.ACTION_SET_UNLOCK_MODE, Constants.ACTION_UPDATE_LOCK_PASSWORD);
        this.sensorManager = (SensorManager) getSystemService("sensor");
        this.resourceLoader = ResourceLoader.createInstance(this.context);
        this.database = AppDatabase.getDatabase(this);
        this.screenPreference = ScreenPreference.getInstance(this);
        this.screenManager = new ScreenManager(this);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        registerReceiver(this.screenReceiver, intentFilter);
        applyWindowFlags();
        registerWeatherReceiver();
        EnglishScreenService.startService(this);
        ConfigManager configManager = ConfigManager.getInstance(this.context);
        if (Build.VERSION.SDK_INT >= 21) {
            ContentsHubInitializer.initialize(this, ScreenAPI.getInstance(this).isFullVersion(), this.database.isLockEnable(), FineFontManager.getInstance(this).getCurrentTypface(), configManager.getAppKey(), configManager.getContentsHubAppKey(), FineADConfig.getInstance(this.context).getGoogleADID(), new ContentsHubInitListener() {
                @Override
                public void onFailed() {
                    initContentView();
                }

                @Override
                public void onLoaded() {
                    // The hub wraps a newly inflated screen layout, which initContentView then
                    // puts under the root. News views are tagged so setTypeface leaves their fonts
                    // alone.
                    contentsHub = new ContentsHubController(ScreenActivity.this, resourceLoader.inflateLayout("fassdk_activity_screen"));
                    if (contentsHub != null) {
                        contentsHub.getNewsRootView().setTag(R.id.exclude_typeface, Boolean.TRUE);
                        contentsHub.setOnContentsHubOpenListener(new ContentsHubController.ContentsHubOpenListener() {
                            @Override
                            public void onOpen(boolean isOpen) {
                                // The banner is paused while the curtain news is open and resumed
                                // when it closes.
                                if (isOpen) {
                                    try {
                                        if (bannerManager != null) {
                                            bannerManager.onPause();
                                        }
                                    } catch (Exception e2) {
                                        LogUtil.printStackTrace(e2);
                                    }
                                    FirebaseAnalyticsHelper.getInstance(ScreenActivity.this).writeLog("SCREEN_ACTIVITY_CURTAIN_NEWS");
                                } else {
                                    try {
                                        if (bannerManager != null) {
                                            bannerManager.onResume();
                                        }
                                    } catch (Exception e3) {
                                        LogUtil.printStackTrace(e3);
                                    }
                                }
                            }
                        });
                    }
                    initContentView();
                }
            });
        } else {
            initContentView();
        }
        ConfigManager.getInstance(this).setLaunchScreenActivityDate();
        FineAD.initialize(this, null);
    }

    /**
     * Lock view release and the home watcher happen on every destroy. The other receivers, loader,
     * banner and clock are released only when the screen was active, because onCreate registers
     * them only then.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy()");
        releaseLockView();
        unregisterHomeWatcher(this);
        if (!this.screenActivation) {
            return;
        }
        CommonUtil.unregisterLocalBroadcast(this, this.lockCommandReceiver);
        unregisterWeatherReceiver();
        BroadcastReceiver broadcastReceiver = this.screenReceiver;
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e2) {
                LogUtil.printStackTrace(e2);
            }
        }
        ScreenContentsLoader loader = this.contentsLoader;
        if (loader != null) {
            loader.destroy();
        }
        hideBanner();
        ScreenViewManager.hideBackgroundDrawable(this.backgroundView);
        Timer timer = this.clockTimer;
        if (timer != null) {
            timer.cancel();
            this.clockTimer = null;
        }
        List<View> list = this.quickMenuItems;
        if (list != null) {
            list.clear();
        }
        List<String> list2 = this.prevSelectedCategories;
        if (list2 != null) {
            list2.clear();
        }
    }

    /**
     * Marks the activity paused so screen broadcasts stop calling doResume, then pauses the
     * loader, closes any dialog and stops sensors and timers.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause");
        this.isPaused = true;
        if (!this.screenActivation) {
            return;
        }
        ScreenContentsLoader loader = this.contentsLoader;
        if (loader != null) {
            loader.onPause();
        }
        AlertDialog dialog = this.alertDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.alertDialog = null;
        }
        doPause();
    }

    @Override
    public void onPermissionDenied(boolean neverAskAgain) {
        if (neverAskAgain) {
            CommonUtil.doOpenAppSetting(this.context);
        }
    }

    @Override
    public void onPermissionGranted() {
        doUnlockClick(MainNavigator.getStartActivityIntent(this, true), false);
    }

    /**
     * The first tap on the pocket overlay reveals the spinning setting button and hint text, and
     * fades the overlay from transparent to a dark tint over 500 ms; API 22 and lower set the tint
     * at once. Further taps are ignored while the button is visible.
     */
    public void onPreventClick(View view) {
        if (this.smartLockSettingButton.getVisibility() == View.VISIBLE) {
            return;
        }
        this.smartLockSettingButton.setVisibility(View.VISIBLE);
        this.smartLockSettingButton.setImageResource(this.resourceLoader.drawable.get("fassdk_smartlock_setting_y"));
        this.smartLockText.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 23) {
            // Type 1 is Animation.RELATIVE_TO_SELF, so the button spins around its own centre, one
            // turn every four seconds, repeating forever (-1).
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setDuration(4000L);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(-1);
            this.smartLockSettingButton.startAnimation(rotateAnimation);
            ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), 0, -654311424);
            colorAnimator.setDuration(500L);
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    preventClickLayout.setBackgroundColor((Integer) animation.getAnimatedValue());
                }
            });
            colorAnimator.start();
        } else {
            this.preventClickLayout.setBackgroundColor(-654311424);
        }
        FirebaseAnalyticsHelper.getInstance(this).writeLog("SCREEN_ACTIVITY_SMART_MODE");
    }

    /**
     * Registers the home watcher and clears isPaused before anything else. When the selected
     * categories have changed, it relaunches itself with a cleared task and returns. Otherwise,
     * once setup and the overlay permission are done, it starts a first load if none was tried,
     * resumes sensors and loader, and rebuilds the quick menu, curtain button, fonts and theme.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");
        registerHomeWatcher(this);
        this.isPaused = false;
        if (!this.screenActivation) {
            return;
        }
        // Weather, banner and ad refresh run only while the display is on.
        if (LibraryConfig.isScreenOn(this)) {
            updateWeather();
            showBannerIfNeeded();
            if (this.contentsLoader != null && needNativeAdRefresh()) {
                this.contentsLoader.onNativeAdRefresh();
            }
        }
        if (isSelectedCategoryChanged()) {
            this.prevSelectedCategories = null;
            // Calls the static startActivity(Context), which relaunches this screen with NEW_TASK
            // and CLEAR_TASK so it reloads the new selection.
            startActivity(this);
            return;
        }
        boolean initComplete = this.screenPreference.isInitComplete(this.database.isUpdateUser());
        this.isInitComplete = initComplete;
        if (initComplete && !this.screenPreference.needToSystemOverlay()) {
            // Until the content view exists (built from the ad initializer's callback) the load
            // waits: initViews starts it then.
            if (!this.isTryLoadContents && this.contentsLoader == null && this.rootView != null) {
                LogUtil.e(TAG, "onResume isTryLoadContents == false && screenContentsLoader == null");
                loadContents(null);
            }
            doResume();
            ScreenContentsLoader loader = this.contentsLoader;
            if (loader != null) {
                loader.onResume();
            }
            try {
                LinearLayout quickMenuLayout = (LinearLayout) this.rootView.findViewById(RManager.getID(this, "ll_quick_menu"));
                if (FirstScreenSdkConfig.getInstance(this).isSelectContents()) {
                    if (this.database.isQuickMenuEnabled()) {
                        quickMenuLayout.setVisibility(View.VISIBLE);
                    } else {
                        quickMenuLayout.setVisibility(View.GONE);
                    }
                    initQuickMenu();
                } else {
                    quickMenuLayout.setVisibility(View.GONE);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                if (this.contentsHub != null) {
                    if (this.contentsLoader != null && this.contentsLoader.canShowCurtainNews() && this.database.isCurtainNewsEnabled()) {
                        this.contentsHub.showOpenButtonLayout();
                    } else {
                        this.contentsHub.hideOpenButtonLayout();
                    }
                }
            } catch (Exception e3) {
                LogUtil.printStackTrace(e3);
            }
            try {
                setTypeface(this.rootView);
                setTypeface(this.quickMenuList);
                ScreenViewManager.setBackgroundTheme(this.rootView, this.backgroundView, false);
            } catch (Exception e4) {
                LogUtil.printStackTrace(e4);
            }
            return;
        }
        LogUtil.e(TAG, "INIT_COMPLETE is not yet ::: return");
    }

    /**
     * Keeps the first value of each reading, proximity for type 8 and light for type 5, and
     * re-evaluates pocket mode after every event.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            int type = event.sensor.getType();
            if (type == 8) {
                this.proximityValue = event.values[0];
            }
            if (type == 5) {
                this.lightValue = event.values[0];
            }
            updateSmartLock();
        } catch (Exception e2) {
            LogUtil.printStackTrace(e2);
        }
    }

    @Override
    protected void onStop() {
        // Unregisters the home watcher while the screen is not visible; onResume registers it
        // again.
        super.onStop();
        LogUtil.e(TAG, "onStop");
        unregisterHomeWatcher(this);
    }

    /**
     * Posts the font change so it runs after the view is attached. Without a current typeface,
     * fonts are left as they are.
     */
    @Override
    public void setTypeface(final View view) {
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Typeface currentTypface = FineFontManager.getInstance(ScreenActivity.this).getCurrentTypface();
                        if (currentTypface != null) {
                            GraphicsUtil.setTypepace(view, currentTypface);
                        }
                    } catch (Exception e2) {
                        LogUtil.printStackTrace(e2);
                    }
                }
            });
        }
    }

    @Override
    public void setVisibleTopAndBottom(int visibility) {
        this.topLayout.setVisibility(visibility);
        this.bottomLayout.setVisibility(visibility);
    }

    /**
     * Sends the start intent through a PendingIntent with request code 0, FLAG_UPDATE_CURRENT
     * (134217728) and FLAG_IMMUTABLE, so a later send replaces the extras. If the PendingIntent
     * was cancelled, it starts the intent directly.
     */
    public static void startActivity(Context context, String category) {
        try {
            Intent startActivityIntent = getStartActivityIntent(context, category);
            PendingIntent activity = PendingIntent.getActivity(context, 0, startActivityIntent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
            try {
                activity.send();
            } catch (PendingIntent.CanceledException e2) {
                e2.printStackTrace();
                context.startActivity(startActivityIntent);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Sets lockmode to false, so isLockEnabled stays false and exits never ask for the lock.
     */
    public static void startActivityNoLock(Context context, String category) {
        Intent startActivityIntent = getStartActivityIntent(context, category);
        startActivityIntent.putExtra("lockmode", false);
        context.startActivity(startActivityIntent);
    }

    @Override
    public void doUnlockForAD() {
    }

    @Override
    public void updateScreenOrientation(int screenOrientation) {
    }

    /**
     * Reacts to home, recent-apps and other system-dialog closes. A close with no reason finishes
     * the screen. With the home button disabled and setup complete, home and recents attach the
     * lock view instead of leaving. Otherwise home finishes the screen, and both keys turn off
     * smart lock.
     */
    class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.e(TAG, "HomeWatcherReceiver action : " + action);
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                LogUtil.e(TAG, "HomeWatcherReceiver reason : " + reason);
                // The loader hears about home and recents before the screen decides whether to
                // leave.
                if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                    try {
                        if (contentsLoader != null) {
                            contentsLoader.onHomeKeyPressed();
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
                if (reason == null) {
                    unlockAndFinish();
                } else {
                    if (("homekey".equals(reason) || "recentapps".equals(reason))
                            && ConfigManager.getInstance(ScreenActivity.this.context).disableHomeButton()
                            && isInitComplete) {
                        // Returns before the smart-lock step, so pocket mode stays as it was while
                        // the lock view holds the screen.
                        attachLockView();
                        return;
                    }
                    if ("homekey".equals(reason) && !ScreenActivity.this.ignoreHomeKey) {
                        unlockAndFinish();
                    }
                }
                if (isSmartLock() && ("homekey".equals(reason) || "recentapps".equals(reason))) {
                    disableSmartLock();
                }
            }
        }
    }
}
