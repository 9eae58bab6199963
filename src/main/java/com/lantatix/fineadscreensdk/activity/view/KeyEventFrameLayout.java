package com.lantatix.fineadscreensdk.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import listener.OnKeyEventHandler;

/**
 * Root of the lock-screen layouts: hands every key event to its handler, so a view added to the WindowManager
 * (system overlay) still reacts to BACK.
 */
public class KeyEventFrameLayout extends FrameLayout {
    private OnKeyEventHandler onKeyEventHandler;

    public KeyEventFrameLayout(Context context) {
        super(context);
    }

    public KeyEventFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyEventFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyEventHandler(OnKeyEventHandler handler) {
        this.onKeyEventHandler = handler;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (onKeyEventHandler != null) {
            onKeyEventHandler.onKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }
}
