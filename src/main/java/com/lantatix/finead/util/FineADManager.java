/*
 * Builder.build resolves a root view, stores the listeners and starts each requested load; every
 * load reads the placement's settings from FineADConfig, makes a loader through
 * FineADLoader.create and keeps it in the field for its format. All loaders share one Callback,
 * which finds a loader's listener by comparing it with those fields and turns loader events into
 * FineADListener calls. Slot ads appear when loaded, while interstitial and close ads wait for
 * showInterstitialAD and showCloseAD; onPause, onResume and onDestroy pass the host's lifecycle on
 * to the loaders.
 */
package com.lantatix.finead.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.loader.FineADLoader;
import com.lantatix.finead.view.FineADView;

/**
 * Loads the ads one screen asked for (banner or wide slot, interstitial, close ad) with the network
 * each placement names in the ad settings, and puts slot ads into the screen's ad container: the
 * view given to the Builder, or the view named ad_banner_container in it / in the screen.
 */
public class FineADManager {
    private final Context context;
    private final View root;
    /**
     * True only when the Builder got a container view; only then may root itself serve as the ad
     * container.
     */
    private final boolean explicitRoot;
    private ViewGroup container;
    private FineADView adView;
    private FineADLoader bannerLoader, interstitialLoader, closeLoader;
    private FineADListener bannerListener, interstitialListener, closeListener;
    /**
     * True from showCloseAD until the close loader reports onClosed; it decides whether a close-ad
     * failure reaches a listener.
     */
    private boolean closeShowing;

    private FineADManager(Context context, View root, boolean explicitRoot) {
        this.context = context;
        this.root = root;
        this.explicitRoot = explicitRoot;
    }

    public static class Builder {
        private final Context context;
        private final View root;
        /**
         * The Context, Fragment or Dialog that build uses to find a root when no container view
         * was given.
         */
        private Object host;
        private boolean showAd = true;
        private boolean banner, wide, interstitial, close;
        /**
         * Shared by the banner and wide slots, so the last loadBannerAd or loadWideBannerAd call
         * that sets a placement wins.
         */
        private String bannerPlacement = "banner";
        /**
         * -1 keeps the size in the ad settings; 0 or more replaces it in load.
         */
        private int bannerSize = -1;
        private FineADListener bannerListener, interstitialListener;

        public Builder(Context context) { this(context, (View) null); }
        public Builder(View container) { this(container.getContext(), container); }
        public Builder(Context context, View container) { this.context = context; this.root = container; this.host = context; }
        public Builder(Fragment fragment) { this(fragment, null); }
        public Builder(Fragment fragment, View container) {
            // With a null fragment the container's context is used, so at least one of the two
            // must be non-null.
            this(fragment != null ? fragment.requireContext() : container.getContext(), container);
            host = fragment;
        }
        public Builder(Dialog dialog) {
            this(dialog.getContext(), (View) null);
            host = dialog;
        }

        public Builder showAd(boolean show) { showAd = show; return this; }

        public Builder loadBannerAd(boolean load, int size) {
            banner = load;
            bannerSize = size;
            return this;
        }

        public Builder loadBannerAd(boolean load, String placement, FineADListener listener) {
            banner = load;
            bannerPlacement = placement;
            bannerListener = listener;
            return this;
        }

        /**
         * Passes on the listener already stored, so it keeps any earlier listener but resets the
         * placement to "wide".
         */
        public Builder loadWideBannerAd(boolean load) { return loadWideBannerAd(load, "wide", bannerListener); }

        public Builder loadWideBannerAd(boolean load, String placement, FineADListener listener) {
            wide = load;
            bannerPlacement = placement;
            bannerListener = listener;
            return this;
        }

        public Builder setWideBannerListener(FineADListener listener) { bannerListener = listener; return this; }

        public Builder loadInterstitialAD(boolean load, FineADListener listener) {
            interstitial = load;
            interstitialListener = listener;
            return this;
        }

        public Builder loadCloseAd(boolean load) { close = load; return this; }

        /** Corner radius of the banner slot: outlines clip it where supported. */
        public Builder setBannerRadius(float radius) { this.radius = radius; return this; }
        private float radius;

