/*
 * Adapter that creates a GetNotificationCpiData and forwards its callbacks to the
 * ExtOnContentsDataListener passed in: the campaign ids string on success, or a bare failure.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;

import cpi.GetNotificationCpiData;

import com.lantatix.fineadscreensdk.external.ExtGetNotificationCpiDataAdapter;

public class GetNotificationCpiDataAdapter extends ExtGetNotificationCpiDataAdapter {
    GetNotificationCpiData getNotificationCpiData;

    public GetNotificationCpiDataAdapter(Context context, final ExtOnContentsDataListener contentsListener) {
        super(context, contentsListener);

        // Only the data object is created here; this class starts no request itself. A null
        // listener turns both callbacks into no-ops.
        getNotificationCpiData = new GetNotificationCpiData(context, new GetNotificationCpiData.OnCpiDataListener() {
            @Override
            public void onSuccess(String campaignIds) {
                if (contentsListener != null) {
                    contentsListener.onSuccess(campaignIds);
                }
            }

            @Override
            public void onFailure() {
                if (contentsListener != null) {
                    contentsListener.onFailure();
                }
            }
        });
    }


}
