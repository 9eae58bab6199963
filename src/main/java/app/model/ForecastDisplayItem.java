/*
 * Mutable holder for one hourly forecast column: labels, icon, value, previous-day value,
 * precipitation and wind. It only stores what the setters give it.
 */
package app.model;

/** One column of the hourly strip, built by ShortForecastView and drawn by the graph view. */
public class ForecastDisplayItem {
    private String type;
    /**
     * Like value, iconResId and windGrade, this starts at 0, and every String field starts at null
     * until a setter runs.
     */
    private int dateType;
    private String dateStr;
    private String time;
    private int iconResId;
    private int value;
    /**
     * Starts at -100, so a column without a previous-day value can be told apart from a real one
     * until setYesterdayValue is called.
     */
    private int yesterdayValue = -100;
    /**
     * Starts at -1 until a probability is set, so 0 percent remains a real value.
     */
    private int precipitationProbability = -1;
    private String precipitationData;
    private String windDirection;
    private int windGrade;
    private String unit;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getDateType() { return dateType; }
    public void setDateType(int dateType) { this.dateType = dateType; }
    public String getDateStr() { return dateStr; }
    public void setDateStr(String dateStr) { this.dateStr = dateStr; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public int getIconResId() { return iconResId; }
    public void setIconResId(int iconResId) { this.iconResId = iconResId; }
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
    public int getYesterdayValue() { return yesterdayValue; }
    public void setYesterdayValue(int yesterdayValue) { this.yesterdayValue = yesterdayValue; }
    public int getPrecipitationProbability() { return precipitationProbability; }
    public void setPrecipitationProbability(int p) { precipitationProbability = p; }
    public String getPrecipitationData() { return precipitationData; }
    public void setPrecipitationData(String precipitationData) { this.precipitationData = precipitationData; }
    public String getWindDirection() { return windDirection; }
    public void setWindDirection(String windDirection) { this.windDirection = windDirection; }
    public int getWindGrade() { return windGrade; }
    public void setWindGrade(int windGrade) { this.windGrade = windGrade; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
}
