/*
 * Runs a permission flow that shows only dialogs. onCreate either takes one group from
 * PARAM_PERM_CHECK_GROUP, or turns PARAM_PERM_GROUPS into requiredGroups (the groups not yet
 * granted) and pendingPermissions (their deduplicated permissions), then shows an explanation
 * dialog. The dialog's OK button leads through requestPermissionsFor to the runtime prompt.
 * onRequestPermissionsResult then either ends single-group mode or moves on to
 * checkOverlayPermission, which opens SystemOverlayPermActivity2 directly or after a guide dialog;
 * onActivityResult then finishes with the overlay state. Every ending goes through finishWithCode,
 * and several endings first send an ACTION_PERM_CHECK local broadcast with the requested
 * permissions and a permanent-refusal flag.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.CommonUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.ScreenPreference;
import app.firstscreen.FirstScreenSdkConfig;
import app.firstscreen.PermissionChecker;
import app.settings.dialog.SettingDialog;
import animation.AnimationHelper2;

import java.util.ArrayList;

/**
 * The dialog field holds whichever explanation dialog is showing. Each of the three AlertDialog
 * builders dismisses the previous dialog before replacing it, and onDestroy dismisses whatever is
 * left.
 */
public class PermCheckActivity extends Activity {
    /**
     * Extra holding the String[] of group names for the multi-group flow. onCreate ignores it when
     * PARAM_PERM_CHECK_GROUP is non-empty.
     */
    public static final String PARAM_PERM_GROUPS = "PARAM_PERM_GROUPS";
    /**
     * Extra holding one group name; when it is non-empty, onCreate switches to single-group mode.
     */
    public static final String PARAM_PERM_CHECK_GROUP = "PARAM_PERM_CHECK_GROUP";
    /**
     * Boolean extra, read with a default of true, that lets onCreate append the weather group.
     */
    public static final String PARAM_WITH_WEATHERPERMISSION = "PARAM_WITH_WEATHERPERMISSION";
    /**
     * Int extra read into lockMethod; onCreate falls back on 2, the same value the three-argument
     * starter passes.
     */
    public static final String PARAM_LOCK_METHOD = "PARAM_LOCK_METHOD";
    /**
     * Request code handed to ActivityCompat.requestPermissions in requestPermissionsFor.
     */
    public static final int REQ_PERMISSIONS = 1000;
    /**
     * Request code for SystemOverlayPermActivity2; onActivityResult acts only on this code.
     */
    public static final int REQ_SYSTEM_OVERLAY = 1001;

    /**
     * onCreate keeps this list free of duplicates. The weather deny button removes the weather
     * permissions from it before requesting the rest, and both broadcasts report its contents as
     * checked.
     */
    private final ArrayList<String> pendingPermissions = new ArrayList<>();  // 팝업창을 통해 요청하는 권한 목록
    /**
     * Holds the groups not granted when onCreate ran, plus the weather group when it is appended.
     * It drives the rows in addPermissionItems and the lock-screen and weather branches.
     */
    private final ArrayList<String> requiredGroups = new ArrayList<>();        // 팝업창을 통해 보여주는 필수권한 그룹 목록
    /**
     * Chooses the branch taken in onRequestPermissionsResult.
     */
    private boolean singleGroupMode = false;        // 권한 설정 요청이 하나의 그룹일 경우
    private String permGroup;                        // singleGroupMode 일 경우 체크할 권한 그룹
    private boolean firstScreenWeatherApp = false;    // firstscreen 날씨용 apk 여부
    private ResourceLoader resourceLoader;
    private ScreenPreference screenPreference;
    private AppDatabase database;
    private Context themedContext;
    private AlertDialog dialog;
    private PermissionChecker permissionChecker;

    // 호출시 전달된 잠금 방식
    private int lockMethod = 2;

    /**
     * A bare intent with no extras makes onCreate find neither a group nor a group list.
     * pendingPermissions stays empty, so showPermissionDialog goes straight to
     * checkOverlayPermission.
     */
    public static Intent getStartActivityIntent(Context context) {
        return new Intent(context, PermCheckActivity.class);
    }

    /**
     * 액티비티 종료
     *
     * @param resultCode
     */
    private void finishWithCode(int resultCode) {
        // The isFinishing check keeps a second call from overwriting the result once finish has
        // started.
        if (!isFinishing()) {
            setResult(resultCode);
            finish();
            // Passing 0, 0 removes the exit transition.
            this.overridePendingTransition(0, 0);
        }
    }

