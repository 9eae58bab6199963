/*
 * Applies a finished font download on the main thread: result 0 passes the font to
 * PhotoEditView.setFontFace, and any other value loads the failure string. postToast runs in both
 * cases, but after success the message is null, so postToast skips it.
 */
package com.lantatix.fineadscreensdk.view;

import com.lantatix.fineadscreensdk.util.ResourceLoader;

class FontResultRunnable implements Runnable {

    final int result;
    final FontDownloadListener downloadListener;

    FontResultRunnable(FontDownloadListener downloadListener, int result) {
        this.downloadListener = downloadListener;
        this.result = result;
    }

    @Override
    public void run() {

        String errorMsg = null;
        if (result != 0) {
            errorMsg = ResourceLoader.createInstance(downloadListener.photoEditView.getContext()).getString("fassdk_toast_apply_font_failed");
        } else {
            downloadListener.photoEditView.setFontFace(downloadListener.font);
        }

        downloadListener.photoEditView.postToast(errorMsg);
    }
}
