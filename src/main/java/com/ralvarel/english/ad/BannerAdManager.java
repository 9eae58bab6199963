/*
 * Shows a network banner in an AdContainer and, when it fails, falls back to a priority banner
 * layout or an optional fail layout. It also picks enabled ad entries from the server config for
 * Korean-locale users. showBanner checks the network and the ad preference, sets bannerVisible and
 * starts FineAD. Once the config arrives, BannerConfigListener builds the FineADManager that loads
 * the banner, and BannerAdListener switches the three views on each result. hideBanner clears
 * bannerVisible, so results arriving afterwards hide the views instead of showing them.
 */
package com.ralvarel.english.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.config.ConfigDataReceiveListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.lib.adhelperfs.view.AdContainer;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.NetworkUtil;
import com.ralvarel.english.util.ScreenPreference;

import java.util.ArrayList;
import java.util.Locale;

public class BannerAdManager {

    /**
     * These match the AdItem.adType values passed to getAD.
     */
    public static final int AD_TYPE_BANNER = 0;
    public static final int AD_TYPE_PRIORITY = 1;

    private Context context;

    /**
     * Reads the ads array of the server config JSON. A missing key, bad JSON or any other
     * exception leaves ads null, so getAD then returns null for every type.
     */
    private BannerAdManager(Context context) {
        this.context = context;
        try {
            ads = new Gson().fromJson(JsonParser.parseString(ConfigManager.getInstance(context).getServerConfig()).getAsJsonObject().get("ads"),
                    new TypeToken<ArrayList<AdItem>>() { }.getType());
        } catch (Exception e) {
            ads = null;
        }
    }

    private ArrayList<AdItem> ads = null;
    private boolean bannerVisible = false;

    /**
     * Creates a fresh instance on each call, so bannerVisible and adManager are never shared
     * between callers, and the config is parsed again each time.
     */
    public static BannerAdManager getInstance(Context context) {
        return new BannerAdManager(context);
    }

    /**
     * adManager stays null until onReceive runs, so lifecycle calls made before that do nothing.
     */
    public void onDestroy() {
        if(adManager != null)
            adManager.onDestroy();
    }

    public void onPause() {
        if(adManager != null)
            adManager.onPause();
    }

    public void onResume() {
        if(adManager != null)
            adManager.onResume();
    }

    FineADManager adManager;


    /**
     * Returns null outside Korea or when no ads were parsed. Only the first entry of the requested
     * type counts: if it is not enabled, the loop breaks. For example, with type-1 entries listed
     * as enable 0 and then enable 1, getAD(1) returns null.
     */
    public AdItem getAD(int adType) {
        if(!isInKorea())
            return null;

        if(ads == null) return null;

        for(AdItem item : ads) {
            if(item.adType != adType) continue;

            if(item.enable == 1)
                return item;

            break;
        }
        return null;
    }


    public void hideBanner(AdContainer adLayout, LinearLayout bannerLayout) {
        hideBanner(adLayout, bannerLayout, null);
    }

