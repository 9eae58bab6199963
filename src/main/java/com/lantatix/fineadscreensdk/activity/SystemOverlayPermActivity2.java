/*
 * Asks the user to grant the draw-over-other-apps permission and reports the outcome through the
 * activity result. The static helpers build an intent that carries a show-deny flag and a mode.
 * onCreate reads the mode and shows a full-screen explanation for MODE_UPDATE, opens the overlay
 * settings page at once for MODE_UPDATE_RUN and MODE_UPDATE_RUN_NO_BACK, or otherwise shows a
 * dialog. Opening settings arms returnedFromSettings, and the next onResume checks the permission
 * and finishes with RESULT_OK or RESULT_CANCELED. In some modes it then shows the first screen or
 * posts a notification. Mode 1 first requests the lock-screen runtime permission group and only
 * then checks the overlay permission.
 */
package com.lantatix.fineadscreensdk.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;

import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.TNotificationManager;
import com.ralvarel.english.view.CharacterWrapTextView;

import app.firstscreen.PermissionChecker;

public class SystemOverlayPermActivity2
		extends com.lantatix.fineadscreensdk.activity.HomeKeyActivity{
	private static final String TAG = "TTT:SystemOverlayPermActivity2";
	private static final String PARAM_SHOW_DENY = "PARAM_SHOW_DENY";
	private static final String PARAM_MODE = "PARAM_MODE";
	/**
	 * Modes are read from PARAM_MODE in onCreate. Value 1 has no constant; startActivityForLock
	 * uses it, and it is also the default when the extra is absent. Any other value shows the
	 * generic overlay dialog.
	 */
	public static final int MODE_POPUP = 0;
	public static final int MODE_UPDATE = 2;
	public static final int MODE_UPDATE_RUN = 3;
	public static final int MODE_UPDATE_RUN_NO_BACK = 4;
	/**
	 * Created only in the dialog modes and stays null in the update modes, which is why onDestroy
	 * checks it before dismissing.
	 */
	private AlertDialog dialog;
	private Activity activity;
	private int mode;
	/**
	 * Set only by the delayed runnable in goToOverlaySettings; while it is false, onResume does
	 * nothing.
	 */
	private boolean returnedFromSettings = false;
	/**
	 * Wrapper theme chosen in onCreate from the stored dark-theme setting; the layouts are
	 * inflated with it so they follow that theme.
	 */
	private Context themedContext;

	/**
	 * Launches in MODE_POPUP; showDeny decides whether the deny option is wired up or hidden.
	 */
	public static void startActivity(Context context, boolean showDeny){
		launchActivity(context, showDeny, MODE_POPUP);
	}

	/**
	 * Builds the intent with showDeny false, so screens started this way hide the deny option.
	 */
	public static Intent getActivityIntent(Context context, int mode){
		return createIntent(context, false, mode);
	}

	/**
	 * A failure to launch is only logged, so in that case the caller never gets a result for
	 * requestCode.
	 */
	public static void startActivityForResult(Activity activity, int mode, int requestCode) {
		try {
			activity.startActivityForResult(getActivityIntent(activity, mode), requestCode);
		} catch (ActivityNotFoundException e){
			LogUtil.printStackTrace(e);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}


	/**
	 * Uses mode 1, the lock-screen flow, which requests the runtime permission group before
	 * checking the overlay setting.
	 */
	public static void startActivityForLock(Activity activity, int requestCode) {
		try {
			activity.startActivityForResult(createIntent(activity, false, 1), requestCode);
		} catch (ActivityNotFoundException e){
			LogUtil.printStackTrace(e);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	private static Intent createIntent(Context context, boolean showDeny, int mode) {
		Intent intent = new Intent(context, SystemOverlayPermActivity2.class);
		intent.putExtra(PARAM_SHOW_DENY, showDeny);
		intent.putExtra(PARAM_MODE, mode);
		return intent;
	}

	/**
	 * Opens the system overlay permission page for this package. If no activity handles it, the
	 * screen finishes with RESULT_CANCELED; any other exception is only logged and leaves the
	 * screen open with no result.
	 */
	private void goToOverlaySettings() {
		try {
			LogUtil.e(TAG, "goSystemOverlaySetting");
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			// onResume only evaluates the permission once the settings screen was opened
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// Runs 500 ms after the launch, so an onResume that arrives within that window
					// still sees false and is skipped.
					returnedFromSettings = true;

				}
			}, 500);

		} catch (ActivityNotFoundException e){
			LogUtil.printStackTrace(e);
			finishWithResult(Activity.RESULT_CANCELED);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * When the overlay permission is already set, the screen finishes with RESULT_OK at once.
	 * Otherwise the result is decided in onResume after the settings page.
	 */
	private void checkOverlayPermission() {
		LogUtil.e(TAG, "doRequestPerm doCheckSystemOverlayPermission");
		if (!overlayChecker.isSetOverlayPermission()){
			goToOverlaySettings();
		} else {
			finishWithResult(Activity.RESULT_OK);
		}
	}

	/**
	 * setResult has to come before finish so the caller receives this code.
	 */
	private void finishWithResult(int result){
		LogUtil.e(TAG, "doFinish result : " + result);
		setResult(result);
		finish();
	}

	/**
	 * Requests the lock-screen group with request code 1000. The answer arrives in
	 * onRequestPermissionsResult, which then runs the overlay check; if the group is already
	 * granted, the check runs directly.
	 */
	private void requestLockScreenPermission() {
		if (!overlayChecker.isLockScreenPermGranted()){
			LogUtil.e(TAG, "doRequestPerm requestPermissions");
			ActivityCompat.requestPermissions(this, overlayChecker.getGroupPermissions("GROUP_LOCK_SCREEN_PERMISSION"),
					1000);
		} else {
			checkOverlayPermission();
		}
	}


	@Override
	public void onBackPressed() {
		// In MODE_UPDATE, back is swallowed and a toast is shown instead, so the explanation
		// screen cannot be left with back.
		if (mode == MODE_UPDATE){
			Toast.makeText(activity, ResourceLoader.createInstance(activity).getString("fassdk_system_overlay_perm_toast"), Toast.LENGTH_LONG).show();
		} else {
			super.onBackPressed();
		}
	}

	private static void launchActivity(Context context, boolean showDeny, int mode){
		try {
			Intent intent = createIntent(context, showDeny, mode);
			// A service or application context has no task to start the screen in.
			if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e){
			LogUtil.printStackTrace(e);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		activity = this;

		themedContext = new ContextThemeWrapper(this, AppDatabase.getDatabase(this).isDarkTheme() ?
				resourceLoader.style.get("FirstScreenTheme.DarkMode")
				: resourceLoader.style.get("FirstScreenTheme.LightMode"));

		// overlayChecker serves the rest of the activity; the second checker is used only for the
		// check just below.
		overlayChecker = new PermissionChecker(activity);
		PermissionChecker checker = new PermissionChecker(activity);
		// If the checker reports SYSTEM_ALERT_WINDOW as not defined, the screen finishes cancelled
		// before the mode is even read.
		if (!checker.isDefinedPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)){
			finishWithResult(Activity.RESULT_CANCELED);
			return;
		}
		// Falls back to 1, the lock-screen flow, when the intent has no mode extra.
		mode = getIntent().getIntExtra(PARAM_MODE, 1);
		if (mode == MODE_UPDATE){
			showUpdatePopup();
		} else if (mode == MODE_UPDATE_RUN || mode == MODE_UPDATE_RUN_NO_BACK) {
			goToOverlaySettings();
		} else {

			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// Defaults to true if the extra is missing; intents built by createIntent always
				// set it.
				boolean showDeny = getIntent().getBooleanExtra(PARAM_SHOW_DENY, true);

				View view = resourceLoader.inflateLayout(themedContext, "fassdk_system_overlay_popup");

				TextView title = view.findViewById(resourceLoader.id.get("tv_title"));
				TextView cancelBtn = view.findViewById(resourceLoader.id.get("bt_cancel"));
				TextView okBtn = view.findViewById(resourceLoader.id.get("bt_ok"));

				// Mode 1 adds a WebView with the formatted explanation to ll_contents and hides
				// the plain text view; OK then requests the lock-screen permissions first. No
				// cancel button is wired here, but back cancels the dialog, and that finishes with
				// RESULT_CANCELED.
				if (mode == 1) {
					CharacterWrapTextView contentView = view.findViewById(RManager.getID(activity, "iv_content"));
					String head1 = String.format(resourceLoader.getString("fassdk_permission_dialog_head_2"), resourceLoader.getApplicationName());
					String head3 = RManager.getText(activity, "fassdk_permission_dialog_head_3");
					String sub1 = RManager.getText(activity, "fassdk_permission_dialog_sub_1");
					String detail1 = RManager.getText(activity, "fassdk_permission_dialog_detail_1");
					String sub2 = RManager.getText(activity, "fassdk_permission_dialog_sub_2");
					String detail2 = RManager.getText(activity, "fassdk_permission_dialog_detail_2");
					WebView webView = new WebView(activity);
					// The strings are joined with HTML line breaks and bold subheadings; head1
					// first has the application name substituted into its format string.
					webView.loadData(head1 + "<br>" + head3 + "<br><br><b>" + sub1 + "</b><br>&nbsp;&nbsp;" + detail1 + "<br><br><b>" + sub2 + "</b><br>&nbsp;&nbsp;" + detail2 + "<br><br>", "text/html", "utf-8");
					LinearLayout llContents = (LinearLayout) view.findViewById(RManager.getID(activity, "ll_contents"));
					llContents.addView(webView);

					contentView.setVisibility(View.GONE);
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
							LogUtil.e(TAG, "call ForceFinish 3");

							finishWithResult(Activity.RESULT_CANCELED);
						}
					});
					title.setText(resourceLoader.getString("fassdk_permission_dialog_title_1"));
					okBtn.setText(resourceLoader.getString("fassdk_btn_ok"));
					okBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								requestLockScreenPermission();
							} catch (ActivityNotFoundException e) {
								LogUtil.printStackTrace(e);
							} catch (Exception e) {
								LogUtil.printStackTrace(e);
							}
						}
					});
				} else {
					// The other modes show both buttons. Cancel finishes with RESULT_CANCELED,
					// while OK opens the settings page and leaves the result to onResume.
					title.setText(resourceLoader.getString("fassdk_system_ovelay_title"));
					cancelBtn.setText(resourceLoader.getString("fassdk_btn_cancel"));
					cancelBtn.setVisibility(View.VISIBLE);
					cancelBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							finishWithResult(Activity.RESULT_CANCELED);
							LogUtil.e(TAG, "doFinish 1");
						}
					});

					okBtn.setText(resourceLoader.getString("fassdk_btn_ok"));
					okBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								// Dismissing the dialog does not finish the activity, so after
								// settings opens, the screen waits for onResume to decide the
								// result.
								goToOverlaySettings();
								dialog.dismiss();
							} catch (ActivityNotFoundException e) {
								LogUtil.printStackTrace(e);
							} catch (Exception e) {
								LogUtil.printStackTrace(e);
							}

						}
					});
				}
				// Tapping deny stores the opt-out, disables the popup menu setting and finishes
				// cancelled; the dialog is then dismissed in onDestroy.
				if (showDeny) {
					view.findViewById(RManager.getID(activity, "cb_deny")).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AppDatabase.getDatabase(activity).setDenyShowSystemOverlayPopup(true);
							AppDatabase.getDatabase(activity).enablePopupMenu(false);
							finishWithResult(Activity.RESULT_CANCELED);
							LogUtil.e(TAG, "doFinish 2");
						}
					});

				} else {
					view.findViewById(RManager.getID(activity, "cb_deny")).setVisibility(View.GONE);
				}
				builder.setView(view);
				dialog = builder.create();
				// Touches outside the dialog do not close it, so it ends only through its buttons,
				// the deny option or back.
				dialog.setCanceledOnTouchOutside(false);
				// Clears the default dialog background so that only the inflated layout is
				// visible.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.show();
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * Full-screen screen for MODE_UPDATE. It fills the summary with the app name and logs one
	 * analytics event when shown and another on Next; Next then opens the overlay settings page.
	 */
	private void showUpdatePopup() {
		setContentView(resourceLoader.inflateLayout(themedContext, "fassdk_view_systemoverlay"));

		((TextView)findViewById(resourceLoader.id.get("tv_summary"))).setText(String.format(resourceLoader.getString("fassdk_system_overlay_perm_summary"),
				LibraryConfig.getApplicationName(activity)));
		FirebaseAnalyticsHelper analytics = FirebaseAnalyticsHelper.getInstance(activity);
		analytics.writeLog("SYSTEM_OVERLAY_UPDATE_POPUP");
		findViewById(resourceLoader.id.get("bt_next")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					analytics.writeLog("SYSTEM_OVERLAY_UPDATE_POPUP_NEXT");
					goToOverlaySettings();
				} catch (ActivityNotFoundException e){
					LogUtil.printStackTrace(e);
				} catch (Exception e) {
					LogUtil.printStackTrace(e);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.e(TAG, "onDestroy");
		// The notification is cancelled only once the permission is granted, so a reminder posted
		// by onResume after a denial stays visible.
		if (overlayChecker.isSetOverlayPermission()) {
			TNotificationManager.doNotifyCancel(activity, 947350);
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		LogUtil.e(TAG, "onRequestPermissionsResult requestCode : " + requestCode);
		// Queries the checker again instead of reading grantResults, so the request code and
		// result arrays do not affect the outcome.
		if (overlayChecker.isLockScreenPermGranted()) {
			checkOverlayPermission();
		} else {
			finishWithResult(Activity.RESULT_CANCELED);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.e(TAG, "onResume : " + returnedFromSettings);
		// Example: in MODE_UPDATE, a grant finishes with RESULT_OK and shows the first screen,
		// while a denial finishes cancelled and posts the reminder for mode 2. In MODE_UPDATE_RUN,
		// a denial only finishes cancelled.
		if (returnedFromSettings) {
			if (overlayChecker.isSetOverlayPermission()){
				FirebaseAnalyticsHelper.getInstance(activity).writeLog("PERMIT_SYSTEM_OVERAY");
				finishWithResult(Activity.RESULT_OK);
				if (mode == MODE_UPDATE) {
					ScreenAPI.getInstance(this).doShowFirstScreen();
				}
			} else {
				finishWithResult(Activity.RESULT_CANCELED);
				if (mode == MODE_UPDATE){
					TNotificationManager.doNotifySystemOverlayNoti(this, MODE_UPDATE);
				} else if (mode == MODE_UPDATE_RUN_NO_BACK) {
					TNotificationManager.doNotifySystemOverlayNoti(this, MODE_UPDATE_RUN_NO_BACK);
				}
			}
		}
	}
}
