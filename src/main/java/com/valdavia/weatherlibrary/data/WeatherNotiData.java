/*
 * Plain holder, filled by WeatherNotiManager.getWeatherNotiData, for the values the notification
 * views draw: resource names, the rounded temperature, change text, dust texts and a pair of dust
 * colours.
 */
package com.valdavia.weatherlibrary.data;

/**
 * Weather of the lock-screen place as the notification bar and theme previews show it: drawable
 * names, temperature, change, dust. errorCode 0 = ok, 1000..1999 = no data (1001 no place, 1002 no weather).
 */
public class WeatherNotiData {
    private String weatherIconResName, weatherBgResName, statusWeatherIconResName, statusTempIconResName;
    /**
     * Defaults to 0, the ok code; only the no-data paths set it.
     */
    private int errorCode;
    private int curTemp;
    /**
     * Empty by default so views show no text when there is no change or dust value.
     */
    private String tempChangeStr = "";
    private String dustText = "";
    private String dustTitleText = "";
    /** Dust grade colour for a light (0) and a dark (1) notification theme. */
    private int[] dustColors = {0xFF222222, 0xFFFFFFFF};

    public String getWeatherIconResName() { return weatherIconResName; }
    public void setWeatherIconResName(String v) { weatherIconResName = v; }
    public String getWeatherBgResName() { return weatherBgResName; }
    public void setWeatherBgResName(String v) { weatherBgResName = v; }
    public String getStatusWeatherIconResName() { return statusWeatherIconResName; }
    public void setStatusWeatherIconResName(String v) { statusWeatherIconResName = v; }
    public String getStatusTempIconResName() { return statusTempIconResName; }
    public void setStatusTempIconResName(String v) { statusTempIconResName = v; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public int getCurTemp() { return curTemp; }
    public void setCurTemp(int curTemp) { this.curTemp = curTemp; }
    public String getTempChangeStr() { return tempChangeStr; }
    public void setTempChangeStr(String v) { tempChangeStr = v; }
    public String getDustText() { return dustText; }
    public void setDustText(String v) { dustText = v; }
    public String getDustTitleText() { return dustTitleText; }
    public void setDustTitleText(String v) { dustTitleText = v; }
    /**
     * Any theme other than 1 falls back to the light colour; for example, theme 2 reads index 0.
     */
    public int getThemeDustColor(int theme) { return dustColors[theme == 1 ? 1 : 0]; }
    /**
     * Replaces the pair outright rather than writing into the default array.
     */
    public void setThemeDustColors(int light, int dark) { dustColors = new int[] {light, dark}; }
}
