/*
 * Shows a toast through the application context, short by default, so any context can be passed.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /** @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1) */
    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
