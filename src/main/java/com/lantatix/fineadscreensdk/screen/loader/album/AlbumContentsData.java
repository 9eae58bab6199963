/*
 * Plain mutable holder filled by AlbumContentsDataLoader and read by AlbumPagerAdapter; every
 * field keeps Java's default (0 or null) until its setter runs. The loader sets the id, image URI,
 * date, coordinates and orientation, but leaves type and address unset.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import android.net.Uri;

/**
 * A page of the album lock screen (type 0 photo, 1 ad slot), also the album notification's photo.
 */
public class AlbumContentsData {
    private int type;
    private String id;
    private Uri imageUri;
    /**
     * Stays null when neither date column of the row is positive.
     */
    private String date;
    private double latitude;
    private double longitude;
    private String address;
    /**
     * Read from the MediaStore orientation column, which is in degrees.
     */
    private float orientation;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getOrientation() {
        return orientation;
    }

    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }
}
