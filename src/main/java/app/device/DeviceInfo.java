package app.device;

import android.content.Context;
import android.os.Build;

/** Facts about the device the app runs on. */
public class DeviceInfo {
    private static DeviceInfo instance;

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) instance = new DeviceInfo();
        return instance;
    }

    /** Build.DEVICE, the device's code name. */
    public String getDevice() {
        return Build.DEVICE;
    }

    /** Display density (DisplayMetrics.density); FineSDKLockView pads its lock window by it. */
    public final float screen_density = android.content.res.Resources.getSystem().getDisplayMetrics().density;

    /** Whether the device draws an on-screen navigation bar (no hardware back key). */
    public static boolean hasSoftNavigationBar(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) return context.getResources().getBoolean(id);
        return !android.view.KeyCharacterMap.deviceHasKey(android.view.KeyEvent.KEYCODE_BACK);
    }

    /** The whole display in portrait (width <= height), system bars included. */
    public static android.graphics.Point getRealPortraitScreenSize(Context context) {
        android.view.WindowManager wm = (android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.graphics.Rect b = wm.getMaximumWindowMetrics().getBounds();
        return new android.graphics.Point(Math.min(b.width(), b.height()), Math.max(b.width(), b.height()));
    }
}
