/*
 * Keeps a static handle on the shown spinner screen so a static call can close it, and a static
 * flag so that a close arriving before onCreate still takes effect. startActivity clears the flag,
 * stopActivity sets it and finishes any current screen, and onCreate checks the flag before
 * building a centred ProgressBar in code.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A see-through screen with a spinner while ScreenSyncManager waits for the linker app's answer.
 * stopActivity closes it, also when it is asked before the screen has come up.
 */
public class ScreenProgressBarActivity extends Activity {
    private static ScreenProgressBarActivity current;
    private static boolean stopRequested;

    public static void startActivity(Context context) {
        // Reset first, so a stop left over from an earlier round does not close this new screen at
        // once.
        stopRequested = false;
        Intent intent = new Intent(context, ScreenProgressBarActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void stopActivity(Context context) {
        stopRequested = true;
        if (current != null) current.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stop that came between startActivity and here finishes the screen before it is
        // registered or given any content.
        if (stopRequested) {
            finish();
            return;
        }
        current = this;
        FrameLayout root = new FrameLayout(this);
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only while it still points here, so a newer screen's handle survives
        // this one's late destroy.
        if (current == this) current = null;
        super.onDestroy();
    }
}
