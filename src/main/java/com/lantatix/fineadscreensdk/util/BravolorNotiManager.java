package com.lantatix.fineadscreensdk.util;

import android.content.Context;

import com.lantatix.fineadscreensdk.model.BravolorModel;

import app.manager.CategoryManager;
import app.manager.ContentsDbManager;

/**
 * The common-sense entry the notification and the lock screen are on.
 */
public class BravolorNotiManager {

    private final Context context;

    private BravolorNotiManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BravolorNotiManager getInstance(Context context) {
        return new BravolorNotiManager(context);
    }

    private ContentsDbManager data() {
        CategoryManager categories = CategoryManager.getInstance(context);
        categories.checkPreference();
        ContentsDbManager data = ContentsDbManager.getInstance(context);
        data.createUserTable(categories);
        return data;
    }

    /** List position to show (the notification's entry); marks the list as synced. */
    public int checkIsSeeingList() {
        return data().getSeeingPosition();
    }

    /** The notification's entry, null when there is none. */
    public BravolorModel getBravolorModel() {
        return data().getNotiData();
    }
}
