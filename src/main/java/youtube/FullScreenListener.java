package youtube;

/**
 * Told when the video player enters or leaves full screen.
 */
public interface FullScreenListener {

    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}
