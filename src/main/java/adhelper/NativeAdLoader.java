package adhelper;

import android.app.Activity;
import android.util.Log;

/**
 * Native banners of the networks the helper knows. No native network client is built into this
 * app (Dable's server is not part of it), so every request ends in onLoadAdFail.
 */
public class NativeAdLoader extends BaseAdLoader {

    public NativeAdLoader(Activity activity, String network, Object config, String placement) {
        super(activity, network, config, placement);
    }

    public void loadNativeBanner(int size, final OnAdLoadListener listener) {
        Log.e("NativeAdLoader", "no native client for " + network + " (" + placement + ")");
        activity.runOnUiThread(listener::onLoadAdFail);
    }
}
