/*
 * One Robolectric test for TtsPlayer.doPlayWord against a local TtsServer, whose address is
 * written into the app metadata under ServiceUrl.TTS. MediaPlayer is shadowed so every clip
 * reports a 200 ms duration, and the music volume starts at 3. The callbacks record the volume and
 * the cached clip size at prepare, and the volume at completion. The test checks the request sent,
 * the volume being raised to 9 and then restored, and the clip file being deleted afterwards.
 */
package app.tts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.ralvarel.english.util.ServiceUrl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.TtsServer;

@RunWith(RobolectricTestRunner.class)
public class TtsPlayerTest {

    @Test
    public void downloadsTheWordsAudioAndPlaysItAtTheWordVolume() throws Exception {
        TtsServer server = new TtsServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(ServiceUrl.TTS, server.getUrl() + "translate_tts");
        // Downloaded clips are expected in this cache subfolder; the last assertion checks that it
        // is empty again.
        File clips = new File(app.getCacheDir(), "tts");
        // Every source reports a 200 ms duration with no preparation delay, so playback can
        // complete once looper time is advanced.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);

        // A synchronized list because the callbacks and the polling loop both touch it.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // The request logged by the server is "en:apple", so the text in parentheses is not sent.
        TtsPlayer.getInstance(app).doPlayWord("apple (æpl)", "en", 9, new PlaybackCallback() {
            public void onCompletion(MediaPlayer mp) { events.add("done " + audio.getStreamVolume(AudioManager.STREAM_MUSIC)); }
            public void onPrepared(MediaPlayer mp) { events.add("prepared " + audio.getStreamVolume(AudioManager.STREAM_MUSIC) + " " + clips.listFiles()[0].length()); }
            public boolean onError(MediaPlayer mp, int what, int extra) { events.add("error " + what); return true; }
        });
        // Each pass sleeps 10 ms and advances the main looper by 50 ms, up to 300 times, until
        // completion is recorded.
        for (int i = 0; i < 300 && !events.toString().contains("done"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        server.stop();

        assertEquals(Collections.singletonList("en:apple"), server.requests);
        // At prepare the volume is 9 and the clip is 44 + 5 × 640 × 2 = 6444 bytes; at completion
        // the volume is back to 3.
        assertEquals("[prepared 9 " + (44 + 5 * 640 * 2) + ", done 3]", events.toString());
        assertEquals(0, clips.listFiles().length);
    }
}