    /**
     * 시스템 오버레이 권한 체크
     */
    private void checkOverlayPermission() {
        // The broadcast goes out before the overlay check, so listeners hear the
        // runtime-permission outcome even when the overlay activity or guide dialog follows.
        sendPermCheckBroadcast();

        if (!permissionChecker.isSetOverlayPermission()) {
            // With the lock-screen group the settings activity opens at once. Otherwise the guide
            // dialog explains first, and its button opens the same activity.
            if (containsRequiredGroup("GROUP_LOCK_SCREEN_PERMISSION")) {
                SystemOverlayPermActivity2.startActivityForResult(this, 3, REQ_SYSTEM_OVERLAY);

                // 시스템 설정 권한창으로 이동하면서 상태 메시지 처리를 위해 다이얼로그 지운다.
                if (dialog != null) dialog.dismiss();

            } else {
                // 팝업
                showSystemOverlayDialog();
            }
        } else {
            // 권한 설정 완료
            finishWithCode(RESULT_OK);
        }
    }

    /**
     * 시스템 권한 요청
     * @param permissions
     */
    private void requestPermissionsFor(String[] permissions ) {
        // When isGranted reports the array as granted, no prompt appears and the flow goes to the
        // overlay step. This holds in single-group mode too, where that path ends through
        // checkOverlayPermission instead of onRequestPermissionsResult.
        if(permissionChecker.isGranted(permissions)){
            // 시스템 권한 허용시 바로 체크
            checkOverlayPermission();
        }else {
            // 시스템 권한 요청
            ActivityCompat.requestPermissions(this, permissions, REQ_PERMISSIONS);
        }
    }

    /**
     * 단일 권한 그룹 설명 다이얼로그 노출
     * @param group
     */
    private void showGroupPermissionDialog(String group) {

        // 자동 거부 상태 켜져있을 경우, 직접 설정 권한 팝업 열기위함 (never checked: 0, so the group is asked first)
        int currentStatus = ConfigManager.getInstance(themedContext).getCheckedPermissionGroupStatus(group, 0);

        // Unless the stored status is 1, a group that was counted as checked before and whose
        // permissions now show no rationale is promoted to status 2. Example: stored 0, count 1
        // and shouldShowRationale false give 2, so the settings dialog replaces the prompt.
        if(currentStatus != 1
                && ConfigManager.getInstance(themedContext).getCheckedCountPermissionGroup(group) > 0
                && !shouldShowRationale(permissionChecker.getGroupPermissions(group))
        ) {
            currentStatus = 2;
        }

        if(currentStatus == 2){
            // 자동 거부 상태일 경우, 알럿 안보여주고 직접 설정 권한 팝업 보여줌
            showSettingDialog(group);
            return ;
        }

        // This check runs after the status lookup, so an empty group would still reach
        // ConfigManager first. onCreate calls this method only with a non-empty group.
        if (TextUtils.isEmpty(group)) {
            finishWithCode(RESULT_OK);
            return;
        }

        if(dialog != null) dialog.dismiss();

        // Uses the same fassdk_alert_perm layout as the multi-group dialog, with both subtitles
        // hidden and at most one row.
        final View view = resourceLoader.inflateLayout(themedContext, "fassdk_alert_perm");
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);

        final TextView tvSub2 = (TextView) view.findViewById(resourceLoader.id.get("tv_sub_2"));
        tvSub2.setVisibility(View.GONE);

        final TextView tvSub = (TextView) view.findViewById(resourceLoader.id.get("tv_sub"));
        tvSub.setVisibility(View.GONE);

        final TextView btnOk = (TextView) view.findViewById(resourceLoader.id.get("bt_ok"));
        final LinearLayout llPermList = (LinearLayout) view.findViewById(resourceLoader.id.get("ll_perm_list"));

        final View itemView = resourceLoader.inflateLayout(themedContext, "fassdk_alert_perm_item");
        final ImageView ivIcon = (ImageView) itemView.findViewById(resourceLoader.id.get("iv_icon"));
        final TextView tvTitle = (TextView) itemView.findViewById(resourceLoader.id.get("tv_title"));
        final TextView tvDesc = (TextView) itemView.findViewById(resourceLoader.id.get("tv_desc"));

        String title = null;
        String desc = null;
        int iconResId = 0;
        String strOptional = resourceLoader.getString("fassdk_perm_optional");