        public FineADManager build() {
            // Root order: the given container, then the fragment's view (null before its view
            // exists), then the dialog's decor view, then the activity's decor view.
            View r = root;
            if (r == null && host instanceof Fragment) r = ((Fragment) host).getView();
            if (r == null && host instanceof Dialog && ((Dialog) host).getWindow() != null) r = ((Dialog) host).getWindow().getDecorView();
            if (r == null && context instanceof Activity) r = ((Activity) context).getWindow().getDecorView();
            FineADManager m = new FineADManager(context, r, root != null);
            m.bannerListener = bannerListener;
            m.interstitialListener = interstitialListener;
            // With ads off the container is hidden and nothing loads; the listeners are still
            // kept.
            if (!showAd) {
                m.setBannerVisibility(View.GONE);
                return m;
            }
            // Asking for both banner and wide gives one slot, loaded in the wide format.
            if (banner || wide) {
                m.loadSlot(bannerPlacement, wide ? FineADLoader.FORMAT_WIDE : FineADLoader.FORMAT_BANNER, bannerSize, radius);
            }
            if (interstitial) m.load("interstitial", FineADLoader.FORMAT_INTERSTITIAL, null, -1, interstitialListener);
            // The close ad loads without a listener; a failure before it is shown only clears
            // closeLoader.
            if (close) m.load("close", FineADLoader.FORMAT_CLOSE, null, -1, null);
            return m;
        }
    }

    private ViewGroup findContainer() {
        if (root == null) return null;
        // getIdentifier returns 0 when the app declares no id of that name, and findViewById is
        // then skipped.
        int id = context.getResources().getIdentifier("ad_banner_container", "id", context.getPackageName());
        View v = id == 0 ? null : root.findViewById(id);
        if (v instanceof ViewGroup) return (ViewGroup) v;
        // A decor or fragment view found in build is never used itself; only an explicitly given
        // ViewGroup is.
        return explicitRoot && root instanceof ViewGroup ? (ViewGroup) root : null;
    }

