/*
 * Loads and shows AppLovin ads for the FineAD loader framework. On each call it picks between the
 * MAX mediation APIs and the direct SDK APIs, depending on whether the "provider" setting equals
 * "max" ignoring case. The constructor configures the shared SDK instance and starts its
 * initialization. Each load method builds an ad object for the zone from getZoneId, stores it in a
 * field and reports results through the inherited notify callbacks. The matching show method reads
 * that field later, so a show has to follow a successful load on the same provider path, and
 * onDestroy releases whichever fields were filled.
 */
package com.lantatix.finead.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.lantatix.common.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.view.FineADNativeBinder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Maps FineADLoader's load, show and lifecycle hooks onto AppLovin objects for banner, native,
 * interstitial and rewarded formats, and keeps the state for each format in its own field.
 */
public class ApplovinLoader extends FineADLoader{
    /**
     * Passed to the SDK as its mediation provider and also compared case-insensitively with the
     * "provider" setting in isMaxProvider, so the SDK setup and the choice of path both depend on
     * this one value.
     */
    private final String mediationProvider = "max";
    /**
     * Runs after the base constructor so that mContext is already set, and applies mute and
     * logging settings before initializeSdk is called. The initialization callback only logs, so a
     * load issued before initialization finishes is not held back here.
     */
    protected ApplovinLoader(Context context, JsonObject info, String listener){
        super(context, info, listener);

        //set mediation provider
        AppLovinSdk.getInstance(mContext).setMediationProvider( mediationProvider );
        AppLovinSdk.getInstance(mContext).getSettings().setMuted(true);
        // Verbose SDK logging is switched on only while FineAD reports debug mode.
        AppLovinSdk.getInstance(mContext).getSettings().setVerboseLogging( FineAD.isDebugMode() );

        AppLovinSdk.initializeSdk( mContext, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                log("initializeSdk");
            }
        } );
    }

    /**
     * Returns the "zone_id" setting as it is, unless the setting is empty and FineAD reports a
     * tester project; only then is a fixed zone string substituted. mADFormat is checked first, so
     * 2 or 4 decides the string whatever the type is. Otherwise mADType 0 or 1 together with
     * mADSize 0 or 1 picks it. Example: an empty setting in a tester project with format 3, type 1
     * and size 1 gives the big native string. Any other combination leaves the empty value
     * unchanged.
     */
    private String getZoneId(){
        String zoneId = getSettingValue("zone_id");

        if(TextUtils.isEmpty(zoneId) && FineAD.isADTesterProject(getContext())) {
            //인터스티셜 AD 광고인 경우
            if (mADFormat == 2) {
                zoneId = "YOUR_INTERSTITIAL_ZONE_ID";
            } else if (mADFormat == 4) {
                //리워드 AD 광고인 경우
                zoneId = "YOUR_REWARD_ZONE_ID";
            } else if (mADType == 0) {
                if (mADSize == 0) {
                    //작은 배너 AD 광고인 경우
                    zoneId = "YOUR_SMALL_BANNER_ZONE_ID";
                } else if (mADSize == 1) {
                    //큰 배너 AD 광고인 경우
                    zoneId = "YOUR_BIG_BANNER_ZONE_ID";
                }
            } else if (mADType == 1) {
                if (mADSize == 0) {
                    //작은 Native AD 광고인 경우
                    zoneId = "YOUR_SMALL_NATIVE_ZONE_ID";
                } else if (mADSize == 1) {
                    //큰 Native AD 광고인 경우
                    zoneId = "YOUR_BIG_NATIVE_ZONE_ID";
                }
            }
        }

        log("zone_id : "+zoneId);
        return zoneId;
    }

    /**
     * Reads the setting again on every call instead of caching it, so load and show each decide
     * their path from the current value. A null or missing provider gives false and selects the
     * direct SDK path.
     */
    private final boolean isMaxProvider(){
        String providerName = getSettingValue("provider");
        return mediationProvider.equalsIgnoreCase(providerName);
    }

    /**
     * Direct SDK banner view. It is set by loadAdViewBanner, attached by showSdkBanner, and it is
     * the only view that onPause and onResume touch.
     */
    private AppLovinAdView adView;
    /**
     * Creates a new view on every call: LEADER at 90dp for large banners, BANNER at 50dp
     * otherwise, stretched to the parent's width. A load failure code is passed along with its
     * getErrorMessage text. The view is only loaded here; showSdkBanner attaches it later.
     */
    private void loadAdViewBanner()
    {
        adView = new AppLovinAdView(isLargeSizeBanner()?AppLovinAdSize.LEADER:AppLovinAdSize.BANNER, getZoneId(), mContext);
        // dpToPx scales by the screen density; for example, 50dp at density 2.0 becomes 100px.
        int height = AppLovinSdkUtils.dpToPx( mContext, isLargeSizeBanner()?90:50 );
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        adView.setLayoutParams(mParams);
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                notifyResultSuccess();
            }

            @Override
            public void failedToReceiveAd(int i) {
                notifyResultFailed(i, getErrorMessage(i));
            }
        });
        adView.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                notifyADClick();
            }
        });

        adView.loadNextAd();

    }

    /**
     * Pixel height of the MAX banner, computed in loadMaxBanner and reused by showMaxBanner and
     * showClose so the container fits the requested format. It stays 0 until a MAX banner load has
     * run.
     */
    private int bannerHeight = 0;
    /**
     * MAX banner view, which also serves as the content of the close dialog in showClose.
     */
    private MaxAdView maxAdView;
    /**
     * mADSize 0 selects BANNER at 50dp, and any other size selects MREC at 250dp. A display
     * failure goes to the same failed-result callback as a load failure. Any exception during
     * construction or loading is logged and reported as code 1 instead of being thrown.
     */
    private void loadMaxBanner()
    {
        try{
            maxAdView = new MaxAdView( getZoneId(), mADSize == 0? MaxAdFormat.BANNER: MaxAdFormat.MREC, mContext);
            maxAdView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {
                    log("onAdExpanded");
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    log("onAdCollapsed");
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    notifyResultSuccess();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    notifyADShow();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    notifyAdClosed();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    notifyResultFailed(error.getCode(), error.getMessage());
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    notifyADClick();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    notifyResultFailed(error.getCode(), error.getMessage());
                }
            });

            bannerHeight = AppLovinSdkUtils.dpToPx( mContext, mADSize == 0?50:250 );
            // Stretch to the width of the screen for banners to be fully functional
            FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight);
            maxAdView.setLayoutParams(mParams);
            maxAdView.loadAd();
        }catch (Exception e){
            Logger.printStackTrace(e);
            notifyResultFailed(1);
        }
    }

    /**
     * Dialog created by loadSdkInterstitial and used by showSdkInterstitial to render loadedAd.
     */
    private AppLovinInterstitialAdDialog interstitialAdDialog;
    /**
     * Ad delivered by the direct SDK interstitial load. showSdkInterstitial treats a non-null
     * value here as the sign that an ad is ready.
     */
    private AppLovinAd loadedAd;
    /**
     * Creates the dialog first, then asks the ad service for the next ad in the zone. The ad is
     * stored only when the service reports it as received, and a numeric failure is passed on
     * together with its getErrorMessage text.
     */
    private void loadSdkInterstitial(){
        interstitialAdDialog = AppLovinInterstitialAd.create( AppLovinSdk.getInstance( mContext ), mContext );
        AppLovinSdk.getInstance( mContext.getApplicationContext() ).getAdService().loadNextAdForZoneId(getZoneId(), new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;
                notifyResultSuccess();
            }

            @Override
            public void failedToReceiveAd(int i) {
                notifyResultFailed(i, getErrorMessage(i));
            }
        });
    }

    /**
     * MAX interstitial tied to the activity, created by loadMaxInterstitial and checked with
     * isReady before it is shown.
     */
    private MaxInterstitialAd maxInterstitialAd;
    /**
     * Forwards load, display, hide, click and failure events to the notify callbacks and then
     * starts loading. Because the listener is set here, events that follow showAd in
     * showMaxInterstitial arrive through it. Exceptions are reported as code 1.
     */
    private void loadMaxInterstitial() {

        try{
            maxInterstitialAd = new MaxInterstitialAd( getZoneId(), getActivity() );
            maxInterstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    notifyResultSuccess();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    notifyAdOpened();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    notifyAdClosed();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    notifyResultFailed(error.getCode(), error.getMessage());
                    log("onAdLoadFailed : " + error.getMessage());
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    notifyADClick();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    notifyResultFailed(error.getCode(), error.getMessage());
                }
            });
            maxInterstitialAd.loadAd();


        }catch (Exception e){
            Logger.printStackTrace(e);
            notifyResultFailed(1);
        }
    }

    /**
     * Direct SDK rewarded ad, created and preloaded by loadSdkReward and shown by showSdkReward.
     */
    private AppLovinIncentivizedInterstitial incentivizedInterstitial;
    /**
     * Sets the SDK user identifier from getUserIdForReward before preloading, so the reward is
     * linked to that user. A preload failure is reported as code 1 and the SDK's own code is
     * dropped; an exception during setup is reported as code 0.
     */
    private void loadSdkReward(){
        try{
            incentivizedInterstitial = AppLovinIncentivizedInterstitial.create( getZoneId(), AppLovinSdk.getInstance(getContext()) );
            AppLovinSdk.getInstance( getContext() ).setUserIdentifier( getUserIdForReward() );
            incentivizedInterstitial.preload(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    log("adReceived");
                    notifyResultSuccess();
                }

                @Override
                public void failedToReceiveAd(int i) {
                    log("failedToReceiveAd");
                    notifyResultFailed(1);
                }
            });


        }catch (Exception e){
            Logger.printStackTrace(e);
            notifyResultFailed(0);
        }
    }

    /**
     * MAX rewarded ad, obtained through the library's getInstance factory rather than a
     * constructor.
     */
    private MaxRewardedAd rewardedAd;
    /**
     * The listener turns a granted reward into JSON with Gson for notifyUserEarnedReward. When the
     * ad is hidden, the listener calls loadReward before reporting the close, so a new ad is
     * already being requested. The user identifier is set after the listener and before loadAd.
     * Exceptions are reported as code 0.
     */
    private void loadMaxReward(){
        try{
            rewardedAd = MaxRewardedAd.getInstance( getZoneId(), getActivity() );
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    log("adReceived");
                    notifyResultSuccess();

                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    log("onUserRewarded");
                    notifyUserEarnedReward( new Gson().toJson( reward ) );
                }

                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                    log("onRewardedVideoStarted");
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {
                    log("onRewardedVideoCompleted");
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    log("onAdClicked");
                    notifyADClick();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    log("onAdLoadFailed");
                    notifyResultFailed(error.getCode(), error.getMessage());
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log("onAdDisplayed");
                    notifyAdOpened();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log("onAdHidden");
                    // loadReward reads the provider setting again, so if the setting has changed,
                    // the next ad may be loaded through the other path.
                    loadReward();
                    notifyAdClosed();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    log("onAdDisplayFailed");
                    notifyResultFailed(error.getCode(), error.getMessage());
                }
            });

            AppLovinSdk.getInstance( getContext() ).setUserIdentifier( getUserIdForReward() );
            rewardedAd.loadAd();
        }catch (Exception e){
            Logger.printStackTrace(e);
            notifyResultFailed(0);
        }
    }
    /**
     * Turns AppLovin SDK error codes into a name plus an explanation for the failure callbacks of
     * the direct SDK banner and interstitial loads. Every branch assigns msg, including the
     * default, so the result is never the initial empty string. Any code not listed, such as a
     * positive code other than 204, gets the default text. Example: failedToReceiveAd(204) reports
     * the NO_FILL text.
     */
    private String getErrorMessage(int errorCode){
        String msg = "";
        switch (errorCode){
            case -1009:
                msg = "NO_NETWORK(Indicates that the device had no network connectivity at the time of an ad request, either due to airplane mode or no service.)";
                break;
            case -1001:
                msg = "FETCH_AD_TIMEOUT(Indicates that the network conditions prevented the SDK from receiving an ad.)";
                break;
            case -7:
                msg = "INVALID_ZONE(Indicates that the zone provided is invalid; the zone needs to be added to your AppLovin account or may still be propagating to our servers.)";
                break;
            case 204:
                msg = "NO_FILL(Indicates that no ads are currently eligible for your device.)";
                break;
            case -6:
                msg = "UNABLE_TO_RENDER_AD(Indicates that there has been a failure to render an ad on screen.)";
                break;
            case -8:
                msg = "INVALID_AD_TOKEN(Indicates that the provided ad token is invalid; ad token must be returned from AppLovin S2S integration.)";
                break;
            case -900:
                msg = "INVALID_URL(Indicates that a postback URL you attempted to dispatch was empty or nil.)";
                break;
            case -1:
                msg = "UNSPECIFIED_ERROR(Indicates that the system is in unexpected state.)";
                break;

            //rewarded ad failure codes
            case -500:
                msg = "INCENTIVIZED_SERVER_TIMEOUT(Indicates that a reward validation requested timed out (usually due to poor connectivity). Note: This code is only possible when working with rewarded videos.)";
                break;
            case -400:
                msg = "INCENTIVIZED_UNKNOWN_SERVER_ERROR(Indicates that an unknown server-side error occurred. Note: This code is only possible when working with rewarded videos.)";
                break;
            case -600:
                msg = "INCENTIVIZED_USER_CLOSED_VIDEO(Indicates that the user exited out of the ad early. You may or may not wish to grant a reward depending on your preference. Note: This code is only possible when working with rewarded ads.)";
                break;
            case -300:
                msg = "INCENTIVIZED_NO_AD_PRELOADED(Indicates that the developer called for a rewarded video before one was available. Note: This code is only possible when working with rewarded videos.)";
                break;

            //precache error codes 200
            case -200:
                msg = "UNABLE_TO_PRECACHE_RESOURCES(Indicates that an attempt to cache a resource to the filesystem failed; the device may be out of space.)";
                break;
            case -201:
                msg = "UNABLE_TO_PRECACHE_IMAGE_RESOURCES(Indicates that an attempt to cache an image resource to the filesystem failed; the device may be out of space.)";
                break;
            case -202:
                msg = "UNABLE_TO_PRECACHE_VIDEO_RESOURCES(Indicates that an attempt to cache a video resource to the filesystem failed; the device may be out of space.)";
                break;
            case -800:
                msg = "INVALID_RESPONSE(Indicates that a AppLovin servers have returned an invalid response)";
                break;
            default:
                msg = "SDK_DISABLED(Indicates that the SDK is currently disabled.)";
                break;
        }

        return msg;
    }


    /**
     * Destroys each ad object that was created, and destroys the loaded native ad before its
     * loader. All of this runs inside a single try, so an exception from one destroy call skips
     * the ones after it and is only logged.
     */
    @Override
    public void onDestroy() {
        try{
            if(adView != null)
                adView.destroy();

            if(maxAdView != null)
                maxAdView.destroy();

            if(maxInterstitialAd != null)
                maxInterstitialAd.destroy();

            if(rewardedAd != null)
                rewardedAd.destroy();

            if(loadedNativeAd != null)
                nativeAdLoader.destroy( loadedNativeAd );

            if(nativeAdLoader != null)
                nativeAdLoader.destroy();

        }catch (Exception e){
            Logger.printStackTrace(e);
        }
    }

    /**
     * Only the direct SDK banner is paused; MAX objects are left alone here.
     */
    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
    }

    /**
     * Mirrors onPause by resuming only the direct SDK banner view.
     */
    @Override
    public void onResume() {
        if (adView != null)
            adView.resume();
    }

    /**
     * After the base class step, type 0 attaches the banner for the current provider path. Any
     * other type attaches the native view saved by loadBannerNative, or reports code 12 if there
     * is none. Because the provider setting is read again here, it must match the value used at
     * load time or the other path's field is checked.
     */
    @Override
    public void showBanner() {
        super.showBanner();
        if (mADType == 0) {
            if(isMaxProvider()){
                showMaxBanner();
            }else {
                showSdkBanner();
            }
        } else {
            if(nativeAdView != null)
                fineADView.setAdView(nativeAdView);
            else
                notifyResultFailed(12);
        }
    }

    /**
     * Shows the MAX banner view in the close dialog at bannerHeight and reports a show, or reports
     * code 1 if no MAX view was loaded. super.showClose runs last on both branches.
     */
    @Override
    public void showClose() {
        if (maxAdView == null)
            notifyResultFailed(1);
        else {
            showCloseDialog(maxAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
            notifyADShow();
        }
        super.showClose();
    }

    /**
     * Attaches the direct SDK banner view with its own layout params, or reports code 1 if
     * loadAdViewBanner has not run.
     */
    private void showSdkBanner(){
        if (adView == null) {
            notifyResultFailed(1);
        } else {
            fineADView.setAdView(adView);
        }
    }

    /**
     * Attaches the MAX banner view at bannerHeight, or reports code 1 if loadMaxBanner has not
     * created it.
     */
    private void showMaxBanner(){
        if (maxAdView == null) {
            notifyResultFailed(1);
        } else {
            fineADView.setAdView(maxAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
        }
    }

    /**
     * Chooses the interstitial path from the provider setting at the moment of the call.
     */
    @Override
    public void loadInterstitial() {
        if(isMaxProvider()){
            loadMaxInterstitial();
        }else {
            loadSdkInterstitial();
        }
    }

    /**
     * Wide ads exist only on the MAX path, where they reuse the banner load (BANNER for size 0,
     * MREC otherwise). On the direct SDK path, code 3 is reported at once.
     */
    @Override
    public void loadWide() {
        if(isMaxProvider()){
            loadBanner();
        }else {
            notifyResultFailed(3);
        }
    }

    /**
     * Wide native reuses the MAX native load, and mADSize then decides the media dimensions.
     */
    @Override
    public void loadWideNative() {
        loadBannerNative();
    }

    /**
     * The close ad is the wide ad, so it follows loadWide's MAX-only rule, and showClose expects
     * maxAdView to be set.
     */
    @Override
    public void loadClose() {
        loadWide();
    }

    @Override
    public void loadBanner() {
        if(isMaxProvider()){
            loadMaxBanner();
        }else {
            loadAdViewBanner();
        }
    }

    /**
     * Destroys any earlier loaded ad and loader before building a new loader, so only one loader
     * is alive at a time. The ad view comes from the template layout and the FineADNativeBinder
     * ids. When an ad loads, the view and the ad are stored for showBanner and for cleanup.
     */
    @Override
    public void loadBannerNative() {
        if (nativeAdLoader != null) {
            if (loadedNativeAd != null) {
                nativeAdLoader.destroy( loadedNativeAd );
                loadedNativeAd = null;
                nativeAdView = null;
            }
            nativeAdLoader.destroy();
        }
        nativeAdLoader = new MaxNativeAdLoader( getZoneId(), mContext);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            // Hides the plain media view and shows and resizes the media container: 100x50dp with
            // a 2dp left icon margin for size 0, and 300x180dp otherwise. Layout changes are best
            // effort; if the media view id is not found, the catch skips the rest, and success is
            // still reported.
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( loadedNativeAd != null ) {
                    nativeAdLoader.destroy( loadedNativeAd );
                }

                // Save ad for cleanup.
                loadedNativeAd = ad;

                // Save ad view for showBanner.
                ApplovinLoader.this.nativeAdView = nativeAdView;

                try {
                    FineADNativeBinder binder = getFineADNativeBinder();
                    ApplovinLoader.this.nativeAdView.findViewById(binder.getADMediaRcsID()).setVisibility(View.GONE);
                    View mediaContent = ApplovinLoader.this.nativeAdView.findViewById(binder.getADMediaContainerRcsID());
                    if (mediaContent != null) {
                        mediaContent.setVisibility(View.VISIBLE);

                        if (mADSize == 0) {
                            try {
                                View icon = ApplovinLoader.this.nativeAdView.findViewById(binder.getADIconRcsID());
                                // The cast needs the icon's layout params to carry margins; if
                                // they do not, the inner catch logs it and only the icon change is
                                // skipped.
                                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
                                marginParams.setMargins(AppLovinSdkUtils.dpToPx(mContext, 2), marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin);
                                icon.setLayoutParams(marginParams);
                            } catch (Exception e) {
                                Logger.printStackTrace(e);
                            }
                        }

                        // Sizes go through dpToPx; for example, at density 3.0 a size-0 container
                        // becomes 300x150px.
                        mediaContent.setLayoutParams(new LinearLayout.LayoutParams(AppLovinSdkUtils.dpToPx(mContext, mADSize == 0 ? 100 : 300), AppLovinSdkUtils.dpToPx(mContext, mADSize == 0 ? 50 : 180)));
                    }
                }catch (Exception e){
                    Logger.printStackTrace(e);
                }

                notifyResultSuccess();

            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                notifyResultFailed(error.getCode(), error.getMessage());
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                notifyADClick();
            }
        } );


        int layout =  getNativeADTemplateLayoutID();
        FineADNativeBinder binder = getFineADNativeBinder();
        MaxNativeAdViewBinder.Builder builder = new MaxNativeAdViewBinder.Builder( layout )
                .setTitleTextViewId( binder.getADTitleRcsID() )
                .setBodyTextViewId( binder.getADDescriptionRcsID() )
                .setAdvertiserTextViewId( binder.getADSponsoredRcsID() )
                .setIconImageViewId( binder.getADIconRcsID() )
                .setMediaContentViewGroupId( binder.getADMediaContainerRcsID() )
                .setCallToActionButtonId( binder.getADCtaRcsID() );

        // An id of 0 means there is no privacy container, so the options view group is left
        // unbound.
        if( binder.getADPrivacyContainerRcsID() != 0 )
        {
            builder.setOptionsContentViewGroupId( binder.getADPrivacyContainerRcsID() );
        }

        MaxNativeAdViewBinder binder2 = builder.build();
        MaxNativeAdView nativeAdView1 = new MaxNativeAdView(binder2, mContext);

        // Load a native ad.
        nativeAdLoader.loadAd(nativeAdView1);
    }

    /**
     * Chooses the rewarded path from the provider setting at the moment of the call.
     */
    @Override
    public void loadReward() {
        if(isMaxProvider()){
            loadMaxReward();
        }else {
            loadSdkReward();
        }
    }

    /**
     * Chooses the interstitial display path; it needs a load on the same path to have finished
     * first.
     */
    @Override
    public void showInterstitial() {
        if(isMaxProvider()){
            showMaxInterstitial();
        }else {
            showSdkInterstitial();
        }
    }

    /**
     * Renders the stored ad in the dialog and then attaches the click and display listeners that
     * report clicks, opening and closing. With no received ad, it reports code 1.
     */
    private void showSdkInterstitial(){
        if(loadedAd != null) {
            interstitialAdDialog.showAndRender(loadedAd);
            interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    notifyADClick();
                }
            });
            interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    notifyAdOpened();
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    notifyAdClosed();
                }
            });
        }
        else
            notifyResultFailed(1);
    }

    /**
     * A missing object and an ad that is not ready yet both report code 1.
     */
    private void showMaxInterstitial(){

        if (maxInterstitialAd == null || !maxInterstitialAd.isReady() ) {
            notifyResultFailed(1);
        } else {
            maxInterstitialAd.showAd();
        }

    }

    /**
     * Chooses the rewarded display path from the provider setting, the same way loadReward does.
     */
    @Override
    public void showReward() {
        if(isMaxProvider()){
            showMaxReward();
        }else {
            showSdkReward();
        }
    }

    /**
     * Shows the preloaded ad when it is ready. A verified reward's map is serialized with Gson and
     * passed on. Over-quota and rejected results are only logged, and a failed validation reports
     * code 4. Hiding the ad triggers loadReward before the close is reported. An ad that is not
     * ready reports 4, and any exception reports 0.
     */
    private void showSdkReward(){
        try{
            if (incentivizedInterstitial.isAdReadyToDisplay())
            {
                incentivizedInterstitial.show( getContext(), new AppLovinAdRewardListener() {
                    @Override
                    public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                        log("userRewardVerified");
                        notifyUserEarnedReward( new Gson().toJson( map ) );
                    }

                    @Override
                    public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                        log("userOverQuota");
                    }

                    @Override
                    public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                        log("userRewardRejected");
                    }

                    @Override
                    public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                        log("validationRequestFailed");
                        notifyResultFailed(4);
                    }
                }, null , new AppLovinAdDisplayListener(){
                    @Override
                    public void adDisplayed( AppLovinAd appLovinAd ) { log("adDisplayed"); notifyAdOpened(); }
                    @Override
                    public void adHidden( AppLovinAd appLovinAd ) { log("adHidden"); loadReward(); notifyAdClosed(); }
                } );
            }
            else {
                notifyResultFailed( 4 );
            }

        }catch (Exception e){
            Logger.printStackTrace(e);
            notifyResultFailed( 0 );
        }
    }

    /**
     * Uses the same readiness check as the MAX interstitial but reports code 4, and an exception
     * from showAd becomes code 0. The reward itself arrives later in the listener's
     * onUserRewarded.
     */
    private void showMaxReward(){
        try{
            if ( rewardedAd == null || !rewardedAd.isReady() )
            {
                notifyResultFailed( 4 );
            }
            else
            {
                rewardedAd.showAd();
            }

        }catch (Exception e){
            Logger.printStackTrace(e);
            notifyResultFailed( 0 );
        }
    }

    /**
     * Native ad loader, replaced on every loadBannerNative and destroyed after its loaded ad in
     * onDestroy.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Last native ad delivered by the loader; it is kept so it can be destroyed before a reload or
     * on onDestroy.
     */
    private MaxAd loadedNativeAd;
    /**
     * Rendered native view that showBanner attaches for non-banner types. It is cleared when a
     * reload discards the previous ad.
     */
    private MaxNativeAdView nativeAdView;

}
