package model;

/** A severe-weather report ("weatherNotification" of an answer): shown as a card that opens detailUrl. */
public class WeatherDetailData {
    private int notificationId;
    private String title;
    private String contents;
    private String buttonColor;
    private String buttonColorDetail;
    private String detailUrl;

    public int getNotificationId() { return notificationId; }
    public String getTitle() { return title; }
    public String getContents() { return contents; }
    public String getButtonColor() { return buttonColor; }
    public String getButtonColorDetail() { return buttonColorDetail; }
    public String getDetailUrl() { return detailUrl; }
}
