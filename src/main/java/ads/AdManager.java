package ads;

import android.app.Activity;

/**
 * Contains base methods that must be implemented as a contract to an ad manager
 */
public interface AdManager {

    /**
     * Loads an ad.
     * @param loaded listener notified about the result of the load.
     */
    public void loadAd(final AdLoadListener loaded);

    /**
     *
     * Shows the ad of the current AdManager
     * @param activity the activity used to show the ad
     */
    public void show(Activity activity);

}
