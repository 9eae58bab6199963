/*
 * Holds one station's (or the current place's) position, distance and dust readings, with no logic
 * of its own; callers fill it through the setters and read it back through the getters.
 */
package app.data;

/** A fine-dust measuring station (or the current place) with its readings. */
public class DustData {
    private String key;
    private String stationName;
    private boolean isCurrentLocation;
    /**
     * Stored as given: nothing here derives distance from lat and lng, so it stays 0 until
     * setDistance is called.
     */
    private double lat, lng, distance;
    /**
     * Each reading and grade starts at -1, so a value that no setter touched reads back as -1
     * rather than 0.
     */
    private int pm10Value = -1, pm10Grade = -1, pm25Value = -1, pm25Grade = -1;
    private int skyCode = -1;
    /**
     * Starts at -100f, so an unset temperature can be told apart from a stored 0.
     */
    private float temperature = -100f;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getStationName() { return stationName; }
    public void setStationName(String stationName) { this.stationName = stationName; }
    public boolean isCurrentLocation() { return isCurrentLocation; }
    public void setCurrentLocation(boolean currentLocation) { isCurrentLocation = currentLocation; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    public double getDistance() { return distance; }
    public void setDistance(double distance) { this.distance = distance; }
    public int getPm10Value() { return pm10Value; }
    public void setPm10Value(int v) { pm10Value = v; }
    public int getPm10Grade() { return pm10Grade; }
    public void setPm10Grade(int v) { pm10Grade = v; }
    public int getPm25Value() { return pm25Value; }
    public void setPm25Value(int v) { pm25Value = v; }
    public int getPm25Grade() { return pm25Grade; }
    public void setPm25Grade(int v) { pm25Grade = v; }
    public int getSkyCode() { return skyCode; }
    public void setSkyCode(int skyCode) { this.skyCode = skyCode; }
    public float getTemperature() { return temperature; }
    public void setTemperature(float temperature) { this.temperature = temperature; }
}
