/*
 * Shows a system clear icon as the end compound drawable whenever the text is nonempty and removes
 * it when the text is empty. A finger lift within the icon's width of the right padding edge
 * clears the text, which through the watcher also removes the icon.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Search field with a clear button at its end while it holds text.
 */
public class ClearbleEditTextView extends AppCompatEditText {

    private Drawable clear;

    public ClearbleEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bounds are set once because setCompoundDrawables uses the bounds already on the
        // drawable.
        clear = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setCompoundDrawables(null, null, s.length() > 0 ? clear : null, null);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the end drawable, so the check applies only while the icon shows; the hit
        // area spans the full height. Example: width 600, padding 20 and icon 48 clear on a lift
        // at x ≥ 532.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
