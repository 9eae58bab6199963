/*
 * Plain mutable bean for one lock-screen page, with no logic: the type code says whether the url,
 * image, title and author fields describe an article, and every field stays at its default until a
 * setter runs.
 */
package com.lantatix.finechubsdk.data;

/**
 * A page of the news lock screen: type 0 news, 1 ad slot.
 */
public class NewsContentData {
    /**
     * Defaults to 0, so a page whose type is never set reads as news.
     */
    private int type;
    private String newsUrl;
    private String imgUrl;
    private String title;
    private String author;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
