/*
 * Application entry class; onCreate only defers to the BaseApplication startup.
 */
package com.ralvarel.english;

import com.ralvarel.english.statistics.BaseApplication;

public class EnglishApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
