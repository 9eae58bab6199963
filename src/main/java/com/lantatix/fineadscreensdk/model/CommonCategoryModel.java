package com.lantatix.fineadscreensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of a study module, handed to the category screens as the "CATEGORY" extra.
 * Ids 9999 (correct answers) and 10000 (wrong answers) are the study-result lists.
 */
public class CommonCategoryModel implements Parcelable {

    private final int id;
    private final String title;
    private int count;
    private boolean checked;

    public CommonCategoryModel(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /** A choosable category (Bravolor): its number of entries and whether it is chosen. */
    public CommonCategoryModel(int id, String title, int count, boolean checked) {
        this(id, title);
        this.count = count;
        this.checked = checked;
    }

    protected CommonCategoryModel(Parcel in) {
        this(in.readInt(), in.readString(), in.readInt(), in.readInt() == 1);
    }

    public static final Creator<CommonCategoryModel> CREATOR = new Creator<CommonCategoryModel>() {
        @Override
        public CommonCategoryModel createFromParcel(Parcel in) {
            return new CommonCategoryModel(in);
        }

        @Override
        public CommonCategoryModel[] newArray(int size) {
            return new CommonCategoryModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(count);
        dest.writeInt(checked ? 1 : 0);
    }

    public int getCount() {
        return count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
