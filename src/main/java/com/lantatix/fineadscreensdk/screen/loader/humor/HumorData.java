/*
 * Holds one page's values, set only through the constructor and read through getters, with no
 * setters. The humor getters map to the fields url, image_url, title and description.
 */
package com.lantatix.fineadscreensdk.screen.loader.humor;

/** One page of the humor pager: a humor item (type 0) or an ad slot (type 1). */
public class HumorData {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_AD = 1;

    /**
     * Stored as given; the constructor does not check it against TYPE_ITEM or TYPE_AD.
     */
    private int type;
    private String url;
    private String image_url;
    private String title;
    private String description;

    public HumorData(int type, String url, String imageUrl, String title, String description) {
        this.type = type;
        this.url = url;
        this.image_url = imageUrl;
        this.title = title;
        this.description = description;
    }

    public int getType() { return type; }
    public String getHumorUrl() { return url; }
    public String getHumorImageUrl() { return image_url; }
    public String getHumorTitle() { return title; }
    public String getHumorDescription() { return description; }
}
