package com.lantatix.fineadscreensdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * The SDK's content broadcasts: the contents database was loaded, updated or failed. Receivers are
 * registered on the caller's context (it unregisters them there), not exported to other apps.
 */
public class CommonAPI {

    public static final String ACTION_SCREEN_CONTENTS_DB_LOADED = "ACTION_SCREEN_CONTENTS_DB_LOADED";
    public static final String ACTION_SCREEN_CONTENTS_DB_UPDATE = "ACTION_SCREEN_CONTENTS_DB_UPDATE";
    public static final String ACTION_SCREEN_CONTENTS_DB_ERROR = "ACTION_SCREEN_CONTENTS_DB_ERROR";

    private final Context context;

    private CommonAPI(Context context) {
        this.context = context;
    }

    public static CommonAPI getInstance(Context context) {
        return new CommonAPI(context);
    }

    public void registerReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SCREEN_CONTENTS_DB_LOADED);
        filter.addAction(ACTION_SCREEN_CONTENTS_DB_UPDATE);
        filter.addAction(ACTION_SCREEN_CONTENTS_DB_ERROR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
