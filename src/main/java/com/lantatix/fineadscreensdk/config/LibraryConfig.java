/*
 * Gathers static SDK settings and device-state helpers: log and force flags, the app's name, icon
 * and launch intent, a reflective start of ScreenActivity, and charging state cached from a
 * battery intent. It also offers queries for the running screen service, screen-on, power-save and
 * lock state. Most helpers catch exceptions and return false or null, so callers get a plain
 * default instead of a crash.
 */
package com.lantatix.fineadscreensdk.config;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.LogUtil;

import java.lang.reflect.Method;
import java.util.List;

public class LibraryConfig {
	private static final boolean IS_DEBUG = false;

	/**
	 * ADLOG 출력 여부
	 */
	public static boolean ENABLE_LOG = false;
	
	/**
	 * 강제 AD 이벤트 실행 여부
	 */
	public static boolean ENABLE_FORCE_AD = false;



	/**
	 * GCM 설정/ 등록 아이디
	 */
	public static final String GCK_SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	/**
	 * SDK 버전명
	 */
	public static final String SDK_VERSION = "2.9.2";
	
	/**
	 * 국제 버전일때 번역어 언어셋
	 */
	public static final String WORD_LANGUAGE = "en";


	/**
	 * Cached by setChargingStatus and read back by isCharging; it stays false until the first
	 * intent arrives.
	 */
	static boolean isCharging;
	/**
	 * Stays at unplugged (0) until setChargingStatus receives an intent.
	 */
	static int chargePlug = 0;

	/**
	 * SDK LOG 출력 여부
	 */
	public static void setEnableADLog(boolean isEnable){
		ENABLE_LOG = isEnable;
	}
	
	/**
	 * 현재 디버그 모드 인지 아닌지
	 */
	public static boolean isDebug() {
		// Always returns false, whatever IS_DEBUG holds.
		return false;
	}

	/**
	 * 애플리케이션 명칭 반환
	 * @param context
	 * @return
	 */
	public static String getApplicationName(Context context){
		// auto by resource string
		return ResourceLoader.createInstance(context).getApplicationName();
	}

	/**
	 * 애플리케이션 아이콘 아이디 반환
	 * @param context
	 * @return
	 */
	public static int getApplicationIconID(Context context){
		return context.getApplicationInfo().icon;
	}
	
	
	/**
	 * 애플리케이션 아이콘 반환
	 * @param context
	 * @return
	 */
	public static Drawable getApplicationIcon(Context context){
		try {
			// Returns null instead of throwing when the icon cannot be loaded.
			return context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 애플리케이션 인텐트 
	 * @param context
	 * @return
	 */
	public static Intent getApplicationIntent(Context context){
		// The package manager returns null when the package has no launcher activity.
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	public static void startScreenActivity(Context context){
		try {
			// 리플렉션으로 ScreenActivity.startActivity(Context) 호출
			Class c = Class.forName("com.lantatix.fineadscreensdk.activity.ScreenActivity");
			Method method = c.getMethod("startActivity", new Class[]{Context.class });
			// A null receiver works only because startActivity is looked up as a static method.
			method.invoke(null, new Object[] {context});
		} catch (NoClassDefFoundError e){
			e.printStackTrace();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}


	public static void setChargingStatus(Intent intent){
		try {
			// A missing status extra gives -1, which counts as not charging; both CHARGING and
			// FULL count as charging.
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

			// A missing plug extra reports unplugged (0).
			chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		// These logs run even after an exception, so they may report values from an earlier
		// intent.
		LogUtil.e("TEST", "setChargingStatus isCharging : "+ isCharging);
		LogUtil.e("TEST", "setChargingStatus chargePlug : "+ chargePlug);
	}

	public static boolean isCharging() {
		return isCharging;
	}

	public static int getChargingType() {
		return chargePlug;
	}
	
	public static boolean isRunningAppProcess(Context context) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> servicesList = manager.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo si : servicesList) {
				LogUtil.e("TEST", "isRunningAppProcess : "+ si.processName);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return false;
	}


	public static boolean isRunningScreenScrvice(Context context) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// At most 1000 running services are scanned. A match needs this app's package name,
			// ignoring case, and a class name containing the service name.
			List<ActivityManager.RunningServiceInfo> servicesList = manager.getRunningServices(1000);
			for (ActivityManager.RunningServiceInfo si : servicesList) {
				if (context.getPackageName().equalsIgnoreCase(si.service.getPackageName())) {
					if (si.service.getClassName().contains("com.lantatix.fineadscreensdk.service.EnglishScreenService")) {
						LogUtil.e("EnglishScreenService", "isRunningScrvice process : "+ si.service.getPackageName());
						LogUtil.e("EnglishScreenService", "isRunningScrvice foreground : "+ si.foreground);

						return true;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	public static boolean isScreenOn(Context context) {
		try {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// API 21 and later use isInteractive; older versions use isScreenOn. Any exception
			// gives false.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				return powerManager.isInteractive();
			}else {
				return powerManager.isScreenOn();
			}

		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		return false;
	}


	public static boolean isPowerSaveMode(Context context) {
		try {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Before API 21 this always reports false.
				return powerManager.isPowerSaveMode();
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return false;
	}


	public static boolean isDeviceScreenLocked(Context context) {

		boolean result = false;

		// On API 23 and later the keyguard's isDeviceSecure decides. Older versions count the
		// device as locked if a pattern is enabled or the keyguard is secure.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			result |= isDeviceLocked(context);
		} else {
			result |= isPatternSet(context) || isPassOrPinSet(context);
		}
		return result;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private static boolean isDeviceLocked(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguardManager.isDeviceSecure();
	}

	private static boolean isPassOrPinSet(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguardManager.isKeyguardSecure();
	}

	private static boolean isPatternSet(Context context) {
		ContentResolver cr = context.getContentResolver();
		try {
			int lockPatternEnable = Settings.Secure.getInt(cr, Settings.Secure.LOCK_PATTERN_ENABLED);
			// Only the exact value 1 counts as enabled; a missing setting gives false.
			return lockPatternEnable == 1;
		} catch (Settings.SettingNotFoundException e) {
			return false;
		}
	}

}
