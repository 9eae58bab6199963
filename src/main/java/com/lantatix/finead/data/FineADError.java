/*
 * Carries a failed request's code and message to FineADListener.onADFailed, which FineADManager
 * builds either from a loader's report or from its own checks.
 */
package com.lantatix.finead.data;

/** Why an ad request failed: the network's error code and message. */
public class FineADError {
    /**
     * FineADManager's code when it finds no container, placement setting, loader or loaded ad;
     * codes reported by loaders are passed through unchanged.
     */
    public static final int ERROR_NO_SETTING = -100;

    private final int errorCode;
    private final String errorMessage;

    public FineADError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
