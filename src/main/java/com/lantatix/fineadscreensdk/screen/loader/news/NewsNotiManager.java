/*
 * Builds one NewsContentData for a notification by copying the title, link, image and author from
 * the LineNews that a fresh AlbumBucketLoader returns. The class is a lazily created singleton
 * that keeps no state between calls.
 */
package com.lantatix.fineadscreensdk.screen.loader.news;

import android.content.Context;

import b4.LineNews;

import com.lantatix.finechubsdk.data.NewsContentData;

import e4.AlbumBucketLoader;

/**
 * Noti 용 뉴스 매니저
 *
 */
public class NewsNotiManager {

    private static NewsNotiManager instance;

    private NewsNotiManager(){}

    public static NewsNotiManager getInstance() {
        if(instance == null) {
            instance = new NewsNotiManager();
        }
        return instance;
    }


    public NewsContentData getNewsNotiData(Context context){
        LineNews news = new AlbumBucketLoader(context).getLineNews();
        NewsContentData newsData = new NewsContentData();
        newsData.setTitle(news.getTitle());
        newsData.setNewsUrl(news.getLinkUrl());
        newsData.setImgUrl(news.getImageUrl());
        newsData.setAuthor(news.getAuthor());
        return newsData;
    }
}
