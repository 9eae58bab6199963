package e4;

import android.content.Context;

import b4.LineNews;
import b4.NewsItem;

import chub.ResultCallback;

import com.lantatix.finechubsdk.data.NewsContentData;

import d4.NewsRequester;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Random;

/**
 * News of the news lock screen (the news list of every category) and the line news of the
 * notification, from the hub server through the NewsRepository.
 */
public class AlbumBucketLoader {
    private final Context context;
    private ResultCallback listener;

    public AlbumBucketLoader(Context context) {
        this.context = context;
    }

    public void setOnCHubResponseListener(ResultCallback listener) {
        this.listener = listener;
    }

    /** Refreshes the news list; the listener hears the outcome. */
    public void getNewsContent() {
        NewsRequester requester = new NewsRequester(context);
        requester.setOnCHubResponseListener(listener);
        requester.requestNewsList(null);
    }

    /** The stored news list as screen pages (type 0). */
    public ArrayList<NewsContentData> getNewsScreenData() {
        ArrayList<NewsContentData> list = new ArrayList<>();
        for (NewsItem item : NewsRepository.createInstance(context).getNewsList(null)) {
            NewsContentData data = new NewsContentData();
            data.setTitle(item.getTitle());
            data.setNewsUrl(item.getLinkUrl());
            data.setImgUrl(item.getImageUrl());
            data.setAuthor(item.getAuthor());
            list.add(data);
        }
        return list;
    }

    /** A random stored line news; an empty one when none is stored. */
    public LineNews getLineNews() {
        ArrayList<NewsItem> list = NewsRepository.createInstance(context).getLineNewsList();
        return list.isEmpty() ? new LineNews(new JSONObject()) : (LineNews) list.get(new Random().nextInt(list.size()));
    }
}
