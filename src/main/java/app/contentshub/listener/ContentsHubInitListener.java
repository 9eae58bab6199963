package app.contentshub.listener;

/**
 * Result of the contents-hub initialisation (ContentsHubInitializer.initialize).
 */
public interface ContentsHubInitListener {
    void onLoaded();

    void onFailed();
}
