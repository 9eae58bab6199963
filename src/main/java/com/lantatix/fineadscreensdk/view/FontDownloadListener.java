/*
 * Receives a font download result, hands it to the main thread as a FontResultRunnable for the
 * owning PhotoEditView, and clears the font's loading flag that downloadFont2 set.
 */
package com.lantatix.fineadscreensdk.view;

import android.os.Handler;
import android.os.Looper;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.data.FineFont;

class FontDownloadListener implements FineFontManager.FontDownloadReceiveListener {

    final PhotoEditView photoEditView;
    final FineFont font;

    FontDownloadListener(PhotoEditView photoEditView, FineFont font) {
        this.photoEditView = photoEditView;
        this.font = font;
    }

    @Override
    public void onReceive(int result) {
        new Handler(Looper.getMainLooper()).post(new FontResultRunnable(this, result));
        font.isLoading = false;
    }
}
