/*
 * Maps permission group names to Android permissions and checks whether they are granted or
 * declared in the manifest. The contents categories selected in ConfigManager decide which groups
 * are still needed. doCheck either answers at once, or registers a one-shot local broadcast
 * receiver and then starts PermCheckActivity; that activity's broadcast leads to a fresh grant
 * check before the callback. Permanent denials are read from ScreenPreference, not from the
 * system.
 */
package app.firstscreen;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.util.CommonUtil;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.ScreenPreference;

import java.util.ArrayList;

/**
 * Runtime permissions by group ("GROUP_WEATHER_PERMISSION", ...). doCheck asks through
 * PermCheckActivity and waits for its "ACTION_PERM_CHECK" local broadcast.
 */
public class PermissionChecker {
    public static final String GROUP_CAMERA = "GROUP_CAMERA_PERMISSION";
    public static final String GROUP_TODO = "GROUP_TODO_PERMISSION";
    public static final String GROUP_ALBUM = "GROUP_ALBUM_PERMISSION";
    public static final String GROUP_WEATHER = "GROUP_WEATHER_PERMISSION";
    public static final String GROUP_LOCK_SCREEN = "GROUP_LOCK_SCREEN_PERMISSION";
    public static final String GROUP_AUDIO = "GROUP_AUDIO_PERMISSION";
    public static final String GROUP_THEME = "GROUP_THEME_PERMISSION";
    public static final String GROUP_STORAGE = "GROUP_STORAGE_PERMISSION";
    /** PermCheckActivity, started by name (its extras are PARAM_PERM_CHECK_GROUP / PARAM_PERM_GROUPS). */
    private static final String PERM_CHECK_ACTIVITY = "com.lantatix.fineadscreensdk.activity.PermCheckActivity";

    /**
     * Used for every grant, package and preference lookup; doCheck also takes the application
     * context from it and checks whether it is an Activity.
     */
    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    public String[] getGroupPermissions(String group) {
        // Storage depends on the API level: API 33 and up uses READ_MEDIA_IMAGES, older levels
        // READ_EXTERNAL_STORAGE. The album, theme and storage groups all share it.
        String storage = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Names compare ignoring case. An unknown or null group falls through to an empty array,
        // which isGranted counts as granted.
        if (GROUP_CAMERA.equalsIgnoreCase(group)) return new String[]{Manifest.permission.CAMERA};
        if (GROUP_TODO.equalsIgnoreCase(group)) return new String[]{Manifest.permission.READ_CALENDAR};
        if (GROUP_WEATHER.equalsIgnoreCase(group)) return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (GROUP_LOCK_SCREEN.equalsIgnoreCase(group)) return new String[]{Manifest.permission.READ_PHONE_STATE};
        if (GROUP_AUDIO.equalsIgnoreCase(group)) return new String[]{Manifest.permission.RECORD_AUDIO};
        if (GROUP_ALBUM.equalsIgnoreCase(group) || GROUP_THEME.equalsIgnoreCase(group) || GROUP_STORAGE.equalsIgnoreCase(group)) return new String[]{storage};
        return new String[0];
    }

