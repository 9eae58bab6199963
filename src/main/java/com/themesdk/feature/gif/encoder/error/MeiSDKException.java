package com.themesdk.feature.gif.encoder.error;

/**
 * Failure of a GIF encoding run.
 */
public class MeiSDKException extends Exception {
    public MeiSDKException(String message, Throwable cause) {
        super(message, cause);
    }
}
