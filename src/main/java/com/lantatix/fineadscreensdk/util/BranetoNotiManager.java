package com.lantatix.fineadscreensdk.util;

import android.content.Context;

import com.lantatix.fineadscreensdk.model.BranetoModel;

import data.ChunjamunPreferences;
import data.ChunjamunRepository;

/**
 * The Chinese character the notification and the lock screen are on.
 */
public class BranetoNotiManager {

    private final Context context;

    private BranetoNotiManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BranetoNotiManager getInstance(Context context) {
        return new BranetoNotiManager(context);
    }

    private ChunjamunRepository data() {
        ChunjamunRepository data = ChunjamunRepository.getInstance(context);
        data.createUserTable(ChunjamunPreferences.getInstance(context));
        return data;
    }

    /** List position to show (the notification's character); marks the list as synced. */
    public int checkIsSeeingList() {
        return data().getSeeingPosition();
    }

    /** The notification's character, null when there is none. */
    public BranetoModel getBranetoModel() {
        return data().getNotiData();
    }
}