    /** The group a contents category needs, or "" when it needs none. */
    public String getPermGroupByCategory(String category) {
        if ("weather".equalsIgnoreCase(category)) return GROUP_WEATHER;
        if ("todo".equalsIgnoreCase(category)) return GROUP_TODO;
        if ("album".equalsIgnoreCase(category)) return GROUP_ALBUM;
        return "";
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isGranted(String[] permissions) {
        // Stops at the first missing permission; an empty array yields true.
        for (String permission : permissions) {
            if (!isGranted(permission)) return false;
        }
        return true;
    }

    public boolean isGrantedByGroup(String group) {
        return isGranted(getGroupPermissions(group));
    }

    /** 1 granted, 2 denied with "never ask again", 0 not decided. */
    public int permCheckStatus(String group) {
        // A granted group returns 1 before the stored denial flag is read, so a group granted
        // after a permanent denial still reports 1.
        if (isGrantedByGroup(group)) return 1;
        return ScreenPreference.getInstance(context).isDeniedPermissionPermanentByGroup(group) ? 2 : 0;
    }

    public boolean isDefinedPermission(String permission) {
        try {
            // Reads this app's own requested-permission list; any exception is logged and the
            // method returns false.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (p.equals(permission)) return true;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    public boolean isSetOverlayPermission() {
        // Below Android M, drawing overlays needs no runtime grant, so it counts as set.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public boolean isLockScreenPermGranted() {
        return isGrantedByGroup(GROUP_LOCK_SCREEN);
    }

    public boolean isStoragePermissionGrant() {
        return isGrantedByGroup(GROUP_STORAGE);
    }

    /** Location is needed when the weather contents is selected and not yet allowed. */
    public boolean needToWeatherPermission() {
        // True only when the selected categories contain "weather" and the location group is not
        // fully granted.
        return ConfigManager.getInstance(context).getSelectedContentsCategory().contains("weather") && !isGrantedByGroup(GROUP_WEATHER);
    }

    /** Groups still to ask for: those of the selected contents, plus the lock-screen group if asked. */
    public String[] getNeedToCheckPerms(boolean withLockScreen) {
        // Groups are gathered in category order. A group that two categories share is added once,
        // and granted groups are left out.
        ArrayList<String> groups = new ArrayList<>();
        for (String category : ConfigManager.getInstance(context).getSelectedContentsCategory()) {
            String group = getPermGroupByCategory(category);
            if (!TextUtils.isEmpty(group) && !groups.contains(group) && !isGrantedByGroup(group)) groups.add(group);
        }
        // The lock-screen group comes last. For example, with weather selected, location and phone
        // state missing, and withLockScreen true, the result is [GROUP_WEATHER,
        // GROUP_LOCK_SCREEN].
        if (withLockScreen && !isLockScreenPermGranted()) groups.add(GROUP_LOCK_SCREEN);
        return groups.toArray(new String[0]);
    }

    public void requestStoragePermission(Activity activity, int requestCode) {
        // The outcome returns through the calling activity's onActivityResult with requestCode,
        // not through the broadcast that doCheck waits for.
        activity.startActivityForResult(new Intent().setClassName(activity, PERM_CHECK_ACTIVITY)
                .putExtra("PARAM_PERM_CHECK_GROUP", GROUP_STORAGE), requestCode);
    }

    public void doCheck(String group, PermissionCallback callback) {
        // The single-group form always passes showNeverAsk true, so PermCheckActivity opens even
        // after a permanent denial.
        doCheck(new String[]{group}, true, callback);
    }

    /**
     * Reports at once when every group is granted (or, with showNeverAsk false, when one was denied
     * for good); otherwise opens PermCheckActivity and reports when it has asked.
     */
    public void doCheck(final String[] groups, boolean showNeverAsk, final PermissionCallback callback) {
        if (allGranted(groups)) {
            callback.onPermissionGranted();
            return;
        }
        if (!showNeverAsk) {
            for (String group : groups) {
                if (permCheckStatus(group) == 2) {
                    callback.onPermissionDenied(true);
                    return;
                }
            }
        }
        // Registration and unregistration use this same application context. The receiver is
        // registered before the activity starts, so the broadcast cannot arrive unheard.
        final Context app = context.getApplicationContext();
        CommonUtil.registerLocalBroadcast(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Unregisters on the first broadcast, so the callback fires only once. The grant
                // state is then read again; the broadcast supplies only the permanent-denial flag.
                CommonUtil.unregisterLocalBroadcast(app, this);
                if (allGranted(groups)) callback.onPermissionGranted();
                else callback.onPermissionDenied(intent.getBooleanExtra("INTENT_DATA_PERMANENT", false));
            }
        }, "ACTION_PERM_CHECK");
        Intent intent = new Intent().setClassName(context, PERM_CHECK_ACTIVITY);
        // One group travels as PARAM_PERM_CHECK_GROUP, several as the PARAM_PERM_GROUPS array.
        if (groups.length == 1) intent.putExtra("PARAM_PERM_CHECK_GROUP", groups[0]);
        else intent.putExtra("PARAM_PERM_GROUPS", groups);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private boolean allGranted(String[] groups) {
        // An empty array counts as all granted, so doCheck with no groups reports
        // onPermissionGranted at once.
        for (String group : groups) {
            if (!isGrantedByGroup(group)) return false;
        }
        return true;
    }
}
