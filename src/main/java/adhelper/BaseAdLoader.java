package adhelper;

import android.app.Activity;

/** Base of the ad helper's loaders: network name, its config object and the placement. */
public abstract class BaseAdLoader {
    protected final Activity activity;
    protected final String network;
    protected final Object config;
    protected final String placement;

    public interface OnAdLoadListener {
        void onLoadAdSuccess();

        /** result: the network's answer; view: the ad view, tagged with the ad's data. */
        void onLoadAdSuccess(String result, Object view);

        void onLoadAdFail();
    }

    protected BaseAdLoader(Activity activity, String network, Object config, String placement) {
        this.activity = activity;
        this.network = network;
        this.config = config;
        this.placement = placement;
    }
}
