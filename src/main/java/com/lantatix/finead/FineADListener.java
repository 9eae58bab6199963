package com.lantatix.finead;

import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;

/** Callbacks of one ad request made through FineADManager. */
public interface FineADListener {
    void onADLoaded(FineADView adView);

    void onADLoaded(FineADData adData);

    void onADFailed(FineADError error);

    void onADClicked();

    /** A full-screen or close ad went away; completed is true when it was shown to the end. */
    void onADDismiss(boolean completed);

    void onAdClosed();

    /** Listener with empty bodies: callers override only what they need. */
    class SimpleFineADListener implements FineADListener {
        @Override public void onADLoaded(FineADView adView) { }
        @Override public void onADLoaded(FineADData adData) { }
        @Override public void onADFailed(FineADError error) { }
        @Override public void onADClicked() { }
        @Override public void onADDismiss(boolean completed) { }
        @Override public void onAdClosed() { }
    }
}
