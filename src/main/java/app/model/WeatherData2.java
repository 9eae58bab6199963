/*
 * Extends the current-weather answer with forecast, index and sun-time sections and adds no
 * setters. Sections held as JsonElement accept any JSON shape during parsing. By contrast, a
 * JsonObject or JsonArray field makes Gson fail when the shape does not match.
 */
package app.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Detail answer of the weather server: current weather plus forecasts, indices, sun times. */
public class WeatherData2 extends WeatherData {
    private JsonObject minuteCast;
    private JsonElement notification;
    private JsonElement shortTermForecasts;
    private JsonElement midTermForecasts;
    private JsonElement fineDustForecast;
    /**
     * -100 marks that there is no change, since a change can be negative. humidityChange uses the
     * same marker.
     */
    private float windSpeedChange = -100f;
    private int humidityChange = -100;
    /**
     * -1 marks that no wind direction was given.
     */
    private int vec = -1;
    /**
     * Sun times stay as the server's strings, for today, tomorrow and the day after.
     */
    private String sunrise, sunset, sunriseTomorrow, sunsetTomorrow, sunriseDayAfterTomorrow, sunsetDayAfterTomorrow;
    /**
     * List sections are kept as raw JsonArrays; an absent section stays null.
     */
    private JsonArray indices, seasonIndices, healthIndices, allergies;
    private JsonObject clothing;
    private String adText;

    public JsonObject getMinuteCast() { return minuteCast; }
    public JsonElement getNotification() { return notification; }
    public JsonElement getShortTermForecasts() { return shortTermForecasts; }
    public JsonElement getMidTermForecasts() { return midTermForecasts; }
    public JsonElement getFineDustForecast() { return fineDustForecast; }
    public float getWindSpeedChange() { return windSpeedChange; }
    public int getHumidityChange() { return humidityChange; }
    public int getVec() { return vec; }
    public String getSunrise() { return sunrise; }
    public String getSunset() { return sunset; }
    public String getSunriseTomorrow() { return sunriseTomorrow; }
    public String getSunsetTomorrow() { return sunsetTomorrow; }
    public String getSunriseDayAfterTomorrow() { return sunriseDayAfterTomorrow; }
    public String getSunsetDayAfterTomorrow() { return sunsetDayAfterTomorrow; }
    public JsonArray getIndices() { return indices; }
    public JsonArray getSeasonIndices() { return seasonIndices; }
    public JsonArray getHealthIndices() { return healthIndices; }
    public JsonArray getAllergies() { return allergies; }
    public JsonObject getClothing() { return clothing; }
    public String getAdText() { return adText; }
}
