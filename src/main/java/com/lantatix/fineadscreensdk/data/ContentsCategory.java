package com.lantatix.fineadscreensdk.data;

/** One lock-screen contents category the remote config offers ("english", "weather", ...). */
public class ContentsCategory {
    public String category;

    public ContentsCategory(String category) {
        this.category = category;
    }
}
