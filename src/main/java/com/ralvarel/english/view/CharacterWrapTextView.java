package com.ralvarel.english.view;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that may break a line between any two characters (Korean text), not only at spaces.
 */
public class CharacterWrapTextView extends AppCompatTextView {

    public CharacterWrapTextView(Context context) {
        super(context);
    }

    public CharacterWrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharacterWrapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // styled text (HTML) keeps its spans and wraps as usual
        if (text != null && !(text instanceof Spanned)) {
            StringBuilder sb = new StringBuilder(text.length() * 2);
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                sb.append(c == ' ' ? '\u00A0' : c);
                if (i < text.length() - 1) sb.append('\u200B');
            }
            text = sb.toString();
        }
        super.setText(text, type);
    }
}
