package imageload;

import com.squareup.picasso.Callback;

/**
 * Picasso load callback; onError() is the variant without the cause.
 */
public interface ImageLoadCallback extends Callback {
    default void onError() {
    }
}
