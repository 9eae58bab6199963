/*
 * Mutable bean for a place. It holds its identity fields (id, listType, key, home), its location
 * (address, coordinates, the dfsX/dfsY pair, timezone) and a cached copy of its weather (state
 * code, temperature, fine dust, UV). Every accessor is a plain get or set except getFullAddress,
 * which falls back to the short address. Weather fields start at negative values that mark them as
 * not yet known.
 */
package app.model;

/** A saved place (or a search result / list row), as WeatherDBManager stores it. */
public class PlaceData {
    private long id;
    private int listType;
    private String key;
    private String address;
    private String fullAddress;
    private double latitude;
    private double longitude;
    private int dfsX;
    private int dfsY;
    private String timezone;
    private boolean home;
    /**
     * Starts true, so a place that never has setDefaultWho called on it reads true.
     */
    private boolean defaultWho = true;
    /**
     * -1 marks that no state code has been stored yet.
     */
    private int weatherStateCode = -1;
    /**
     * -100 marks that there is no temperature, matching WeatherData's rule that values <= -100
     * mean none.
     */
    private float curTemp = -100f;
    /**
     * -1 marks a missing dust value or grade for each of the four fields.
     */
    private int pm10Value = -1, pm10Grade = -1, pm25Value = -1, pm25Grade = -1;
    /**
     * The text grade and uvGradeInt are set separately; neither one is derived from the other
     * here.
     */
    private String uvGrade;
    private int uvGradeInt = -1;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getListType() { return listType; }
    public void setListType(int listType) { this.listType = listType; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    /**
     * Falls back to the short address when no full address was set. For example, address "A" with
     * fullAddress null gives "A"; the method returns null only when both are null.
     */
    public String getFullAddress() { return fullAddress != null ? fullAddress : address; }
    public void setFullAddress(String fullAddress) { this.fullAddress = fullAddress; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public int getDfsX() { return dfsX; }
    public void setDfsX(int dfsX) { this.dfsX = dfsX; }
    public int getDfsY() { return dfsY; }
    public void setDfsY(int dfsY) { this.dfsY = dfsY; }
    public String getTimezone() { return timezone; }
    public void setTimezone(String timezone) { this.timezone = timezone; }
    public boolean isHome() { return home; }
    public void setHome(boolean home) { this.home = home; }
    public boolean isDefaultWho() { return defaultWho; }
    public void setDefaultWho(boolean defaultWho) { this.defaultWho = defaultWho; }
    public int getWeatherStateCode() { return weatherStateCode; }
    public void setWeatherStateCode(int weatherStateCode) { this.weatherStateCode = weatherStateCode; }
    public float getCurTemp() { return curTemp; }
    public void setCurTemp(float curTemp) { this.curTemp = curTemp; }
    public int getPm10Value() { return pm10Value; }
    public void setPm10Value(int v) { pm10Value = v; }
    public int getPm10Grade() { return pm10Grade; }
    public void setPm10Grade(int v) { pm10Grade = v; }
    public int getPm25Value() { return pm25Value; }
    public void setPm25Value(int v) { pm25Value = v; }
    public int getPm25Grade() { return pm25Grade; }
    public void setPm25Grade(int v) { pm25Grade = v; }
    public String getUvGrade() { return uvGrade; }
    public void setUvGrade(String uvGrade) { this.uvGrade = uvGrade; }
    public int getUvGradeInt() { return uvGradeInt; }
    public void setUvGradeInt(int uvGradeInt) { this.uvGradeInt = uvGradeInt; }
}
