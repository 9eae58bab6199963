package com.lantatix.finechubsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * An article of the hub in a web view (extra "url"); the page itself is CHubActivityV2's.
 */
public class CHubWebViewActivity extends CHubActivityV2 {
    public static Intent getStartActivity(Context context, String url) {
        return intent(context, CHubWebViewActivity.class).putExtra(EXTRA_URL, url);
    }

    public static void startActivity(Activity activity, String url) {
        activity.startActivity(getStartActivity(activity, url));
    }
}
