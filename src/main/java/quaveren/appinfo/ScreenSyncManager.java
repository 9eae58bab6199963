/*
 * Sends sync commands from this app to a host app whose package name comes from ConfigManager, and
 * handles commands coming back. An outgoing SyncCommand is delivered by binding to a fixed service
 * component in the host package. When the service connects, a result callback is registered and
 * the command is sent; that callback then unbinds and closes any progress screen. Incoming JSON
 * commands run on a worker thread and either send sync data back or store app info. One shared
 * instance and a static Context back every call, and an SDK type of TYPE_LINKER stops all sending.
 */
package quaveren.appinfo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.lantatix.fineadscreensdk.activity.InstallPromotionActivity;
import com.lantatix.fineadscreensdk.activity.ScreenProgressBarActivity;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.service.EnglishScreenService;
import com.lantatix.fineadscreensdk.sync.data.SyncCommand;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.db.AppDatabase;

import org.json.JSONObject;

import app.firstscreen.FirstScreenSdkConfig;
import linker.ResultCallback;
import linker.ScreenLinkerService;

public class ScreenSyncManager {
	/**
	 * Key in the sync-data payload; its value is whether the lock screen is enabled in the app
	 * database.
	 */
	public static final String DATA_SCREEN_ENABLE_STATUS = "isScreenEnable";

	/**
	 * COMMAND and COMMAND_DATA are the keys handleCommand reads from an incoming command object.
	 */
	public static final String COMMAND = "command";
	public static final String COMMAND_DATA = "commandData";
	public static final String COMMAND_EVENT = "COMMAND_EVENT";
	public static final String COMMAND_SYNCDATA = "COMMAND_SYNCDATA";
	public static final String COMMAND_APPINFO = "COMMAND_APPINFO";

	public static final String ACTION_SYNCSCREEN = "ACTION_SYNCSCREEN";
	/**
	 * SUCCESS only means the bind was requested, since the command goes out later in
	 * onServiceConnected.
	 */
	public static final int SEND_RESULT_SUCCESS = 0;
	public static final int SEND_RESULT_ERROR = 1;
	public static final int SEND_RESULT_NO_RECEIVER = 2;

	/**
	 * TYPE_LINKER is compared with FirstScreenSdkConfig.getSDKType and also picks the app-info
	 * slot that ConfigManager reads and writes.
	 */
	public static final int TYPE_SERVER = 0;
	public static final int TYPE_LINKER = 1;
	private static ScreenSyncManager instance;
	private static Object lock = new Object();
	private ServiceConnection serviceConnection = null;
	/**
	 * Static, so a new instance from getInstance swaps the Context seen by every holder of the old
	 * instance too.
	 */
	protected static Context context;
	private ScreenLinkerService linkerService = null;

