// Stand-in for com.lantatix.push.data.FCMTopics of the maker's push library (not served by any
// registry): the topic names for the device's Android version, language and country.
package com.lantatix.push.data;

import android.os.Build;

import java.util.Locale;

public class FCMTopics {
    public static String getOSTopic() {
        return "os_" + Build.VERSION.SDK_INT;
    }

    public static String getLanguageTopic() {
        return "lang_" + Locale.getDefault().getLanguage();
    }

    public static String getCountryTopic() {
        return "country_" + Locale.getDefault().getCountry();
    }
}
