/*
 * FineADLoader.create picks a network subclass by reflection from the placement's "network" value
 * and fills in its format, type, size, target view and callback; FineADManager then calls load(),
 * which dispatches to the load method a subclass overrides. Subclasses report outcomes only
 * through the protected notify* methods, which forward to the Callback when one is set.
 * showCloseDialog is the shared way a loader presents a close ad, and any load or show method a
 * subclass leaves alone either does nothing or reports failure code 3.
 */
package com.lantatix.finead.loader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.view.FineADNativeBinder;
import com.lantatix.finead.view.FineADView;

import java.lang.reflect.Constructor;
import java.util.Locale;

/**
 * Base of the network loaders. A loader loads one ad of one placement (format, type and size set by
 * FineADManager) and reports through the notify* methods to its Callback.
 */
public class FineADLoader {
    /**
     * Chooses the load method in load(); FineADManager also uses it to decide which of its loader
     * fields keeps the loader.
     */
    public static final int FORMAT_BANNER = 0, FORMAT_WIDE = 1, FORMAT_INTERSTITIAL = 2, FORMAT_CLOSE = 3, FORMAT_REWARD = 4;
    /**
     * Set in create from the "type" setting.
     */
    public static final int TYPE_BANNER = 0, TYPE_NATIVE = 1;

    /** What FineADManager hears from a loader. */
    public interface Callback {
        void onLoaded(FineADLoader loader);
        void onFailed(FineADLoader loader, int code, String message);
        void onClicked(FineADLoader loader);
        void onShown(FineADLoader loader);
        /**
         * completed is true when the close dialog was left with OK, and always true through
         * notifyAdClosed.
         */
        void onClosed(FineADLoader loader, boolean completed);
        void onRewarded(FineADLoader loader, String json);
    }

    protected Context mContext;
    protected int mADFormat;
    protected int mADType;
    protected int mADSize;
    /**
     * The slot view for banner and wide ads; FineADManager passes null for interstitial and close
     * loads.
     */
    protected FineADView fineADView;
    /**
     * The placement's settings object; FineADManager passes a copy when it overrides "size".
     */
    private final JsonObject info;
    private final String placement;
    private Callback callback;

    /**
     * create looks up exactly this (Context, JsonObject, String) constructor, so every subclass
     * must declare it; setAccessible lets it be non-public, and the third argument is kept as the
     * placement.
     */
    protected FineADLoader(Context context, JsonObject info, String listener) {
        this.mContext = context;
        this.info = info;
        this.placement = listener;
    }

    /** Builds the loader of info's "network" (class <Network>Loader in this package), or null. */
    public static FineADLoader create(Context context, JsonObject info, String placement, int format,
                                      FineADView view, Callback callback) {
        try {
            // A missing "network" key throws here, and the catch below turns that into null.
            String network = info.get("network").getAsString();
            // Case is normalised, so "sample" and "SAMPLE" both give
            // "com.lantatix.finead.loader.SampleLoader"; an empty value throws in substring and
            // ends as null.
            String name = FineADLoader.class.getPackage().getName() + "."
                    + network.substring(0, 1).toUpperCase(Locale.ENGLISH) + network.substring(1).toLowerCase(Locale.ENGLISH) + "Loader";
            Constructor<?> ctor = Class.forName(name).getDeclaredConstructor(Context.class, JsonObject.class, String.class);
            ctor.setAccessible(true);
            FineADLoader loader = (FineADLoader) ctor.newInstance(context, info, placement);
            loader.mADFormat = format;
            // Only "native" in any case gives TYPE_NATIVE; a missing type reads as "" and gives
            // TYPE_BANNER.
            loader.mADType = "native".equalsIgnoreCase(loader.getSettingValue("type")) ? TYPE_NATIVE : TYPE_BANNER;
            // Only the exact string "1" gives the large size; "0", "2" or a missing value give 0.
            loader.mADSize = "1".equals(loader.getSettingValue("size")) ? 1 : 0;
            loader.fineADView = view;
            loader.callback = callback;
            return loader;
        } catch (Exception e) {
            Log.e("FineADLoader", "no loader for " + info, e);
            return null;
        }
    }

