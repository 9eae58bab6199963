/* Stand-in for Kakao AdFit SDK internals (not served): only the members the project calls. */
package com.kakao.adfit.viewable;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public final class DeviceUtils {
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static boolean isLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }
}