	protected ScreenSyncManager(Context context) {
		ScreenSyncManager.context = context;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context; without the host
	 * app, the install promotion screen opens instead.
	 */
	public void doStartHostApp() {
		if (isInstalled()) {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(getSyncPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			installHostApp();
		}
	}

	/**
	 * Returns null, after logging, when the stored linker app info does not parse as a JSON
	 * object.
	 */
	public JSONObject getLinkerData() {
		String data = ConfigManager.getInstance(context).getAppInfoData(TYPE_LINKER);
		try {
			return new JSONObject(data);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Makes the same choice as doStartHostApp but leaves starting the intent to the caller.
	 */
	public Intent getStartHostAppIntent() {
		if (isInstalled()) {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(getSyncPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return intent;
		} else {
			return InstallPromotionActivity.getStartActivityIntent(context);
		}
	}

	public String getSyncPackageName() {
		return ConfigManager.getInstance(context).getHostAppPackageName();
	}

	/**
	 * Example: {"command":"COMMAND_APPINFO","commandData":"..."} stores the data as linker app
	 * info, and "COMMAND_SYNCDATA" sends sync data back. Any other name does nothing but still
	 * reports success. isSuccess turns false only when the text fails to parse or has no command
	 * key, because a failed app-info store is caught inside. The listener may be null and is
	 * called on the worker thread.
	 */
	public void handleCommand(String command, SyncResultListener listener) {
		new Thread() {
			public void run() {
				boolean isSuccess = true;
				try {
					LogUtil.e("ScreenSyncManager", "command : " + command);

					JSONObject commandObj = new JSONObject(command);
					String cmd = commandObj.getString(COMMAND);
					if (COMMAND_SYNCDATA.equalsIgnoreCase(cmd)) {
						sendSyncData();
					} else if (COMMAND_APPINFO.equalsIgnoreCase(cmd)) {
						try {
							String data = commandObj.getString(COMMAND_DATA);
							ConfigManager.getInstance(context).setAppInfoData(data, TYPE_LINKER);
						} catch (Exception e) {
							LogUtil.printStackTrace(e);
						}
					}
				} catch (Exception e) {
					LogUtil.printStackTrace(e);
					isSuccess = false;
				}
				if (listener != null) {
					listener.onHandle(isSuccess);
				}
			}
		}.start();
	}

	/**
	 * The argument is used only when no instance exists or when the stored Context is a finishing
	 * Activity; then a fresh instance takes the new Context so the finished Activity is dropped.
	 */
	public static ScreenSyncManager getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new ScreenSyncManager(context);
			}

			if (ScreenSyncManager.context != null && (ScreenSyncManager.context instanceof Activity)
					&& ((Activity) ScreenSyncManager.context).isFinishing()) {
				instance = new ScreenSyncManager(context);
			}
			return instance;
		}
	}

	public boolean isInstalled() {
		return isInstalled(getSyncPackageName());
	}

	/**
	 * A linker-type SDK sends nothing and reports NO_RECEIVER.
	 */
	public int requestAppInfo() {
		if (FirstScreenSdkConfig.getSDKType(context) == TYPE_LINKER) {
			return SEND_RESULT_NO_RECEIVER;
		}

		SyncCommand command = (new SyncCommand.Builder()).setCommand(COMMAND_APPINFO).build();
		return sendSyncCommand(command, false);
	}

	public int sendEventData(String eventData) {
		if (FirstScreenSdkConfig.getSDKType(context) == TYPE_LINKER) {
			return SEND_RESULT_NO_RECEIVER;
		}
		// Without the host app, the install promotion opens and NO_RECEIVER is returned.
		if (isInstalled(getSyncPackageName())) {
			SyncCommand command = (new SyncCommand.Builder()).setCommand(COMMAND_EVENT).setCommandData(eventData).build();
			return sendSyncCommand(command, false);
		} else {
			installHostApp();
		}
		return SEND_RESULT_NO_RECEIVER;
	}

	public void sendSyncData() {
		try {
			if (FirstScreenSdkConfig.getSDKType(context) == TYPE_LINKER) {
				return;
			}

			AppDatabase database = AppDatabase.getDatabase(context);
			JSONObject jsonObject = new JSONObject();
			// Payload example: {"isScreenEnable":true}; the send result is not passed on.
			jsonObject.put(DATA_SCREEN_ENABLE_STATUS, database.isLockScreenEnabled());

			SyncCommand command = (new SyncCommand.Builder()).setCommand(COMMAND_SYNCDATA).setCommandData(jsonObject.toString()).build();
			sendSyncCommand(command, false);

		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Returns false for an unknown package or any lookup error, logging the exception.
	 */
	public boolean isInstalled(String pkg) {
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo appInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).applicationInfo;
			// a stopped package counts as not installed
			return ((appInfo.flags & ApplicationInfo.FLAG_STOPPED) != ApplicationInfo.FLAG_STOPPED);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.printStackTrace(e);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	private int sendSyncCommand(SyncCommand command, boolean showProgress) {
		String pkgName = null;
		try {
			pkgName = getSyncPackageName();
			// When this app is itself the host, there is no other party to send to.
			if (context.getPackageName().equalsIgnoreCase(pkgName)) {
				return SEND_RESULT_NO_RECEIVER;
			} else if (FirstScreenSdkConfig.getSDKType(context) == TYPE_LINKER) {
				return SEND_RESULT_NO_RECEIVER;
			}
			if (isInstalled(pkgName)) {
				if (showProgress) {
					showProgressBar();
				}
				// The explicit component set below decides which service is bound.
				Intent intent = new Intent(EnglishScreenService.class.getName());
				intent.setPackage(pkgName);
				intent.setComponent(new ComponentName(pkgName, "com.lantatix.finescreenlinker.service.ScreenLinkerService"));
				// Each send overwrites this field, so unbindLinkerService unbinds the latest
				// connection.
				serviceConnection = new ServiceConnection() {
					public void onServiceConnected(ComponentName className, IBinder service) {
						try {
							LogUtil.e("ScreenSyncManager", "onServiceConnected");
							synchronized (lock) {
								// Registering the callback before sending lets even a quick reply
								// reach onReceiveResult, and holding the lock keeps
								// unbindLinkerService's clearing thread out meanwhile.
								linkerService = ScreenLinkerService.ScreenLinkerServiceStub.asInterface(service);
								linkerService.registerCallback(callback);
								linkerService.sendCommand(command.toString());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					public void onServiceDisconnected(ComponentName className) {
						try {
							LogUtil.e("ScreenSyncManager", "onServiceDisconnected");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				// BIND_AUTO_CREATE starts the host service if it is not running.
				context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
				LogUtil.e("ScreenSyncManager", "sendCommand : " + command.toString());
				return SEND_RESULT_SUCCESS;
			} else {
				LogUtil.e("ScreenSyncManager", pkgName + " is not installed");
				return SEND_RESULT_NO_RECEIVER;
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return SEND_RESULT_ERROR;
	}

	public void installHostApp() {
		InstallPromotionActivity.startActivity(context);
	}

	/**
	 * Runs for any reply, whether compleate is true or false.
	 */
	private ResultCallback callback = new ResultCallback.ScreenSyncCallbackStub() {
		public void onReceiveResult(boolean compleate, String data) {
			LogUtil.e("ScreenSyncManager", "mCallback onReceiveResult : " + compleate + " / " + data);
			unbindLinkerService();
			hideProgressBar();
		}
	};

	private void showProgressBar() {
		try {
			progressShown = true;
			ScreenProgressBarActivity.startActivity(context);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Only showProgressBar sets this, so hideProgressBar stops the progress activity only when
	 * this instance started it.
	 */
	boolean progressShown = false;

	private void hideProgressBar() {
		try {
			if (progressShown) {
				ScreenProgressBarActivity.stopActivity(context);
				progressShown = false;
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	private void unbindLinkerService() {
		// With no connected service this does nothing, so a second reply after unbinding is
		// ignored.
		if (linkerService != null) {
			synchronized (linkerService) {
				try {
					context.unbindService(serviceConnection);
					final ScreenLinkerService oldService;
					synchronized (lock) {
						oldService = linkerService;
						linkerService = null;
					}
					// linkerService is cleared here, and the callback is unregistered on a
					// separate thread unless a newer service has connected since.
					new Thread() {
						public void run() {
							try {
								synchronized (lock) {
									if (linkerService == null && oldService != null) {
										oldService.unRegisterCallback(callback);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
