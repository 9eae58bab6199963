/*
 * Parcelable list item for one idiom. The fields are set only by the constructors and read through
 * getters. Unlike the other models it overrides neither equals nor hashCode. The parcel
 * constructor and writeToParcel use the same field order.
 */
package com.lantatix.fineadscreensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import bookmark.ListItem;

/**
 * One idiom (사자성어): hanja, Korean reading, per-character readings, explanation, origin and the
 * position where the header breaks its line (0 = default).
 */
public class IdiomModel extends ListItem {

    private int id;
    private String idiom;
    private String sound;
    private String soundMean;
    private String explain;
    private String origin;
    private int lineBreak;

    public IdiomModel(int id, String idiom, String sound, String soundMean, String explain, String origin, int lineBreak) {
        this.id = id;
        this.idiom = idiom;
        this.sound = sound;
        this.soundMean = soundMean;
        this.explain = explain;
        this.origin = origin;
        this.lineBreak = lineBreak;
    }

    public IdiomModel(IdiomModel other) {
        // Copies every field, including lineBreak.
        this(other.id, other.idiom, other.sound, other.soundMean, other.explain, other.origin, other.lineBreak);
    }

    protected IdiomModel(Parcel in) {
        // An int at each end: id is read first and lineBreak last, with the five strings between,
        // as writeToParcel writes them.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt());
    }

    /**
     * Parcel uses this static CREATOR field to rebuild objects and arrays of this type.
     */
    public static final Creator<IdiomModel> CREATOR = new Creator<IdiomModel>() {
        @Override
        public IdiomModel createFromParcel(Parcel in) {
            return new IdiomModel(in);
        }

        @Override
        public IdiomModel[] newArray(int size) {
            return new IdiomModel[size];
        }
    };

    @Override
    public int getId() {
        return id;
    }

    public String getIdiom() {
        return idiom;
    }

    public String getSound() {
        return sound;
    }

    public String getSoundMean() {
        return soundMean;
    }

    public String getExplain() {
        return explain;
    }

    public String getOrigin() {
        return origin;
    }

    public int getLineBreak() {
        return lineBreak;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; changing one without the other shifts values
        // between fields.
        dest.writeInt(id);
        dest.writeString(idiom);
        dest.writeString(sound);
        dest.writeString(soundMean);
        dest.writeString(explain);
        dest.writeString(origin);
        dest.writeInt(lineBreak);
    }
}
