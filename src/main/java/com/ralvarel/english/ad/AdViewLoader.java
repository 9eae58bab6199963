/*
 * Requests one Dable native ad through NativeAdLoader and hands the outcome to a
 * DableAdLoaderListener as a flag plus JSON. On success the listener gets the DableAD stored in
 * the loaded view's tag, serialized by Gson. A non-Activity context, a load failure, a null view
 * or any exception while reading the tag all report false with an empty string.
 */
package com.ralvarel.english.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lantatix.lib.adhelperfs.data.AdConfig;
import com.lantatix.lib.adhelperfs.data.DableAD;
import com.lantatix.util.LogUtil;
import com.google.gson.Gson;

import adhelper.BaseAdLoader;
import adhelper.NativeAdLoader;


public class AdViewLoader {

    Context mContext;
    boolean isCheckPaidUser = false;
    private static final String TAG = "AdViewLoader";


    public AdViewLoader(Context context) {
        mContext = context;
    }

    public void loadDableWideBanner(String service_id, String public_key,DableAdLoaderListener dableAdLoaderListener) {
        // Dable is an inner class of AdConfig, so an AdConfig instance is needed to create it.
        AdConfig.Dable dableData = new AdConfig().new Dable();

        dableData.service_id = service_id;

        dableData.public_key = public_key;

        LogUtil.e(TAG, "loadDableWideBanner : service_id : "+dableData.service_id);
        LogUtil.e(TAG, "loadDableWideBanner : public_key : "+dableData.public_key);
        // Dable Ad 로딩

        if (!(mContext instanceof Activity)) {
            LogUtil.e(TAG, "loadDableWideBanner > loadNativeBanner > mContext is not an Activity");
            dableAdLoaderListener.onLoad(false, "");
            return;
        }

        Activity activity = (Activity) mContext;


        NativeAdLoader loader = new NativeAdLoader(activity, "dable", dableData, "screen_news");

        loader.loadNativeBanner(0,  new BaseAdLoader.OnAdLoadListener() {
            @Override
            public void onLoadAdSuccess() {
                LogUtil.e(TAG, "loadDableWideBanner > loadNativeBanner > onLoadAdSuccess");
            }

            @Override
            public void onLoadAdSuccess(String result, Object view) {
                try {
                    LogUtil.e(TAG, "loadDableWideBanner > loadNativeBanner > onLoadAdSuccess : "+result);

                    if(view != null) {

                        // A tag that is not a DableAD throws ClassCastException, which the catch
                        // turns into a failed load.
                        DableAD adItem = (DableAD) ((View)view).getTag();

                        dableAdLoaderListener.onLoad(true, new Gson().toJson(adItem));
                        return;
                    }

                }catch(Exception e) {
                    LogUtil.printStackTrace(e);
                }

                dableAdLoaderListener.onLoad(false, "");
            }

            @Override
            public void onLoadAdFail() {
                LogUtil.e(TAG, "loadDableWideBanner > loadNativeBanner > onLoadAdFail");

                dableAdLoaderListener.onLoad(false, "");
            }
        });


    }

}
