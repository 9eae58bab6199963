package com.lantatix.fineadscreensdk.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.util.Locale;

/**
 * Text helpers: search-word highlight and percent values.
 */
public class TextHelper {

    /**
     * Shows text with every occurrence of find on a background of color.
     *
     * @param ignoreCase match regardless of letter case
     */
    public static void findText(TextView view, String text, String find, int color, boolean ignoreCase) {
        if (text == null) text = "";
        SpannableString span = new SpannableString(text);
        if (find != null && !find.isEmpty()) {
            for (int i = 0; i + find.length() <= text.length(); i++) {
                if (text.regionMatches(ignoreCase, i, find, 0, find.length())) {
                    span.setSpan(new BackgroundColorSpan(color), i, i + find.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i += find.length() - 1;
                }
            }
        }
        view.setText(span);
    }

    /** value followed by a smaller "%". */
    public static CharSequence appendPercentUnit(Context context, String value) {
        SpannableString span = new SpannableString(value + "%");
        span.setSpan(new RelativeSizeSpan(0.6f), value.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
