package app.model;

import java.util.Locale;

/** One scheduled weather notification (a NotifyList row). */
public class NotifyItem implements java.io.Serializable {
    private final int id;
    private final String placeKey;
    private final int hour;
    private final int minute;
    private final boolean isOn;

    public NotifyItem(int id, String placeKey, int hour, int minute, boolean isOn) {
        this.id = id;
        this.placeKey = placeKey;
        this.hour = hour;
        this.minute = minute;
        this.isOn = isOn;
    }

    public int getId() { return id; }
    public String getPlaceKey() { return placeKey; }
    public int getHour() { return hour; }
    public int getMinute() { return minute; }
    public boolean isOn() { return isOn; }

    /** WorkManager tag of this item; WeatherSettingDatabase cancels work by the same form. */
    public String getNotifyTag() {
        return placeKey + "_" + String.format(Locale.US, "%02d", hour) + "_" + String.format(Locale.US, "%02d", minute);
    }
}
