/*
 * Implements AdController for loader tests: each intent passed to doUnlockClick is kept in call
 * order, and every other call does nothing. Tests hand it to setScreenContentsLoaderRequest and
 * then read unlocks by index to see which screen a tap opened.
 */
package com.lantatix.fineadscreensdk.screen.loader.news;

import android.content.Intent;
import android.view.View;

import com.lantatix.finead.FineADListener;

import controller.AdController;

import java.util.ArrayList;
import java.util.List;

/** The lock screen as a loader sees it: records unlock requests; ad slots stay pending. */
public class RecordingHost implements AdController {
    /**
     * Filled in call order; needToFinish is not kept.
     */
    public final List<Intent> unlocks = new ArrayList<>();

    @Override public void doUnlockClick(Intent intent, boolean needToFinish) { unlocks.add(intent); }
    @Override public void doActivityFinish() { }
    @Override public void doShowBannerAD() { }
    @Override public void doHideBannerAD() { }
    /**
     * Both native banner loads report true without calling the listener, so no ad callback ever
     * arrives.
     */
    @Override public boolean doLoadNativeBanner(View view, FineADListener.SimpleFineADListener listener) { return true; }
    @Override public boolean doLoadSubNativeBanner(View view, FineADListener.SimpleFineADListener listener) { return true; }
    @Override public void doSetRightTopView(View view) { }
    @Override public void setTypeface(View view) { }
    @Override public void setVisibleTopAndBottom(int visibility) { }
    @Override public void doUnlockForAD() { }
    @Override public void updateScreenOrientation(int screenOrientation) { }
}
