package controller;

import android.content.Intent;
import android.view.View;

import com.lantatix.finead.FineADListener;

/**
 * What a lock-screen content loader (and its pages) may ask of the screen that hosts it (ScreenActivity):
 * leave the screen through the lock, show/hide the banner, load the wide native banners, adjust the chrome.
 */
public interface AdController {
    /** Unlocks (through the lock pad when a lock is set), then starts the intent (may be null) and finishes if asked. */
    void doUnlockClick(Intent intent, boolean needToFinish);

    void doActivityFinish();

    void doShowBannerAD();

    void doHideBannerAD();

    /** Loads the wide native banner ("wide") into the view; false when no ad may be shown. */
    boolean doLoadNativeBanner(View view, FineADListener.SimpleFineADListener listener);

    /** Loads the second wide native banner ("wide_sub"); false when no ad may be shown. */
    boolean doLoadSubNativeBanner(View view, FineADListener.SimpleFineADListener listener);

    void doSetRightTopView(View view);

    void setTypeface(View view);

    void setVisibleTopAndBottom(int visibility);

    void doUnlockForAD();

    void updateScreenOrientation(int screenOrientation);
}
