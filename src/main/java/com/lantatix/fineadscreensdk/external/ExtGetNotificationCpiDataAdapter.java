package com.lantatix.fineadscreensdk.external;

import android.content.Context;

/** Public face of the notification CPI data fetch: campaign ids for the host app's notification. */
public abstract class ExtGetNotificationCpiDataAdapter {

    public interface ExtOnContentsDataListener {
        void onSuccess(String campaignIds);

        void onFailure();
    }

    protected final Context context;
    protected final ExtOnContentsDataListener contentsListener;

    public ExtGetNotificationCpiDataAdapter(Context context, ExtOnContentsDataListener contentsListener) {
        this.context = context;
        this.contentsListener = contentsListener;
    }
}