    /**
     * Each view is optional, and the fail layout is shown before the others are hidden. The inner
     * try lets bannerVisible be cleared even if the ad manager throws.
     */
    public void hideBanner(AdContainer adLayout, LinearLayout bannerLayout, LinearLayout FailLayout) {
        try {
            if(FailLayout != null) FailLayout.setVisibility(View.VISIBLE);

            if(adLayout != null) adLayout.setVisibility(View.GONE);

            if(bannerLayout != null) bannerLayout.setVisibility(View.GONE);


            try {
                if (adManager != null) {
                    adManager.setBannerVisibility(View.GONE);
                }

            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }


            bannerVisible = false;
        }catch(Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    /**
     * Uses the placement code banner.
     */
    public void showBanner(Activity activity, AdContainer adLayout, LinearLayout bannerLayout) {
        showBanner(activity, "banner", adLayout, bannerLayout, null);
    }

    public void showBanner(Activity activity, AdContainer adLayout, LinearLayout bannerLayout, LinearLayout failLayout) {
        showBanner(activity, "banner", adLayout, bannerLayout, failLayout);
    }

    public void showBanner(Activity activity, String placementCode, AdContainer adLayout, LinearLayout bannerLayout) {
        showBanner(activity, placementCode, adLayout, bannerLayout, null);
    }

    public void showBanner(Activity activity, String placementCode, AdContainer adLayout, LinearLayout bannerLayout, LinearLayout failLayout) {
        LogUtil.e("ADManager", "showBanner");

        LogUtil.e("ADManager", "NetworkUtil.isConnectNetwork(mContext) : " + NetworkUtil.isConnectNetwork(context));
        LogUtil.e("ADManager", "ScreenPreference.getInstance(mContext).isShowAd() : " + ScreenPreference.getInstance(context).isShowAd());
        // If either check fails, nothing is requested and bannerVisible keeps its previous value.
        if (NetworkUtil.isConnectNetwork(context) && ScreenPreference.getInstance(context).isShowAd()) {
            // Set before initialize so that the ad callbacks see the banner as wanted.
            bannerVisible = true;
            FineAD.initialize(context, new BannerConfigListener(this, activity, placementCode, adLayout, bannerLayout, failLayout));
        }
    }

    /**
     * Holds the views and activity from one showBanner call, so the asynchronous callbacks act on
     * the same targets.
     */
    class BannerConfigListener implements ConfigDataReceiveListener {

        final BannerAdManager bannerAdManager;
        final Activity activity;
        final String placementCode;
        final AdContainer container;
        final LinearLayout bannerLayout;
        final LinearLayout fallbackLayout;

        BannerConfigListener(BannerAdManager bannerAdManager, Activity activity, String placementCode, AdContainer container, LinearLayout bannerLayout, LinearLayout fallbackLayout) {
            this.bannerAdManager = bannerAdManager;
            this.activity = activity;
            this.placementCode = placementCode;
            this.container = container;
            this.bannerLayout = bannerLayout;
            this.fallbackLayout = fallbackLayout;
        }

        @Override
        public void onReceive(boolean b) {

            BannerAdManager bannerAdManager = this.bannerAdManager;
            bannerAdManager.adManager = new FineADManager.Builder(bannerAdManager.context, container)
                    .showAd(!ScreenAPI.getInstance(bannerAdManager.context).isFullVersion())
                    .loadBannerAd(true, placementCode, new BannerAdListener(this)).build();
        }

        class BannerAdListener extends FineADListener.SimpleFineADListener {

            final BannerConfigListener configListener;

            BannerAdListener(BannerConfigListener c) {
                configListener = c;
            }

            @Override
            public void onADFailed(FineADError errorData) {

                // The preference is read again and bannerVisible is checked because either may
                // have changed since showBanner, for example after hideBanner.
                if( ScreenPreference.getInstance(configListener.bannerAdManager.context).isShowAd() && configListener.bannerAdManager.bannerVisible) {

                    // The failed container is hidden first. A usable priority ad then shows
                    // bannerLayout; otherwise the optional fail layout is shown.
                    configListener.container.setVisibility(View.GONE);
                    // 우선배너 사용중인 경우
                    if (configListener.bannerAdManager.isInKorea() && configListener.bannerAdManager.getAD(AD_TYPE_PRIORITY) != null) {

                        configListener.bannerLayout.setVisibility(View.VISIBLE);
                        if (configListener.fallbackLayout != null) configListener.fallbackLayout.setVisibility(View.GONE);

                    } else {
                        if (configListener.fallbackLayout != null) configListener.fallbackLayout.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // The two-argument hideBanner passes no fail layout, so fallbackLayout is left
                    // as it was.
                    configListener.bannerAdManager.hideBanner(configListener.container, configListener.bannerLayout);
                }
            }

            @Override
            public void onADLoaded(FineADData adData) {

                if( ScreenPreference.getInstance(configListener.bannerAdManager.context).isShowAd() && configListener.bannerAdManager.bannerVisible) {
                    // A loaded banner takes over, so the priority layout and the fail layout are
                    // hidden.
                    configListener.container.setVisibility(View.VISIBLE);
                    configListener.bannerLayout.setVisibility(View.GONE);
                    if (configListener.fallbackLayout != null) configListener.fallbackLayout.setVisibility(View.GONE);
                } else {
                    configListener.bannerAdManager.hideBanner(configListener.container, configListener.bannerLayout);
                }
            }

            @Override
            public void onADClicked() {
                try {
                    // new Handler() binds to the calling thread's Looper and throws on a thread
                    // without one, which the catch absorbs.
                    Handler handler = new Handler();
                    handler.postDelayed(new FinishActivityTask(this), 1000);

                }catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }

            /**
             * Runs one second after a click and finishes the hosting activity only when it is a
             * ScreenActivity by name.
             */
            class FinishActivityTask implements Runnable {

                final BannerAdListener adListener;

                FinishActivityTask(BannerAdListener l) {
                    adListener = l;
                }

                @Override
                public void run() {
                    Activity activity = adListener.configListener.activity ;

                    if(activity != null) {
                        boolean isScreenActivity = false;
                        try {
                            // Matches the activity by simple class name, ignoring case.
                            // NoClassDefFoundError is an Error, not an Exception, so it needs its
                            // own catch.
                            isScreenActivity = "ScreenActivity".equalsIgnoreCase(activity.getClass().getSimpleName());
                        } catch (NoClassDefFoundError e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }

                        if (isScreenActivity) {
                            try {
                                adListener.configListener.activity.finish();
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }
                        }

                    }
                }
            }
        }
    }


    /**
     * Takes the default locale's country, lowercases it and tests whether it contains kr. For
     * example, KR gives true, while US or an empty country gives false.
     */
    public boolean isInKorea() {
        try {
            String userCountry = Locale.getDefault().getCountry().toLowerCase(Locale.ENGLISH);

            if (userCountry.contains("kr"))
                return true;

            return false;
        }catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return false;
    }




    /**
     * True from a showBanner call that passed both checks until the next hideBanner.
     */
    public boolean isShowAD() {
        return bannerVisible ;
    }

}
