/*
 * Finishes a preview once the idiom screen content is set. It measures the top region of the
 * offscreen screen within the display size, applies the font and measures again, then applies the
 * shadow. It then sets the background theme on the slot's background view and captures the top
 * region into a bitmap for the slot's image view. The task supplies the activity and the target
 * views, and the constructor supplies the layout, font and shadow.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.lantatix.fineadscreensdk.data.FineFont;
import com.lantatix.fineadscreensdk.util.ScreenViewManager;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;

import preview.PreviewListener;

class PreviewReadyListener implements PreviewListener {

    final ThemePreviewTask task;
    final ViewGroup abs;
    final FineFont font;
    final int shadow;

    PreviewReadyListener(ThemePreviewTask task, ViewGroup abs, FineFont font, int shadow) {
        this.task = task;
        this.abs = abs;
        this.font = font;
        this.shadow = shadow;
    }

    @Override
    public void onPreviewReady() {

        float defaultWidth;
        float defaultHeight;
        DisplayMetrics dm = task.activity.getResources().getDisplayMetrics();
        defaultWidth = dm.widthPixels;
        defaultHeight = dm.heightPixels;

        View top = abs.findViewById(RManager.getID(task.activity, "rl_idiom_screen_top"));

        // AT_MOST with the display width and height lets the region size itself to its content,
        // capped at the screen size.
        top.measure(View.MeasureSpec.makeMeasureSpec((int) defaultWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((int) defaultHeight, View.MeasureSpec.AT_MOST));

        GraphicsUtil.setTypepace(top, font);
        // It is measured again after the typeface change because new glyph widths can change the
        // size. captureView sizes its bitmap from this second measurement.
        top.measure(View.MeasureSpec.makeMeasureSpec((int) defaultWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((int) defaultHeight, View.MeasureSpec.AT_MOST));

        GraphicsUtil.setShadow(top, shadow);

        ScreenViewManager.setBackgroundTheme(null, task.bgView, false, true);
        // An identity Matrix draws the region unscaled.
        task.screenView.setImageBitmap(IdiomSettingTextSizeActivity.captureView(task.activity, top, new Matrix()));
    }
}
