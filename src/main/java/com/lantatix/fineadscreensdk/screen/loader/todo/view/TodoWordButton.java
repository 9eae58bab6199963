package com.lantatix.fineadscreensdk.screen.loader.todo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * A placeholder icon button of the todo screens that shows its word (its content description) in its
 * lower part, under the icon, in android:textColor for its state (e.g. a selected colour), at
 * android:textSize, with an android:shadowColor shadow when one is given. Being drawn by the button
 * itself, the word is shown, hidden and selected together with the button, which the todo code does.
 */
public class TodoWordButton extends AppCompatImageButton {
    // framework attributes in ascending id order, as obtainStyledAttributes needs
    private static final int[] WORD_ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.shadowColor};
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ColorStateList wordColor;

    public TodoWordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, WORD_ATTRS);
        wordPaint.setTextSize(a.getDimension(0, 11 * getResources().getDisplayMetrics().scaledDensity));
        ColorStateList color = a.getColorStateList(1);
        wordColor = color != null ? color : ColorStateList.valueOf(Color.WHITE);
        int shadow = a.getColor(2, Color.TRANSPARENT);
        a.recycle();
        if (shadow != Color.TRANSPARENT) wordPaint.setShadowLayer(2 * getResources().getDisplayMetrics().density, 0, 0, shadow);
        wordPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word == null) return;
        wordPaint.setColor(wordColor.getColorForState(getDrawableState(), wordColor.getDefaultColor()));
        canvas.drawText(word.toString(), getWidth() / 2f, getHeight() - getResources().getDisplayMetrics().density * 3 - wordPaint.descent(), wordPaint);
    }
}
