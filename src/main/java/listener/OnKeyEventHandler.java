package listener;

import android.view.KeyEvent;

/**
 * Receives the key events that reach a KeyEventFrameLayout (the overlay window gets them instead of the activity).
 */
public interface OnKeyEventHandler {
    void onKeyEvent(KeyEvent event);
}
