/*
 * Fetches news items for the screen and reports them to one listener. getNewsContent first
 * initializes ContentsHubInitializer with values from the config, font and ad-id singletons. It
 * then asks the AlbumBucketLoader to fetch news, whether that initialization succeeded or failed.
 * The loader callback, registered once in the constructor, reads the list back through
 * getCachedNews. A non-empty list goes to the listener's onSuccess, and a null or empty one goes
 * to onFailure. Set the listener before calling getNewsContent, because results that arrive while
 * it is null are dropped.
 */
package com.lantatix.fineadscreensdk.screen.loader.news;

import android.content.Context;

import app.contentshub.listener.ContentsHubInitListener;
import chub.ResultCallback;

import com.lantatix.finead.config.FineADConfig;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.finechubsdk.data.NewsContentData;

import e4.AlbumBucketLoader;

import app.contentshub.ContentsHubInitializer;

import java.util.ArrayList;

/**
 * 뉴스 정보 가져오는 클래스
 */
class NewsDataLoader {

    /**
     * Receives load results; onSuccess is only ever given a non-empty list.
     */
    public interface NewsDataListener {
        void onSuccess(ArrayList<NewsContentData> arrayList);
        void onFailure();
    }

    private final Context context;
    private NewsDataListener listener;
    private final AlbumBucketLoader newsLoader;

    NewsDataLoader(Context context){
        this.context = context;
        newsLoader = new AlbumBucketLoader(context);
        newsLoader.setOnCHubResponseListener(new ResultCallback() {
            @Override
            public void onFailure() {
                // Even when the fetch fails, a non-empty cached list is still delivered as
                // success, so onFailure means nothing at all is available.
                ArrayList<NewsContentData> list = getCachedNews();
                if(list != null && !list.isEmpty()){
                    if(listener != null){
                        listener.onSuccess(list);
                    }
                }else{
                    if(listener != null){
                        listener.onFailure();
                    }
                }
            }

            @Override
            public void onSuccess() {
                //뉴스 데이터를 가져와서
                ArrayList<NewsContentData> list = getCachedNews();

                //dataList 가 있다면
                if(list != null && !list.isEmpty()){
                    if(listener != null){
                        listener.onSuccess(list);
                    }
                }else{
                    if(listener != null){
                        listener.onFailure();
                    }
                }
            }
        });
    }

    /**
     * Both callbacks read results through here, so success or failure is decided by the loader's
     * current data, not by which callback fired.
     */
    ArrayList<NewsContentData> getCachedNews(){
        return newsLoader.getNewsScreenData();
    }

    public void getNewsContent(){
        ConfigManager configManager = ConfigManager.getInstance(context);
        ContentsHubInitializer.initialize(context, ScreenAPI.getInstance(context).isFullVersion(), false, FineFontManager.getInstance(context).getCurrentTypface(), configManager.getAppKey(), configManager.getContentsHubAppKey(), FineADConfig.getInstance(context).getGoogleADID(), new ContentsHubInitListener() {
            @Override
             public void onLoaded() {
                newsLoader.getNewsContent();
            }

            @Override
            public void onFailed() {
                // The fetch still runs when hub initialization fails, so news loading never stops
                // at that step.
                newsLoader.getNewsContent();
            }
        });


    }

    public void setOnNewsDataListener(NewsDataListener listener) {
        this.listener = listener;
    }
}
