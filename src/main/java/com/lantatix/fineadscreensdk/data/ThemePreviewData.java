package com.lantatix.fineadscreensdk.data;

import android.widget.LinearLayout;

import preview.PreviewListener;

/**
 * What a content loader needs to draw its page as a theme preview (ScreenContentsLoader.setPreview): the
 * parent view, font, shadow level, idiom character mode and who to tell when the preview is ready.
 */
public class ThemePreviewData {
    public LinearLayout parentsView;
    private FineFont fineFont;
    private int shadow;
    private int idiomCharacterMode;
    private PreviewListener previewListener;

    public void setParentsView(LinearLayout parentsView) {
        this.parentsView = parentsView;
    }

    public FineFont getFineFont() {
        return fineFont;
    }

    public void setFineFont(FineFont fineFont) {
        this.fineFont = fineFont;
    }

    public int getShadow() {
        return shadow;
    }

    public void setShadow(int shadow) {
        this.shadow = shadow;
    }

    public int getIdiomCharacterMode() {
        return idiomCharacterMode;
    }

    public void setIdiomCharacterMode(int idiomCharacterMode) {
        this.idiomCharacterMode = idiomCharacterMode;
    }

    public PreviewListener getPreviewListener() {
        return previewListener;
    }

    public void setPreviewListener(PreviewListener previewListener) {
        this.previewListener = previewListener;
    }
}
