/*
 * Read-only holder for one forecast hour. It has no setters and no explicit constructor, so its
 * fields are filled by reflection, as Gson does. Any key absent from the input keeps its field
 * initializer.
 */
package app.model;

import com.google.gson.JsonObject;

/** One hour of the server's shortTermForecasts array. */
public class ForecastItem {
    private String fcstDate;
    private String fcstTime;
    private String cate;
    /**
     * -1 marks that no icon was given; pty and sky have no such marker and default to 0.
     */
    private int weatherIcon = -1;
    private int pty;
    private int sky;
    /**
     * -100 marks that no temperature was given, the same marker that WeatherData and PlaceData use
     * for curTemp.
     */
    private float curTemp = -100f;
    private int vec = -1;
    private float windSpeed = -1f;
    private int humidity = -1;
    private int precipitationProbability = -1;
    /**
     * Unlike the other measurements, this defaults to 0 rather than a negative marker, so a
     * missing value reads as no precipitation.
     */
    private float precipitation;
    private JsonObject yesterday;

    public String getFcstDate() { return fcstDate; }
    public String getFcstTime() { return fcstTime; }
    public String getCate() { return cate; }
    public int getWeatherIcon() { return weatherIcon; }
    public int getPty() { return pty; }
    public int getSky() { return sky; }
    public float getCurTemp() { return curTemp; }
    public int getVec() { return vec; }
    public float getWindSpeed() { return windSpeed; }
    public int getHumidity() { return humidity; }
    public int getPrecipitationProbability() { return precipitationProbability; }
    public float getPrecipitation() { return precipitation; }
    public JsonObject getYesterday() { return yesterday; }
}
