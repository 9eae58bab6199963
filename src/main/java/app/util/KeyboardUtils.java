/*
 * Registers one global-layout watcher per listener on an activity's root view and reports only
 * changes between keyboard shown and hidden, not every layout pass. A static map ties each
 * listener to its watcher, so the listener object is also the handle for removing it. The two
 * static helpers toggle or hide the keyboard through the input method service.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Map;

/** Watches whether the soft keyboard is shown (the visible window shrinks by more than 15%) and hides it. */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface KeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private static final Map<KeyboardToggleListener, KeyboardUtils> listeners = new HashMap<>();
    private final View root;
    private final KeyboardToggleListener callback;
    /**
     * Null until the first layout, so the first pass always reports the state.
     */
    private Boolean visible;

    private KeyboardUtils(Activity activity, KeyboardToggleListener listener) {
        root = activity.getWindow().getDecorView().getRootView();
        callback = listener;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        int height = root.getHeight();
        // Example: with a root 2000 px tall and a visible frame of 1500 px, 500 > 300, so the
        // keyboard counts as shown; a root of height 0 counts as hidden.
        boolean shown = height > 0 && height - r.height() > height * 0.15f;
        if (visible == null || visible != shown) {
            visible = shown;
            callback.onToggleSoftKeyboard(shown);
        }
    }

    public static void addKeyboardToggleListener(Activity activity, KeyboardToggleListener listener) {
        // Removing first keeps a re-added listener from leaving its old watcher attached.
        removeKeyboardToggleListener(listener);
        listeners.put(listener, new KeyboardUtils(activity, listener));
    }

    public static void removeKeyboardToggleListener(KeyboardToggleListener listener) {
        KeyboardUtils k = listeners.remove(listener);
        if (k != null) k.root.getViewTreeObserver().removeOnGlobalLayoutListener(k);
    }

    public static void removeAllKeyboardToggleListeners() {
        for (KeyboardUtils k : listeners.values()) k.root.getViewTreeObserver().removeOnGlobalLayoutListener(k);
        // Cleared after the loop, because removing entries while iterating values() would fail.
        listeners.clear();
    }

    public static void toggleKeyboardVisibility(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void forceCloseKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
