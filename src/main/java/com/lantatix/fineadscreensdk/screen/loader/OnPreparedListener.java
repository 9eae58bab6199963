package com.lantatix.fineadscreensdk.screen.loader;

/**
 * Answer of ScreenContentsLoader.prepareContents: 1 ready, 999 contents not available (e.g. DB error).
 */
public interface OnPreparedListener {
    void onPrepared(int errCode);
}
