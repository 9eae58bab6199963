/*
 * Centres one text and lets the support library autosize it uniformly between 12 and 400 sp in 2
 * sp steps, so the text grows or shrinks to fill whatever size the view is given.
 */
package com.ralvarel.english.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * Shows one text as large as the view allows, centred (full-screen text).
 */
public class FullScreenView extends AppCompatTextView {

    public FullScreenView(Context context) {
        // Passes null attributes so both constructors share the gravity and autosize setup.
        this(context, null);
    }

    public FullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 12, 400, 2, TypedValue.COMPLEX_UNIT_SP);
    }

    public void setText(String text) {
        super.setText(text);
    }
}
