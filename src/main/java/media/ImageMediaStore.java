/*
 * Gives one constant for the MediaStore URI of images on shared external storage.
 */
package media;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * The device's image store.
 */
public class ImageMediaStore {
    public static final Uri IMAGE_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
}
