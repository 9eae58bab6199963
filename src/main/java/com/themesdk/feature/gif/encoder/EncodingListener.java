package com.themesdk.feature.gif.encoder;

import com.themesdk.feature.gif.encoder.error.MeiSDKException;

/**
 * Progress and result of MeiGifEncoder.encodeByBitmaps, called on the main thread.
 */
public class EncodingListener {
    public void onProgress(double progress) {}

    public void onSuccess() {}

    public void onError(MeiSDKException e) {}
}
