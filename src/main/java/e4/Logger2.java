package e4;

import android.util.Log;

/**
 * Log of the contents hub.
 */
public class Logger2 {
    public static void printStackTrace(Exception e) {
        Log.w("CHub", e);
    }
}
