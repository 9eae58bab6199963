/*
 * Stateless static helpers that share no fields. The locale helpers read either the JVM default
 * locale or the resources' configuration. The other helpers set system settings, window types and
 * the status bar, and register and send local broadcasts through LocalBroadcastManager inside the
 * app's process. A receiver gets only the broadcasts sent after registerLocalBroadcast and before
 * unregisterLocalBroadcast, which must be given the same receiver object.
 */
package com.lantatix.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;

/** Locale, system-setting, window and local-broadcast helpers. */
public class CommonUtil {

    public static boolean isKoreanLocale() {
        // Only the language is compared, so ko_KR and ko_US both count as Korean.
        return "ko".equals(Locale.getDefault().getLanguage());
    }

    public static Locale getLocale(Context context) {
        // Reads the first locale of the resources' configuration, which can differ from
        // Locale.getDefault(); Configuration.getLocales needs API 24.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static String getCountryCode() {
        return getCountryCode(Locale.getDefault());
    }

    public static String getCountryCode(Locale locale) {
        // Locale.getCountry returns an empty string when the locale has no country.
        return locale.getCountry();
    }

    public static String getLanguageCode(Locale locale) {
        return locale.getLanguage();
    }

    public static boolean isPowerSaveMode(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // If no PowerManager is available, the device is treated as not in power save mode.
        return pm != null && pm.isPowerSaveMode();
    }

    /** Opens this app's page in the system settings. */
    public static void doOpenAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets a non-Activity context, such as a service, start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int getSystemOverlayWindowType(Context context) {
        // From API 26, overlay windows must use TYPE_APPLICATION_OVERLAY, and apps can no longer
        // add TYPE_PHONE windows; older versions keep TYPE_PHONE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // The window draws the status bar colour only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // set.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setHtmlString(TextView textView, String html) {
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }

    /** Network requests of this process go out with the WebView's user agent. */
    public static void setWebviewUserAgent(Context context) {
        // This sets a JVM-wide system property, so it affects every HttpURLConnection request in
        // the process that sets no User-Agent of its own.
        System.setProperty("http.agent", WebSettings.getDefaultUserAgent(context));
    }

    public static void registerLocalBroadcast(Context context, BroadcastReceiver receiver, String... actions) {
        // With no actions given, the filter matches nothing, so the receiver never fires.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterLocalBroadcast(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void sendLocalBroadcast(Context context, String action) {
        sendLocalBroadcast(context, new Intent(action));
    }

    public static void sendLocalBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
