package widget;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
    /** A toast to show (call show() on it). */
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