    /** Starts the load that fits format and type. */
    public void load() {
        // The default branch takes FORMAT_BANNER and any value not listed.
        switch (mADFormat) {
            case FORMAT_INTERSTITIAL: loadInterstitial(); break;
            case FORMAT_REWARD: loadReward(); break;
            case FORMAT_CLOSE: loadClose(); break;
            case FORMAT_WIDE: if (mADType == TYPE_NATIVE) loadWideNative(); else loadWide(); break;
            default: if (mADType == TYPE_NATIVE) loadBannerNative(); else loadBanner(); break;
        }
    }

    public String getSettingValue(String key) {
        // A missing key or JSON null gives ""; Gson's getAsString throws when the value is a
        // nested object or array.
        JsonElement value = info == null ? null : info.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public String getPlacement() {
        return placement;
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        Context c = mContext;
        // Unwraps the ContextWrapper chain until an Activity is found; an application or service
        // context yields null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    protected void log(String message) {
        // Logs only after FineAD.enableLog(true).
        if (FineAD.isDebugMode()) Log.d(getClass().getSimpleName(), placement + ": " + message);
    }

    public boolean isLargeSizeBanner() {
        return mADSize == 1;
    }

    public String getUserIdForReward() {
        // An install-wide id, made on the first call and kept in FineADConfig's preferences, so
        // every loader gets the same value.
        return FineADConfig.getInstance(mContext).getUUID();
    }

    public FineADNativeBinder getFineADNativeBinder() {
        return new FineADNativeBinder(mContext);
    }

    public int getNativeADTemplateLayoutID() {
        // 0 when the app declares no layout of that name.
        return mContext.getResources().getIdentifier("finead_view_native",
                "layout", mContext.getPackageName());
    }

    /** The close ad: the ad view above "exit" / "cancel"; exit reports a completed dismiss. */
    protected void showCloseDialog(View adView, ViewGroup.LayoutParams params) {
        Activity activity = getActivity();
        if (activity == null) {
            // Without an activity no dialog can be shown, so the callback hears failure code 1
            // instead.
            notifyResultFailed(1, "close ad needs an activity");
            return;
        }
        // A view can have only one parent, and addView below would throw if the ad view were still
        // attached elsewhere.
        if (adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(adView, params);
        // A one-element array lets the button lambda change the flag; OK sets it before the
        // dismiss listener runs, while cancel, back or an outside tap leave it false.
        final boolean[] exit = {false};
        new AlertDialog.Builder(activity)
                .setView(frame)
                .setPositiveButton(android.R.string.ok, (d, w) -> exit[0] = true)
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(d -> {
                    // Detaching the ad view lets it be placed into a new dialog when the close ad
                    // is shown again.
                    frame.removeAllViews();
                    if (callback != null) callback.onClosed(this, exit[0]);
                })
                .show();
    }

    /**
     * Every notify method checks for a null callback, so a loader created outside create can call
     * them without failing.
     */
    protected void notifyResultSuccess() { if (callback != null) callback.onLoaded(this); }
    /**
     * For example code 3 gets the message "error 3".
     */
    protected void notifyResultFailed(int code) { notifyResultFailed(code, "error " + code); }
    protected void notifyResultFailed(int code, String message) { if (callback != null) callback.onFailed(this, code, message); }
    protected void notifyADClick() { if (callback != null) callback.onClicked(this); }
    protected void notifyADShow() { if (callback != null) callback.onShown(this); }
    /**
     * Same as notifyADShow; FineADManager ignores onShown.
     */
    protected void notifyAdOpened() { notifyADShow(); }
    protected void notifyAdClosed() { if (callback != null) callback.onClosed(this, true); }
    protected void notifyUserEarnedReward(String json) { if (callback != null) callback.onRewarded(this, json); }

    /**
     * FineADManager calls onDestroy on all its loaders but onPause and onResume only on the banner
     * loader.
     */
    public void onDestroy() { }
    public void onPause() { }
    public void onResume() { }
    public void showBanner() { }
    public void showClose() { }
    /**
     * Formats a network does not support fail with code 3, which FineADManager passes to the
     * listener as onADFailed.
     */
    public void showInterstitial() { notifyResultFailed(3); }
    public void showReward() { notifyResultFailed(3); }
    public void loadBanner() { notifyResultFailed(3); }
    public void loadBannerNative() { notifyResultFailed(3); }
    public void loadWide() { notifyResultFailed(3); }
    public void loadWideNative() { notifyResultFailed(3); }
    public void loadClose() { notifyResultFailed(3); }
    public void loadInterstitial() { notifyResultFailed(3); }
    public void loadReward() { notifyResultFailed(3); }
}
