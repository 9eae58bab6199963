/*
 * Holds one navigation drawer entry, which is either a title with an icon or a divider, and can be
 * passed in a Parcel. Only the title and the divider flag are written, so a model read back from a
 * Parcel has a null drawable.
 */
package com.lantatix.fineadscreensdk.common.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class DrawerMenuModel implements Parcelable {
	
	String title;
	Drawable drawable;
	boolean divider = false;

	public DrawerMenuModel(String title, Drawable drawable) {
		this.title = title;
		this.drawable = drawable;
	}
	
	public DrawerMenuModel(boolean divider) {
		this.divider = divider;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public String getTitle() {
		return title;
	}

	public boolean isDivider() {
		return divider;
	}
	
	
	public void setDivider(boolean divider) {
		this.divider = divider;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		// The divider flag is stored as a byte: 1 for true and 0 for false.
		dest.writeByte(divider ? (byte) 1 : (byte) 0);
	}

	protected DrawerMenuModel(Parcel in) {
		this.title = in.readString();
		// Fields must be read in the same order writeToParcel wrote them: title first, then the
		// divider byte.
		this.divider = in.readByte() != 0;
	}

	@Override
	public boolean equals(Object o) {
		// Equality stays object identity, so two entries with the same title are not equal.
		return super.equals(o);
	}

	public static final Parcelable.Creator<DrawerMenuModel> CREATOR = new Parcelable.Creator<DrawerMenuModel>() {
		@Override
		public DrawerMenuModel createFromParcel(Parcel source) {
			return new DrawerMenuModel(source);
		}

		@Override
		public DrawerMenuModel[] newArray(int size) {
			return new DrawerMenuModel[size];
		}
	};
}
