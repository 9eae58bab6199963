package com.lantatix.fineadscreensdk.util;

import android.content.Context;

import com.lantatix.fineadscreensdk.model.IdiomModel;

import data.ContentDataManager;
import data.IdiomPreferences;

/**
 * The idiom the notification and the lock screen are on.
 */
public class IdiomNotiManager {

    private final Context context;

    private IdiomNotiManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static IdiomNotiManager getInstance(Context context) {
        return new IdiomNotiManager(context);
    }

    private ContentDataManager data() {
        ContentDataManager data = ContentDataManager.getInstance(context);
        data.createUserTable(IdiomPreferences.getInstance(context));
        return data;
    }

    /** List position to show (the notification's idiom); marks the list as synced. */
    public int checkIsSeeingList() {
        return data().getSeeingPosition();
    }

    /** The notification's idiom, null when there is none. */
    public IdiomModel getIdiomModel() {
        return data().getNotiData();
    }
}
