/*
 * Events TtsPlayer forwards from its MediaPlayer, with download failures also sent through
 * onError.
 */
package app.tts;

import android.media.MediaPlayer;

public interface PlaybackCallback {

    public void onCompletion(MediaPlayer mp);

    public void onPrepared(MediaPlayer mp);

    public boolean onError(MediaPlayer mp, int what, int extra);

}