    private void loadSlot(String placement, int format, int size, float radius) {
        container = findContainer();
        if (container == null) {
            // Without a container nothing is added or loaded, and only the banner listener hears
            // of it.
            fail(bannerListener, FineADError.ERROR_NO_SETTING, "no ad container");
            return;
        }
        adView = new FineADView(context);
        // A radius of 0 or less leaves the slot unclipped; the outline reads the view's current
        // size each time it is asked.
        if (radius > 0) {
            adView.setClipToOutline(true);
            adView.setOutlineProvider(new android.view.ViewOutlineProvider() {
                @Override public void getOutline(View view, android.graphics.Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
        }
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        load(placement, format, adView, size, bannerListener);
    }

    private void load(String placement, int format, FineADView view, int size, FineADListener listener) {
        // Null when the settings have no object under this placement name.
        JsonObject info = FineADConfig.getInstance(context).getPlacement(placement);
        if (info != null && size >= 0) {
            // deepCopy keeps the cached settings in FineADConfig unchanged; for size 1 the loader
            // sees "size":"1" and isLargeSizeBanner returns true.
            info = info.deepCopy();
            info.addProperty("size", String.valueOf(size));
        }
        FineADLoader loader = info == null ? null : FineADLoader.create(context, info, placement, format, view, callback);
        if (loader == null) {
            fail(listener, FineADError.ERROR_NO_SETTING, "no ad setting for " + placement);
            return;
        }
        // The loader is stored before load() so that callbacks fired during load already map to
        // the right listener; banner and wide formats go to bannerLoader.
        if (format == FineADLoader.FORMAT_INTERSTITIAL) interstitialLoader = loader;
        else if (format == FineADLoader.FORMAT_CLOSE) closeLoader = loader;
        else bannerLoader = loader;
        loader.load();
    }

    private static void fail(FineADListener listener, int code, String message) {
        if (listener != null) listener.onADFailed(new FineADError(code, message));
    }

    private FineADListener listenerOf(FineADLoader loader) {
        // Matches by identity; a loader that is neither the banner nor the interstitial loader
        // maps to closeListener.
        if (loader == bannerLoader) return bannerListener;
        if (loader == interstitialLoader) return interstitialListener;
        return closeListener;
    }

    private final FineADLoader.Callback callback = new FineADLoader.Callback() {
        @Override
        public void onLoaded(FineADLoader loader) {
            FineADListener l = listenerOf(loader);
            FineADData data = new FineADData(loader.getPlacement(), loader.getSettingValue("network"));
            // For the slot ad, showBanner is expected to put the ad into adView; if adView stays
            // empty, no listener call is made at all.
            if (adView != null && loader == bannerLoader) {
                loader.showBanner();
                if (!adView.hasAdView()) return;
                // The container is made visible only once the slot holds an ad view.
                container.setVisibility(View.VISIBLE);
                if (l != null) l.onADLoaded(adView);
            }
            // A slot listener hears both onADLoaded overloads, the view first; other listeners
            // hear only the data one.
            if (l != null) l.onADLoaded(data);
        }

        @Override
        public void onFailed(FineADLoader loader, int code, String message) {
            // A close ad that fails before it is shown clears closeLoader, so a later showCloseAD
            // reports "no close ad loaded"; the failure is passed on only if a close listener is
            // already set.
            if (loader == closeLoader && !closeShowing) {
                closeLoader = null;
                if (closeListener == null) return;
            }
            fail(listenerOf(loader), code, message);
        }

        @Override
        public void onClicked(FineADLoader loader) {
            FineADListener l = listenerOf(loader);
            if (l != null) l.onADClicked();
        }

        @Override
        public void onShown(FineADLoader loader) { }

        @Override
        public void onClosed(FineADLoader loader, boolean completed) {
            FineADListener l = listenerOf(loader);
            // Only the close loader resets closeShowing; completed comes from the loader, for a
            // close dialog from whether OK was pressed.
            if (loader == closeLoader) closeShowing = false;
            if (l != null) {
                // Both dismiss callbacks are sent, in this order, for every closed ad.
                l.onADDismiss(completed);
                l.onAdClosed();
            }
        }

        @Override
        public void onRewarded(FineADLoader loader, String json) { }
    };

    public void setBannerVisibility(int visibility) {
        // Before loadSlot has run, or when ads were off, no container is stored, so it is looked
        // up again.
        ViewGroup c = container != null ? container : findContainer();
        if (c != null) c.setVisibility(visibility);
    }

    /** The wide slot lives in the same container as the banner slot. */
    public void setWideBannerVisibility(int visibility) {
        setBannerVisibility(visibility);
    }

    public void showInterstitialAD(FineADListener listener) {
        if (interstitialLoader == null) {
            fail(listener, FineADError.ERROR_NO_SETTING, "no interstitial loaded");
            return;
        }
        // Replaces the listener given to the Builder, even with null, so later events of this
        // interstitial go to this one.
        interstitialListener = listener;
        interstitialLoader.showInterstitial();
    }

    /** Shows the close ad loaded by loadCloseAd; without one the listener hears onADFailed. */
    public void showCloseAD(FineADListener listener) {
        // Stored before the check, so a later failure of the close loader also reaches this
        // listener.
        closeListener = listener;
        if (closeLoader == null) {
            fail(listener, FineADError.ERROR_NO_SETTING, "no close ad loaded");
            return;
        }
        // Set before showClose so that a failure while showing reaches the listener instead of
        // only clearing the loader.
        closeShowing = true;
        closeLoader.showClose();
    }

    public void onDestroy() {
        // Destroys every loader that exists; adView.destroy then empties the slot and removes it
        // from the container.
        for (FineADLoader l : new FineADLoader[]{bannerLoader, interstitialLoader, closeLoader}) {
            if (l != null) l.onDestroy();
        }
        if (adView != null) adView.destroy();
    }

    public void onPause() {
        // Only the slot ad receives pause and resume.
        if (bannerLoader != null) bannerLoader.onPause();
    }

    public void onResume() {
        if (bannerLoader != null) bannerLoader.onResume();
    }
}
