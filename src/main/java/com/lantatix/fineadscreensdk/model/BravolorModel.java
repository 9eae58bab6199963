/*
 * Immutable Parcelable list item for one common-sense entry with thirteen fields. The parcel
 * constructor and writeToParcel use the same field order, and equals and hashCode compare only the
 * id.
 */
package com.lantatix.fineadscreensdk.model;

import android.os.Parcel;
import android.text.TextUtils;

import bookmark.ListItem;

/**
 * One common-sense entry: category, title (+ subtitle), capital / per-character readings / origin
 * where the category has them, the explanation, or a video (url + channel) instead, the user who
 * reported it and the date it was added (yyyy-MM-dd).
 */
public class BravolorModel extends ListItem {

    private final int id;
    private final int categoryId;
    private final String category;
    private final String title;
    private final String subTitle;
    private final String capital;
    private final String soundMeans;
    private final String origin;
    private final String explain;
    private final String url;
    private final String channelName;
    private final String reportUserName;
    private final String date;

    public BravolorModel(int id, int categoryId, String category, String title, String subTitle, String capital,
                         String soundMeans, String origin, String explain, String url, String channelName,
                         String reportUserName, String date) {
        this.id = id;
        this.categoryId = categoryId;
        this.category = category;
        this.title = title;
        this.subTitle = subTitle;
        this.capital = capital;
        this.soundMeans = soundMeans;
        this.origin = origin;
        this.explain = explain;
        this.url = url;
        this.channelName = channelName;
        this.reportUserName = reportUserName;
        this.date = date;
    }

    public BravolorModel(BravolorModel o) {
        // Copies the references; all fields are final ints or immutable Strings, so the copy
        // cannot change the original.
        this(o.id, o.categoryId, o.category, o.title, o.subTitle, o.capital, o.soundMeans, o.origin, o.explain,
                o.url, o.channelName, o.reportUserName, o.date);
    }

    protected BravolorModel(Parcel in) {
        // Two ints, then eleven strings, read left to right in writeToParcel's order. A field
        // added in one place but not the other would shift every later value.
        this(in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
    }

    /**
     * Parcel uses this static CREATOR field to rebuild objects and arrays of this type.
     */
    public static final Creator<BravolorModel> CREATOR = new Creator<BravolorModel>() {
        @Override
        public BravolorModel createFromParcel(Parcel in) {
            return new BravolorModel(in);
        }

        @Override
        public BravolorModel[] newArray(int size) {
            return new BravolorModel[size];
        }
    };

    @Override
    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getCapital() {
        return capital;
    }

    public String getSound_means() {
        return soundMeans;
    }

    public String getOrigin() {
        return origin;
    }

    public String getExplain() {
        return explain;
    }

    public String getUrl() {
        return url;
    }

    public String getChannel_name() {
        return channelName;
    }

    public String getReportUserName() {
        return reportUserName;
    }

    public String getDate() {
        return date;
    }

    /** A video entry: it has a video url instead of an explanation page. */
    public boolean isVideoContents() {
        // A null and an empty url both count as no video; any other string, even a blank one,
        // counts as video.
        return !TextUtils.isEmpty(url);
    }

    @Override
    public boolean equals(Object o) {
        // Only the id decides, so two entries with the same id but different text are equal, and a
        // copy equals its source. hashCode returns the id to match.
        return o instanceof BravolorModel && ((BravolorModel) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: id and categoryId as ints, then the eleven
        // strings from category to date.
        dest.writeInt(id);
        dest.writeInt(categoryId);
        dest.writeString(category);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(capital);
        dest.writeString(soundMeans);
        dest.writeString(origin);
        dest.writeString(explain);
        dest.writeString(url);
        dest.writeString(channelName);
        dest.writeString(reportUserName);
        dest.writeString(date);
    }
}
