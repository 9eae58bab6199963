/*
 * Reads the appNotice array from the stored server config each time it is asked, picks a notice by
 * type and skips ids kept in a preference string set. showPopup marks the notice done before the
 * dialog appears, so it counts as shown even if the dialog is closed at once. A button action
 * opens a URL, or the app's market page for "update". The listener hears doUpdate for that action
 * and onClose whenever the dialog is dismissed.
 */
package com.lantatix.fineadscreensdk.notice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.notice.FineNoticeManager;
import com.lantatix.notice.data.AppNotice;
import com.lantatix.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * App notices of the server config (key "appNotice", a list of AppNotice). Type 0 is a text popup
 * shown by FineCommonActivity, type 1 an image shown by AppNoticeActivity. A notice is shown once:
 * completeAppNotice remembers its id.
 */
public class AppNoticeManager {
    private static final String TAG = "AppNoticeManager";
    private static AppNoticeManager instance;
    private final Context context;
    private final SharedPreferences prefs;

    public static synchronized AppNoticeManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // a new Application (tests) gets a new manager
        if (instance == null || instance.context != app) instance = new AppNoticeManager(app);
        return instance;
    }

    private AppNoticeManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("app_notice", Context.MODE_PRIVATE);
    }

    public String getTAG() {
        return TAG;
    }

    /** The first notice of this type not shown yet, or null. */
    public AppNotice getAppNotice(int type) {
        // Any parse error returns null, the same as having no notice.
        try {
            String config = ConfigManager.getInstance(context).getServerConfig();
            if (TextUtils.isEmpty(config)) return null;
            // optJSONArray gives null when the key is missing; the loop condition checks for that
            // before each step.
            JSONArray list = new JSONObject(config).optJSONArray("appNotice");
            Set<String> done = prefs.getStringSet("completed", new HashSet<String>());
            for (int i = 0; list != null && i < list.length(); i++) {
                AppNotice notice = new AppNotice(list.getJSONObject(i));
                // The first match in server order wins: with type-1 ids a then b, and a already
                // done, b is returned.
                if (notice.type == type && !done.contains(notice.id)) return notice;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    /** An image notice is waiting for AppNoticeActivity. */
    public boolean hasNoticePopup() {
        AppNotice notice = getAppNotice(1);
        // A type-1 notice with no image URL is not a popup, though getAppNotice(1) still returns
        // it.
        return notice != null && !TextUtils.isEmpty(notice.values.imgUrl);
    }

    public void completeAppNotice(AppNotice notice) {
        // Copied because the set returned by getStringSet must not be changed in place.
        Set<String> done = new HashSet<>(prefs.getStringSet("completed", new HashSet<String>()));
        done.add(notice.id);
        prefs.edit().putStringSet("completed", done).apply();
    }

    /** Opens the notice's URL, or the app's store page for "update". */
    public void handleClickAction(String action) {
        if (TextUtils.isEmpty(action)) return;
        try {
            String url = "update".equalsIgnoreCase(action)
                    ? "market://details?id=" + context.getPackageName() : action;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because context is the application context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /** Shows the waiting notice of this type; null when there is none. */
    public AlertDialog showPopup(Activity activity, int type, final FineNoticeManager.UpdateViewCloseListener listener) {
        final AppNotice notice = getAppNotice(type);
        if (notice == null) return null;
        // Marked before the dialog is built, so the same notice is not offered again on the next
        // check.
        completeAppNotice(notice);
        ResourceLoader loader = ResourceLoader.createInstance(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(notice.values.title)
                .setMessage(notice.values.message)
                .setNegativeButton(loader.getString("fassdk_str_close"), null);
        // The OK button appears only when the notice has an action.
        if (!TextUtils.isEmpty(notice.values.getAction())) {
            builder.setPositiveButton(loader.getString("fassdk_btn_ok"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleClickAction(notice.values.getAction());
                    // doUpdate runs only for the update action, after the store page was opened.
                    // onClose still follows when the dialog dismisses.
                    if (listener != null && "update".equalsIgnoreCase(notice.values.getAction())) listener.doUpdate();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs however the dialog closes, by either button or by back.
                if (listener != null) listener.onClose();
            }
        });
        dialog.show();
        return dialog;
    }
}
