/*
 * Builds an offscreen idiom screen for one preview slot when posted from the settings activity. It
 * inflates the outer and inner screen layouts and nests the inner one at index 0. It reads the
 * theme opacity and current font and fills ThemePreviewData with the content container, font,
 * shadow, listener and character mode. It hands that data to the "idiom" contents loader and then
 * calls the listener to capture the result. Any exception is printed and swallowed, so a failed
 * build leaves that slot's image unset.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantatix.fineadscreensdk.activity.view.KeyEventFrameLayout;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.data.FineFont;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.util.ThemeUtil;
import com.lantatix.fineadscreensdk.view.photoview.PhotoView;
import com.lantatix.util.RManager;

import screen.ScreenManager;

class ThemePreviewTask implements Runnable {

    final IdiomSettingTextSizeActivity activity;
    final PhotoView bgView;

    final ImageView screenView;

    ThemePreviewTask(IdiomSettingTextSizeActivity activity, PhotoView bgView, ImageView screenView) {
        this.activity = activity;
        this.bgView = bgView;
        this.screenView = screenView;
    }

    @Override
    public void run() {
        try {

            KeyEventFrameLayout keyEventFrameLayout = (KeyEventFrameLayout) RManager.getLayout(activity, "fassdk_activity_screen_abs");
            View layout = RManager.getLayout(activity, "fassdk_activity_screen");
            // If the outer layout does not inflate, nothing is built and the slot stays blank.
            if (keyEventFrameLayout != null) {
                keyEventFrameLayout.addView(layout, 0);

                final int shadow = ThemeUtil.getInstance(activity).getThemeOpacity();
                final FineFont font = FineFontManager.getInstance(activity).getCurrentFont();
                ScreenContentsLoader screenContentsLoader = new ScreenManager(activity).getScreenContentsLoader("idiom");
                PreviewReadyListener previewListener = new PreviewReadyListener(this, keyEventFrameLayout, font, shadow);
                ThemePreviewData previewData = new ThemePreviewData();
                previewData.setParentsView((LinearLayout) keyEventFrameLayout.findViewById(RManager.getID(activity, "ll_screen_content")));
                previewData.setFineFont(font);
                previewData.setShadow(shadow);
                previewData.setPreviewListener(previewListener);
                // Comparing this slot's background id with the first slot's gives mode 0 for the
                // first preview and 1 for the second. This matches the mapping in
                // restoreCheckedMode.
                previewData.setIdiomCharacterMode(bgView.getId() == IdiomSettingTextSizeActivity.getBgOne(activity).getId() ? 0 : 1);
                screenContentsLoader.setPreview(previewData);
                // The listener is called on this same thread right after setPreview returns, so
                // the capture uses whatever content setPreview has placed by then.
                previewListener.onPreviewReady();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
