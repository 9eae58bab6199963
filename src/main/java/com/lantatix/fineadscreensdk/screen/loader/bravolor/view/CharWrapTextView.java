package com.lantatix.fineadscreensdk.screen.loader.bravolor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that wraps text at the character where a line is full instead of between words: spaces
 * become no-break spaces, so the line breaker finds no word boundary to move whole words to.
 */
public class CharWrapTextView extends AppCompatTextView {

    public CharWrapTextView(Context context) {
        super(context);
    }

    public CharWrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text == null ? null : text.toString().replace(" ", "\u00A0"), type);
    }
}
