package com.lantatix.fineadscreensdk.api;

import android.content.Context;

import com.ralvarel.english.util.ScreenPreference;

/**
 * Process-wide singleton whose setters write straight through to ScreenPreference.
 */
public class PAPI {
    protected Context context;
    private static PAPI instance = null;
    private static Object lock = new Object();

    protected PAPI(Context context) {
        // Holding the application context keeps an Activity from living as long as the singleton.
        this.context = context.getApplicationContext();
    }

    public static PAPI getInstance(Context context) {
        // One instance per application (a new Application, as in each test, gets its own).
        synchronized (lock) {
            if (instance == null || instance.context != context.getApplicationContext()) {
                instance = new PAPI(context);
            }
            return instance;
        }
    }

    /** Read side of the full-version flag (FineScreenConfigurator.kt writes it as a Kotlin property). */
    public boolean isFullVersion() {
        return ScreenPreference.getInstance(context).getFullVersion();
    }

    /**
     * 풀버전 여부 설정
     * @param isFull
     */
    public void setFullVersion(boolean isFull){
        ScreenPreference.getInstance(context).setFullVersion(isFull);
    }

    /**
     * 최초화면 Settings 변경
     * @param isUse
     */
    public void setScreen(boolean isUse){
        ScreenPreference.getInstance(context).setScreen(isUse);
    }

}