        // Only camera and storage get a row, and both are labelled optional here. Any other group
        // leaves title null, so the list stays empty, but OK still requests that group's
        // permissions.
        if ("GROUP_CAMERA_PERMISSION".equalsIgnoreCase(group)) {
            title = String.format(resourceLoader.getString("fassdk_perm_camera_title"), strOptional);
            desc = resourceLoader.getString("fassdk_perm_camera_necessity");
            iconResId = resourceLoader.drawable.get("fassdk_popup_camera");
        }  else if ("GROUP_STORAGE_PERMISSION".equalsIgnoreCase(group)) {
            title = String.format(resourceLoader.getString("fassdk_perm_storage_title"), strOptional);
            desc = resourceLoader.getString("fassdk_perm_storage_summary");
            iconResId = resourceLoader.drawable.get("fassdk_popup_gallery");
        }

        if (!TextUtils.isEmpty(title)) {
            ivIcon.setImageResource(iconResId);

            // A failed color lookup is logged, and the icon keeps its own colors.
            try {
                ivIcon.setColorFilter(ContextCompat.getColor(themedContext, resourceLoader.color.get("apps_theme_color")), android.graphics.PorterDuff.Mode.SRC_IN);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            tvTitle.setText(title);
            tvDesc.setText(desc);
            llPermList.addView(itemView);
        }

        /** 확인 버튼 클릭시, */
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests exactly this group's permissions; the answer returns through the
                // single-group branch of onRequestPermissionsResult.
                requestPermissionsFor(permissionChecker.getGroupPermissions(group));
                if (dialog != null) dialog.dismiss();
            }
        });

        builder.setView(view);
        // The dialog is not cancelable, so back and outside taps leave it open, and OK is the way
        // on.
        builder.setCancelable(false);
        dialog = builder.create();
        // The transparent window background lets the inflated layout draw its own frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Kept apart from dialog so that onDestroy can dismiss both; showSettingDialog recreates it on
     * every call.
     */
    SettingDialog settingDialog ;

    private void showSettingDialog(String group){
        if(settingDialog != null)
            settingDialog.dismiss();

        // Every exit (either button, or back) sends permanent=false and finishes. Only the right
        // button reports RESULT_OK, after it opens the app settings screen.
        settingDialog = new SettingDialog(themedContext, new SettingDialog.SettingDialogListener() {
            @Override
            public void onClickLeftBtn() {
                // PermissionChecker.doCheck hears the refusal from every way out; not as "for good",
                // or its callers open the app settings the user has just declined
                sendCheckedBroadcast(false);
                finishWithCode(RESULT_CANCELED);
            }

            @Override
            public void onClickRightBtn() {
                // 직접 설정 페이지로 이동 후 액티비티 종료
                CommonUtil.doOpenAppSetting(themedContext);
                // Opened here once: callers open it again on "for good"
                sendCheckedBroadcast(false);
                finishWithCode(RESULT_OK);
            }
        });

        settingDialog.create();
        // Back closes the dialog as its left button does
        settingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                sendCheckedBroadcast(false);
                finishWithCode(RESULT_CANCELED);
            }
        });


        String notiTitle;

        // Only camera and storage have a settings message; any other group shows an empty text.
        if("GROUP_CAMERA_PERMISSION".equalsIgnoreCase(group)){
            notiTitle = resourceLoader.getString("fassdk_perm_camera_setting");
        }else if("GROUP_STORAGE_PERMISSION".equalsIgnoreCase(group)){
            notiTitle = resourceLoader.getString("fassdk_perm_storage_setting");
        }else{
            notiTitle = "";
        }

        settingDialog.setText(notiTitle);
        settingDialog.setOKText(resourceLoader.getString("fassdk_btn_ok"));
        settingDialog.setButtonBorderVisible(false);
        // The width is set in pixels from dp after show(). Example: at density 2.0 it is 300 × 2.0
        // = 600 px, and at 3.0 it is 900 px.
        settingDialog.show();
        // The window wraps its content: with the empty message only the two half-width buttons
        // set its width and "Cancel" broke in two. It takes the 300dp its frame is drawn for.
        settingDialog.getWindow().setLayout((int) (300 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * 앱 이름 전달
     *
     * @return
     */
    private String getAppName() {
        // 3rd party 용일 경우, firstscreen 문구를 앱 이름으로 사용한다.
        String appName = FirstScreenSdkConfig.getInstance(themedContext).isSdkFor3rdParty() ?
                RManager.getText(themedContext, "fassdk_str_firstscreen") : ResourceLoader.createInstance(themedContext).getApplicationName();
        // Used only for the subtitle of the multi-group dialog; the overlay dialog takes its name
        // from LibraryConfig instead.
        return appName;
    }

    /**
     * 그룹 포함여부 체크
     *
     * @param group
     * @return
     */
    private boolean containsRequiredGroup(String group) {
        // Matches exact, case-sensitive names, unlike the equalsIgnoreCase checks elsewhere. Any
        // exception yields false.
        try {
            if (requiredGroups != null) {
                return requiredGroups.contains(group);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return false;
    }

    /**
     * 그룹 하나뿐인지 여부 반환
     *
     * @param group
     * @return
     */
    private boolean isOnlyRequiredGroup(String group) {
        try {
            if (requiredGroups != null) {
                // True only when the group is the sole entry; the weather deny button uses this to
                // tell whether anything else is left to request.
                return requiredGroups.size() == 1 && requiredGroups.contains(group);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return false;
    }

    /**
     * 권한 팝업 설정 완료 했음을 알리는 브로드캐스트
     */
    private void sendPermCheckBroadcast() {
        // Reports the whole pending list, which after a weather deny no longer includes the
        // weather permissions.
        String[] checkedArr = (String[]) pendingPermissions.toArray(new String[pendingPermissions.size()]);

        Intent intent = new Intent("ACTION_PERM_CHECK");
        intent.putExtra("INTENT_DATA_CHECKED", checkedArr);

        // firstscreen 날씨용 apk 가 아닐 경우에만 영구 거부 여부를 전달한다.
        if (!firstScreenWeatherApp) {
            // Permanent means shouldShowRationale stopped at a permission that is not granted and
            // shows no rationale. Example: [A granted, B refused with no rationale] gives true,
            // while an empty list gives false.
            boolean permanent = !shouldShowRationale(checkedArr);
            intent.putExtra("INTENT_DATA_PERMANENT", permanent);
        }

        CommonUtil.sendLocalBroadcast(themedContext, intent);
    }

    public static void startAcitvityForResult(Activity activity, int requestCode, String[] permGroups) {
        // Defaults lockMethod to 2, the same value onCreate falls back on.
        startAcitvityForResult(activity, requestCode, permGroups, 2);
    }

    public static void startActivity(Context context, Intent intent) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * 주어진 권한에 대한 권한설정 팝업창 열기
     *
     * @param context
     * @param requestCode
     * @param permGroup
     */
    public static void startActivityForResult(Activity context, int requestCode, String permGroup) {
        // A start failure is logged and swallowed, so the caller then gets no onActivityResult for
        // requestCode.
        try {
            Intent intent = new Intent(context, PermCheckActivity.class);
            intent.putExtra(PARAM_PERM_CHECK_GROUP, permGroup);
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 권한 설정 완료함을 알리는 브로드캐스트
     */
    private void sendCheckedBroadcast(boolean permanent) {
        // Same action as sendPermCheckBroadcast, with the given permanent flag. Used when the
        // user declines the weather-only dialog, and on every way out of single-group mode.
        Intent intent = new Intent("ACTION_PERM_CHECK");
        // Unlike sendPermCheckBroadcast, this method attaches the flag every time, also for the
        // weather-only app.
        intent.putExtra("INTENT_DATA_PERMANENT", permanent);
        String[] checkedArr = (String[]) pendingPermissions.toArray(new String[pendingPermissions.size()]);
        intent.putExtra("INTENT_DATA_CHECKED", checkedArr);
        CommonUtil.sendLocalBroadcast(themedContext, intent);
    }

    /**
     * row(line) 들을 추가함
     *
     * @param content
     */
    private void addPermissionItems(ViewGroup content, boolean weatherMandatory) {
        // A null container leaves the dialog without rows.
        if (content == null) {
            return;
        }

        // Clearing first makes a repeated call on the same container rebuild the rows instead of
        // appending to them.
        content.removeAllViews(); // 이전에 추가되어있던 뷰들 삭제

        for (int i = 0; i < requiredGroups.size(); i++) {
            // onCreate adds only groups that were ungranted at that time. So the skip below
            // applies to a group granted since then, never to weather, and only while location is
            // not agreed.
            String group = (String) requiredGroups.get(i);

            // 이미 허용된 그룹은 날씨 그룹이거나 위치 동의 상태가 아니면 건너뛴다.
            if (permissionChecker.isGrantedByGroup(group)
                    && !"GROUP_WEATHER_PERMISSION".equalsIgnoreCase(group)
                    && !screenPreference.isAgreeLocation()
            ) continue;

            View itemView = resourceLoader.inflateLayout(themedContext, "fassdk_alert_perm_item");
            ImageView ivIcon = (ImageView) itemView.findViewById(resourceLoader.id.get("iv_icon"));
            TextView tvTitle = (TextView) itemView.findViewById(resourceLoader.id.get("tv_title"));
            TextView tvDesc = (TextView) itemView.findViewById(resourceLoader.id.get("tv_desc"));

            // 필수, 선택 권한에 따라 표시해주는 문구가 달라져야 한다.
            String strMandatory = resourceLoader.getString("fassdk_perm_mandatory");
            String strOptional = resourceLoader.getString("fassdk_perm_optional");
            boolean isFirstScreenWeatherApp = FirstScreenSdkConfig.getInstance(themedContext).isFirstScreenWeatherApp();

            String title = null;
            String desc = null;
            int iconResId = 0;

            if ("GROUP_CAMERA_PERMISSION".equalsIgnoreCase(group)) {
                title = String.format(resourceLoader.getString("fassdk_perm_camera_title"), strMandatory);
                desc = resourceLoader.getString("fassdk_perm_camera_summary");
                iconResId = resourceLoader.drawable.get("fassdk_popup_camera");

            }else if ("GROUP_TODO_PERMISSION".equalsIgnoreCase(group)) {
                title = String.format(resourceLoader.getString("fassdk_perm_calendar_title"), strMandatory);
                desc = resourceLoader.getString("fassdk_perm_calendar_summary");
                iconResId = resourceLoader.drawable.get("fassdk_popup_calender");

            }else if ("GROUP_ALBUM_PERMISSION".equalsIgnoreCase(group)) {
                // Album and theme groups read as optional in the weather app and as mandatory
                // otherwise. Camera, calendar, lock screen and audio are always mandatory.
                title = String.format(resourceLoader.getString("fassdk_perm_storage_title"), isFirstScreenWeatherApp ? strOptional : strMandatory);
                desc = resourceLoader.getString("fassdk_perm_storage_summary");
                iconResId = resourceLoader.drawable.get("fassdk_popup_gallery");

            }else if ("GROUP_WEATHER_PERMISSION".equalsIgnoreCase(group)) {
                // showPermissionDialog passes weatherMandatory=false, so from that caller the
                // location row is always marked optional.
                title = String.format(resourceLoader.getString("fassdk_perm_location_title"), weatherMandatory ? strMandatory : strOptional);
                desc = resourceLoader.getString("fassdk_perm_location_summary");
                iconResId = resourceLoader.drawable.get("fassdk_popup_location");

            }else if ("GROUP_LOCK_SCREEN_PERMISSION".equalsIgnoreCase(group)) {
                // 잠금화면을 위한 시스템 오버레이 권한
                title = String.format(resourceLoader.getString("fassdk_permission_dialog_sub_2_v2"), strMandatory);
                desc = resourceLoader.getString("fassdk_permission_dialog_detail_2");
                iconResId = resourceLoader.drawable.get("fassdk_popup_app");
            }else if ("GROUP_AUDIO_PERMISSION".equalsIgnoreCase(group)) {
                title = String.format(resourceLoader.getString("fassdk_perm_audio_title"), strMandatory);
                desc = resourceLoader.getString("fassdk_perm_audio_summary");
                iconResId = resourceLoader.drawable.get("fassdk_popup_app_copy");
            } else if ("GROUP_THEME_PERMISSION".equalsIgnoreCase(group)) {
                title = String.format(resourceLoader.getString("fassdk_perm_storage_title"), isFirstScreenWeatherApp ? strOptional : strMandatory);
                desc = resourceLoader.getString("fassdk_perm_storage_summary2");
                iconResId = resourceLoader.drawable.get("fassdk_popup_gallery");
            }

            // An unknown group name gives no title and adds no row.
            if (!TextUtils.isEmpty(title)) {
                ivIcon.setImageResource(iconResId);

                try {
                    ivIcon.setColorFilter(ContextCompat.getColor(themedContext, resourceLoader.color.get("apps_theme_color")), android.graphics.PorterDuff.Mode.SRC_IN);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }

                tvTitle.setText(title);
                tvDesc.setText(desc);
                content.addView(itemView);
            }
        }
    }

    /**
     * 설명이 필요한 권한이 있는지 여부 반환
     *
     * @param permissions
     * @return
     */
    private boolean shouldShowRationale(String[] permissions) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The first permission that decides wins. One with a rationale returns true, one
                // not granted and without a rationale returns false, and granted ones are skipped.
                // Example: [A granted, B refused with no rationale, C with a rationale] returns
                // false at B.
                for (String permission : permissions) {
                    if (shouldShowRequestPermissionRationale(permission)) {
                        return true;
                    } else if (!permissionChecker.isGranted(permission)) { // 한번도 시스템 권한을 띄운적이 없는 경우.
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // Reached when every permission is granted, the array is empty, the SDK is below M, or the
        // loop threw. All of these count as needing a rationale, that is, not refused for good.
        return true;
    }

    /**
     * 권한 설정 안내 팝업창 노출
     */
    private void showPermissionDialog() {
        // An empty pendingPermissions skips the dialog and goes on to the overlay check.
        if (pendingPermissions != null && pendingPermissions.size() != 0) {
            if (dialog != null) dialog.dismiss();

            final View view = resourceLoader.inflateLayout(themedContext, "fassdk_alert_perm");
            AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
            String appName = getAppName();

            final TextView tvSub = (TextView) view.findViewById(resourceLoader.id.get("tv_sub"));
            // The lock-screen group switches the subtitle to the overlay-specific head text.
            if (containsRequiredGroup("GROUP_LOCK_SCREEN_PERMISSION")) {
                tvSub.setText(String.format(resourceLoader.getString("fassdk_permission_dialog_head_2"), appName) + " " + resourceLoader.getString("fassdk_permission_dialog_head_3"));
            } else {
                tvSub.setText(String.format(resourceLoader.getString("fassdk_perm_dialog_sub"), appName));
            }

            final TextView tvSub2 = (TextView) view.findViewById(resourceLoader.id.get("tv_sub_2"));
            final TextView btnCancel = (TextView) view.findViewById(resourceLoader.id.get("bt_cancel"));
            final TextView btnOk = (TextView) view.findViewById(resourceLoader.id.get("bt_ok"));

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreement is stored before the request, so it holds even if the user then
                    // refuses the system prompt.
                    if (containsRequiredGroup("GROUP_WEATHER_PERMISSION")) {
                        // 날씨 제공을 위해 위치 정보 제공에 동의했음
                        screenPreference.setAgreeLocation(true);
                    }

                    // 시스템 권한 요청
                    requestPermissionsFor((String[]) pendingPermissions.toArray(new String[pendingPermissions.size()]));

                    FirebaseAnalyticsHelper.getInstance(themedContext).writeLog("CLICK_PERMISSION_DIALOG_OK");

                    if (dialog != null) dialog.dismiss();
                }
            });

            // A weather group turns the dialog into agree/deny. It adds a divider, a visible deny
            // button, a recolored OK and the optional subtitle in place of tvSub, and counts one
            // more weather notice.
            if (containsRequiredGroup("GROUP_WEATHER_PERMISSION")) {
                view.findViewById(resourceLoader.id.get("ll_divider")).setVisibility(View.VISIBLE);
                view.findViewById(resourceLoader.id.get("ll_btn")).setBackground(new ColorDrawable(Color.TRANSPARENT));
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 필수권한이 날씨 권한밖에 없다면 창 닫기
                        screenPreference.setAgreeLocation(false);

                        // With weather as the only group, deny ends the flow with permanent=false.
                        // Otherwise the weather permissions leave pendingPermissions, which also
                        // changes what later broadcasts report, and the rest are requested.
                        if (isOnlyRequiredGroup("GROUP_WEATHER_PERMISSION")) {
                            sendCheckedBroadcast(false);
                            finishWithCode(RESULT_CANCELED);
                        } else {
                            String[] weatherPerms = permissionChecker.getGroupPermissions("GROUP_WEATHER_PERMISSION");
                            if (weatherPerms != null) {
                                for (String perm : weatherPerms) pendingPermissions.remove(perm);
                            }
                            requestPermissionsFor((String[]) pendingPermissions.toArray(new String[pendingPermissions.size()]));
                        }

                        FirebaseAnalyticsHelper.getInstance(themedContext).writeLog("CLICK_PERMISSION_DIALOG_DENY");

                        if (dialog != null) dialog.dismiss();
                    }
                });

                btnCancel.setText(resourceLoader.getString("fassdk_str_deny"));
                btnOk.setText(resourceLoader.getString("fassdk_str_agree"));
                btnOk.setTextColor(themedContext.getResources().getColor(resourceLoader.color.get("apps_theme_color")));

                tvSub.setVisibility(View.GONE);
                tvSub2.setVisibility(View.VISIBLE);
                tvSub2.setText(resourceLoader.getString("fassdk_perm_dialog_sub_optional"));

                // 날씨 권한 노출 횟수 증가
                screenPreference.addNotifyWeatherCnt();
            }

            LinearLayout llPermList = (LinearLayout) view.findViewById(resourceLoader.id.get("ll_perm_list"));
            // Rows come from requiredGroups, while the buttons act on pendingPermissions.
            addPermissionItems(llPermList, false);

            builder.setView(view);
            // Not cancelable, so the flow moves on only through OK or, when weather is present,
            // through deny.
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } else {
            // 오버레이 시스템 권한
            checkOverlayPermission();
        }
    }

    /**
     * 시스템 오버레이 권한 설정을 위한 안내 팝업창 노출
     */
    private void showSystemOverlayDialog() {
        if (dialog != null) dialog.dismiss();

        final View view = resourceLoader.inflateLayout(themedContext, "fassdk_alert_systemoverlay");
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);

        /** 앱 이름으로 text 변경 */
        TextView tvSub1 = (TextView) view.findViewById(resourceLoader.id.get("tv_sub"));

        // 시스템 오버레이 권한 사용이유 문구에 앱 이름 적용 (HTML)
        String msg = String.format(resourceLoader.getString("fassdk_system_overlay_popup_contents"), LibraryConfig.getApplicationName(themedContext));

        // The fromHtml overload with flags exists from API 24; older releases use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= 24) {
            tvSub1.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvSub1.setText(Html.fromHtml(msg));
        }

        final FirebaseAnalyticsHelper firebaseHelper = FirebaseAnalyticsHelper.getInstance(themedContext);
        firebaseHelper.writeLog("SYSTEM_OVERLAY_POPUP");

        View btnOk = view.findViewById(resourceLoader.id.get("bt_ok"));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseHelper.writeLog("SYSTEM_OVERLAY_POPUP_NEXT");
                // The settings activity reports back to onActivityResult under REQ_SYSTEM_OVERLAY,
                // which then finishes with the overlay state.
                SystemOverlayPermActivity2.startActivityForResult(PermCheckActivity.this, 3, REQ_SYSTEM_OVERLAY);

                // 시스템 설정 권한창으로 이동하면서 상태 메시지 처리를 위해 다이얼로그 지운다.
                if (dialog != null) dialog.dismiss();
            }
        });

        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();

        LinearLayout ll_view = (LinearLayout) resourceLoader.findViewById(view, "ll_view");
        AnimationHelper2 animation = null;

        // Above API 29 the guide animation plays in ll_view and stops when the dialog is
        // dismissed. On older releases that container is hidden.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) { // 안드로이드 11 이상
            animation = AnimationHelper2.getInstance(this);
            animation.setContainerView(ll_view);
            animation.startAnimation();

            final AnimationHelper2 finalAnimation = animation;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finalAnimation.stopAnimation();
                }
            });
        } else {
            ll_view.setVisibility(View.GONE); // 다이얼로그만 표시
        }

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * A start failure is logged and swallowed, so the caller then gets no result.
     */
    public static void startAcitvityForResult(Activity context, int requestCode, String[] permGroups, int lockMethod) {
        try {
            Intent intent = new Intent(context, PermCheckActivity.class);
            intent.putExtra(PARAM_PERM_GROUPS, permGroups);
            intent.putExtra(PARAM_LOCK_METHOD, lockMethod);

            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("PermCheckActivity", "onActivityResult : " + requestCode);

        // The result code from the settings activity is not used; the overlay permission is
        // checked again instead.
        if (requestCode == REQ_SYSTEM_OVERLAY) {
            // 시스템 오버레이 설정 여부 반환
            finishWithCode(permissionChecker.isSetOverlayPermission() ? RESULT_OK : RESULT_CANCELED);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before any content exists. No content view is ever set,
        // so only the dialogs show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // In this class the database is used only to choose the dark or light theme.
        database = AppDatabase.getDatabase(this);
        resourceLoader = ResourceLoader.createInstance(this);
        permissionChecker = new PermissionChecker(this);
        screenPreference = ScreenPreference.getInstance(this);
        firstScreenWeatherApp = FirstScreenSdkConfig.getInstance(this).isFirstScreenWeatherApp();

        // 호출시 전달된 잠금 방식
        lockMethod = getIntent().getIntExtra(PARAM_LOCK_METHOD, 2);

        int themeId = database.isDarkTheme() ? resourceLoader.style.get("FirstScreenTheme.DarkMode") : resourceLoader.style.get("FirstScreenTheme.LightMode");
        // Every dialog here is built on themedContext, so the style chosen above applies to all of
        // them.
        themedContext = new ContextThemeWrapper(this, themeId);

        // 단일 권한만 체크할 경우
        permGroup = getIntent().getStringExtra(PARAM_PERM_CHECK_GROUP);

        if (!TextUtils.isEmpty(permGroup)) {
            singleGroupMode = true;
            showGroupPermissionDialog(permGroup);
        } else {
            // 처리해야할 권한 목록 생성
            String[] requestedGroups = getIntent().getStringArrayExtra(PARAM_PERM_GROUPS);

            if (requestedGroups != null) {
                for (String requestedGroup : requestedGroups) {
                    // Groups that are already granted are dropped up front, and duplicates in the
                    // input are ignored, both as groups and as permissions. Example: the same
                    // group passed twice gives one entry and one copy of each permission.
                    if (!permissionChecker.isGrantedByGroup(requestedGroup)) {
                        if (!requiredGroups.contains(requestedGroup)) {
                            requiredGroups.add(requestedGroup);
                        }

                        String[] permissions = permissionChecker.getGroupPermissions(requestedGroup);

                        if (permissions != null) {
                            for (String perm : permissions) {
                                if (!pendingPermissions.contains(perm)) {
                                    pendingPermissions.add(perm);
                                }
                            }
                        }
                    }
                }

                // The weather group is appended only when the caller allows it (default true), it
                // is not already listed, PermissionChecker reports it as needed, and the
                // preference still wants a notice. The check sits inside the null check, so a
                // missing group list never adds it.
                boolean isWithWeatherPermission = getIntent().getBooleanExtra(PARAM_WITH_WEATHERPERMISSION, true);

                if (isWithWeatherPermission
                        && !requiredGroups.contains("GROUP_WEATHER_PERMISSION") // 날씨 권한 체크 필요 여부
                        && permissionChecker.needToWeatherPermission()
                        && screenPreference.needNotifyWeather()
                ) {
                    requiredGroups.add("GROUP_WEATHER_PERMISSION");
                    String[] permissions = permissionChecker.getGroupPermissions("GROUP_WEATHER_PERMISSION");

                    if (permissions != null) {
                        for (String perm : permissions) {
                            if (!pendingPermissions.contains(perm)) {
                                pendingPermissions.add(perm);
                            }
                        }
                    }
                }
            }

            // Shows the dialog, or goes straight to the overlay check when pendingPermissions is
            // empty.
            showPermissionDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (dialog != null) {
            // Dismissing here leaves no dialog window attached to the destroyed activity.
            dialog.dismiss();
        }

        if(settingDialog != null) {
            settingDialog.dismiss();
        }

        // Stops the shared animation instance even when no overlay dialog ran.
        AnimationHelper2.getInstance(this).stopAnimation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.e("PermCheckActivity", "onRequestPermissionsResult : " + requestCode);

        // In single-group mode the answer is stored in ConfigManager, where
        // showGroupPermissionDialog looks up the status and count the next time.
        if (singleGroupMode) {
            /** 단일 권한 설정일 경우, 설정여부만 체크하면 됨 */
            boolean granted = permissionChecker.isGrantedByGroup(permGroup);

            // 권한 체크 설정값 세팅해준다.
            ConfigManager.getInstance(themedContext).setCheckedPermissionGroup(permGroup, granted);
            // PermissionChecker.doCheck waits for this broadcast in single-group mode too; a refusal
            // without a rationale right after the prompt is for good
            sendCheckedBroadcast(!granted && !shouldShowRationale(permissionChecker.getGroupPermissions(permGroup)));

            // The result code reflects only the group's grant state.
            finishWithCode(granted ? RESULT_OK : RESULT_CANCELED);

        } else {
            /** permission 별 영구 거부 상태를 저장한다.*/
            if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0) {
                // permissions and grantResults are read by the same index. Each refused permission
                // that shows no rationale right after the prompt is recorded as permanently
                // denied. Empty arrays, as after an interrupted request, record nothing, and the
                // flow still goes on to the overlay check.
                for (int i = 0; i < grantResults.length; i++) {
                    // 거부된 경우, '다시 묻지 않음' 상태 등록
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED &&
                            !shouldShowRationale(new String[]{permissions[i]})) {
                        screenPreference.setDeniedPermissionPermanent(permissions[i]);
                    }
                }
            }

            /** 시스템 권한 설정중일 경우, 모두 허용 됐는지 체크 */
            checkOverlayPermission();
        }
    }
}
