/*
 * Holds one image bucket for the picker: id, name and thumbnail are fixed at creation. The photo
 * count starts at zero and is raised by the loader in the same package, and the checked flag is
 * toggled by the UI.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import android.net.Uri;

/**
 * An image folder (MediaStore bucket): newest photo as thumbnail, photo count, chosen or not.
 */
public class AlbumBucket {
    private final String bucketId;
    private final String bucketName;
    private final Uri bucketThumbnail;
    private int imageCount;
    private boolean checked;

    AlbumBucket(String bucketId, String bucketName, Uri bucketThumbnail) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.bucketThumbnail = bucketThumbnail;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public Uri getBucketThumbnail() {
        return bucketThumbnail;
    }

    public int getImageCount() {
        return imageCount;
    }

    /**
     * Called once per cursor row belonging to this bucket during the loader's scan.
     */
    void addImage() {
        imageCount++;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
