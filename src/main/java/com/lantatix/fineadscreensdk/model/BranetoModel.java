/*
 * Immutable Parcelable list item for one character. The parcel constructor reads fields in the
 * exact order writeToParcel writes them, so the two must change together. equals and hashCode use
 * only the id, so a copy or an unparcelled object counts as the same character.
 */
package com.lantatix.fineadscreensdk.model;

import android.os.Parcel;

import bookmark.ListItem;

/**
 * One character of the Thousand Character Classic (천자문): the hanja, its meaning and sound, an
 * example word with its reading and meaning.
 */
public class BranetoModel extends ListItem {

    private final int id;
    private final String hanja;
    private final String means;
    private final String sound;
    private final String example;
    private final String exampleSound;
    private final String exampleMeans;

    public BranetoModel(int id, String hanja, String means, String sound, String example, String exampleSound, String exampleMeans) {
        this.id = id;
        this.hanja = hanja;
        this.means = means;
        this.sound = sound;
        this.example = example;
        this.exampleSound = exampleSound;
        this.exampleMeans = exampleMeans;
    }

    public BranetoModel(BranetoModel o) {
        // Copies the references; String is immutable, so the copy cannot change the original.
        this(o.id, o.hanja, o.means, o.sound, o.example, o.exampleSound, o.exampleMeans);
    }

    protected BranetoModel(Parcel in) {
        // Java evaluates arguments left to right, so the reads follow the written order: id,
        // hanja, means, sound, example, example sound, example meaning.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * Parcel uses this static CREATOR field to rebuild objects and arrays of this type.
     */
    public static final Creator<BranetoModel> CREATOR = new Creator<BranetoModel>() {
        @Override
        public BranetoModel createFromParcel(Parcel in) {
            return new BranetoModel(in);
        }

        @Override
        public BranetoModel[] newArray(int size) {
            return new BranetoModel[size];
        }
    };

    @Override
    public int getId() {
        return id;
    }

    public String getHanja() {
        return hanja;
    }

    public String getMeans() {
        return means;
    }

    public String getSound() {
        return sound;
    }

    public String getExample() {
        return example;
    }

    public String getExample_sound() {
        return exampleSound;
    }

    public String getExample_means() {
        return exampleMeans;
    }

    /** Same character (the quiz removes the problems from its option pool with removeAll). */
    @Override
    public boolean equals(Object o) {
        // Equal ids make two objects equal even when their text differs; hashCode returns the id
        // so equal objects hash alike.
        return o instanceof BranetoModel && ((BranetoModel) o).id == id;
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
        // Order must match the Parcel constructor: one int, then six strings.
        dest.writeInt(id);
        dest.writeString(hanja);
        dest.writeString(means);
        dest.writeString(sound);
        dest.writeString(example);
        dest.writeString(exampleSound);
        dest.writeString(exampleMeans);
    }
}
