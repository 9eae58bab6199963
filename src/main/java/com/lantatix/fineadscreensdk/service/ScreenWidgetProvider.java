/*
 * Builds the weather widget's RemoteViews from WeatherDBManager: the address of the lock-screen
 * place and its rounded current temperature, or a placeholder text when there is none.
 */
package com.lantatix.fineadscreensdk.service;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.lantatix.fineadscreensdk.R;

import app.model.WeatherData;
import app.model.PlaceData;
import app.util.WeatherDBManager;

/** Home-screen widget; the weather widget shows the lock-screen place's cached weather. */
public class ScreenWidgetProvider extends AppWidgetProvider {
    public static RemoteViews buildWeatherRemoteViews(Context context, int appWidgetId, String category) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.fassdk_widget_weather);
        WeatherDBManager db = WeatherDBManager.getInstance(context);
        String key = db.getScreenPlaceKey();
        PlaceData place = db.getPlaceData(key);
        // Without a place key, no weather is looked up and the temperature shows the placeholder.
        WeatherData weather = key == null ? null : db.getScreenWeatherData(key);
        views.setTextViewText(R.id.tv_widget_address, place == null ? "" : place.getAddress());
        // Missing weather or a temperature at or below -100 shows the placeholder; otherwise the
        // value is rounded, e.g. 21.6 becomes 22.
        views.setTextViewText(R.id.tv_widget_temperature, weather == null || weather.getCurTemp() <= -100
                ? context.getString(R.string.weatherlib_null_text)
                : context.getString(R.string.weatherlib_temperature_unit_text2, Math.round(weather.getCurTemp())));
        return views;
    }
}
