/*
 * Gson target for the server's current-weather answer. Fields that are absent from the JSON keep
 * their initializers, which act as the "none" markers. Nested parts (uvIndex, chanceOfRain,
 * weatherNotification) stay raw JsonObjects for callers to read. Only the address text, state
 * code, min/max temperature and sensible temperature have setters, so callers can overwrite just
 * those values after parsing.
 */
package app.model;

import com.google.gson.JsonObject;

/** Current weather of a place: the server's screen answer (Gson); values <= -100 mean "none". */
public class WeatherData {
    private String resultCode;
    private String resultMsg;
    private String addressText;
    private int weatherStateCode = -1;
    private float curTemp = -100f;
    private float minTemp = -100f;
    private float maxTemp = -100f;
    private float sensibleTemperature = -100f;
    /**
     * Fields that start at -1 fall outside the <= -100 rule; for them, -1 is their own unset
     * marker.
     */
    private float curWindSpeed = -1f;
    private int curHumidity = -1;
    private float curPrecipitation = -1f;
    /**
     * Uses the -100 marker like the temperatures, because -1 would be a real dew-point reading.
     */
    private float dewPoint = -100f;
    private float pressure = -1f;
    private float visibility = -1f;
    private int pm10Value = -1, pm10Grade = -1, pm25Value = -1, pm25Grade = -1;
    private JsonObject uvIndex;
    private JsonObject chanceOfRain;
    private JsonObject weatherNotification;
    /**
     * A change can be negative, so -1 would be a real value; -100 keeps the none marker here.
     */
    private float temperatureChange = -100f;
    private String whiteNight;
    /**
     * -1 marks that no lunAge was given.
     */
    private int lunAge = -1;

    public String getResultCode() { return resultCode; }
    public String getResultMsg() { return resultMsg; }
    public String getAddressText() { return addressText; }
    public void setAddressText(String addressText) { this.addressText = addressText; }
    public int getWeatherStateCode() { return weatherStateCode; }
    public void setWeatherStateCode(int weatherStateCode) { this.weatherStateCode = weatherStateCode; }
    public float getCurTemp() { return curTemp; }
    public float getMinTemp() { return minTemp; }
    public void setMinTemp(float minTemp) { this.minTemp = minTemp; }
    public float getMaxTemp() { return maxTemp; }
    public void setMaxTemp(float maxTemp) { this.maxTemp = maxTemp; }
    public float getSensibleTemperature() { return sensibleTemperature; }
    public void setSensibleTemperature(float v) { sensibleTemperature = v; }
    public float getCurWindSpeed() { return curWindSpeed; }
    public int getCurHumidity() { return curHumidity; }
    public float getCurPrecipitation() { return curPrecipitation; }
    public float getDewPoint() { return dewPoint; }
    public float getPressure() { return pressure; }
    public float getVisibility() { return visibility; }
    public int getPm10Value() { return pm10Value; }
    public int getPm10Grade() { return pm10Grade; }
    public int getPm25Value() { return pm25Value; }
    public int getPm25Grade() { return pm25Grade; }
    public JsonObject getUvIndex() { return uvIndex; }
    public JsonObject getChanceOfRain() { return chanceOfRain; }
    public JsonObject getWeatherNotification() { return weatherNotification; }
    public float getTemperatureChange() { return temperatureChange; }
    public String getWhiteNight() { return whiteNight; }
    public int getLunAge() { return lunAge; }
}
