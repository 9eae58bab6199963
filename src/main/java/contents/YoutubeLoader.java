/*
 * Starts a YouTubePlayerView on a common-sense entry's video. getVideoId reduces the entry's url
 * to an id, and loadYoutube hands that id to the view and forwards the player to the caller's
 * ReadyCallback once the view reports it ready.
 */
package contents;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.YouTubePlayer;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.YouTubePlayerView;

/**
 * Loads a common-sense entry's video into a YouTubePlayerView.
 */
public final class YoutubeLoader {

    public interface ReadyCallback {
        void onReady(@NonNull YouTubePlayer youTubePlayer);
    }

    private YoutubeLoader() {
    }

    /** Video id of a watch / youtu.be / embed url (or a bare id). */
    static String getVideoId(String url) {
        if (url == null) return null;
        Uri uri = Uri.parse(url.trim());
        // A string with no host, such as a bare id, comes back trimmed as it stands.
        if (uri.getHost() == null) return url.trim();
        String v = uri.getQueryParameter("v");
        if (v != null) return v;
        // Without a v parameter the last path segment is taken, as for a youtu.be or /embed/ path.
        return uri.getLastPathSegment();
    }

    public static void loadYoutube(YouTubePlayerView view, BravolorModel model, final ReadyCallback callback) {
        view.initialize(getVideoId(model.getUrl()), new YouTubePlayerView.ReadyListener() {
            @Override
            public void onReady(YouTubePlayer player) {
                // A null callback is allowed; the player then starts without anyone being told.
                if (callback != null) callback.onReady(player);
            }
        });
    }
}
