/*
 * Counts visits in a private preferences file and, on exactly the fifth visit, shows a rating
 * dialog. Its OK button opens the store app's page, or the web store page when that fails.
 */
package app.firstscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

/** Asks once, on the EVALUATE_VISIT-th visit of the settings, to rate the app in the store. */
public class EvaluationHelper {
    static final int EVALUATE_VISIT = 5;

    public static void doEvluateCheck(final Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences("fassdk_evaluation", Activity.MODE_PRIVATE);
        // The counter keeps rising after 5, so the != check shows the dialog only once: visits 4
        // returns, 5 shows the dialog, and 6 and later return.
        int visits = pref.getInt("visits", 0) + 1;
        pref.edit().putInt("visits", visits).apply();
        if (visits != EVALUATE_VISIT) return;
        try {
            new AlertDialog.Builder(activity)
                    .setMessage(RManager.getText(activity, "fassdk_evaluate_message"))
                    .setPositiveButton(RManager.getText(activity, "fassdk_evaluate_ok"), (dialog, which) -> {
                        // The market: scheme needs an app that handles it; when startActivity
                        // throws, the https store address is opened instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } catch (Exception e) {
            // A failure to build or show the dialog is only logged; the visit has already been
            // counted.
            LogUtil.printStackTrace(e);
        }
    }
}
