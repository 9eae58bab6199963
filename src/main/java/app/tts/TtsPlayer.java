/*
 * Speaks a word by downloading its audio from the configured TTS service into the cache and
 * playing it with MediaPlayer. doPlayWord stops current playback and bumps requestId through
 * setPause, then starts a DownloadThread that captured that id. After the download, startPlayer
 * keeps the player only if the id still matches and playback is active, so a newer request or a
 * pause discards stale audio. While a clip plays, the music stream volume is set to the requested
 * level, and the earlier level is restored on completion, error or stop. The listener receives
 * prepared, completion and error events, including download failures.
 */
package app.tts;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.translate.data.TransData;
import com.ralvarel.english.util.ServiceUrl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

public class TtsPlayer {
    /**
     * Created lazily with the first context passed; later calls ignore their argument.
     */
    private static TtsPlayer instance;

    private MediaPlayer mediaPlayer;
    private PlaybackCallback listener;

    /**
     * Passed as what to onError when the download read times out.
     */
    public static final int ERROR_TIMEOUT = -110;

    private boolean active = true;
    /**
     * Music stream volume read just before a clip starts and written back when it ends, fails or
     * is stopped.
     */
    private int savedVolume;
    private Context context;
    private int volume;
    /**
     * Generation counter. setPause increments it, and each DownloadThread compares it with the
     * value it captured to reject outdated downloads. It is volatile because download threads read
     * it.
     */
    private volatile int requestId;

    private TtsPlayer(Context context) {
        this.context = context;
    }

    public static TtsPlayer getInstance(Context context) {
        if (null == instance) {
            instance = new TtsPlayer(context);
        }

        return instance;
    }

    private void setDeviceVolume(int volume) {
        // Volume changes are skipped while a microphone is reported connected, both when raising
        // the volume and when restoring it.
        if (AppDatabase.getDatabase(context).isConnectedMicrophone()) return;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // FLAG_SHOW_UI makes the system show its volume panel on each change.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Shares the lock with setPause. Either a pause runs first and this method releases the new
     * player, or it runs after and finds the player in mediaPlayer to release. A false return
     * tells the caller to delete the file.
     */
    private synchronized boolean startPlayer(MediaPlayer player, int request) {
        if (!active || request != requestId) {
            player.release();
            return false;
        }
        mediaPlayer = player;
        player.prepareAsync();
        return true;
    }

    public void doPlayWord(String query, String language, PlaybackCallback listener) {
        doPlayWord(query, language, ConfigManager.getInstance(context).getEnglishVolume(), listener);
    }

    /**
     * Also runs at the start of each non-empty doPlayWord, so a new word cuts off the previous
     * one.
     */
    public synchronized void setPause() {
        active = false;
        // Invalidates any download still running, since its captured id no longer matches.
        requestId++;
        if (null != mediaPlayer) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    // Volume is restored only if the clip was still playing; stopping during
                    // preparation leaves it untouched because onPrepared has not changed it yet.
                    setDeviceVolume(savedVolume);
                }
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            mediaPlayer = null;
        }
    }

    public void doPlayWord(String query, String language, int volume, PlaybackCallback listener) {
        // An empty or null query returns here without stopping current playback.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        this.volume = volume;
        setPause();

        query = TransData.removeTranslitTrans(query);

        // Set back to true after setPause cleared it; a download from an earlier request is still
        // rejected by its older requestId.
        active = true;
        // Replacing the listener also redirects callbacks from earlier players, which read this
        // field when they fire.
        this.listener = listener;
        try {
            query = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.printStackTrace(e);
        }
        String url = ServiceUrl.get(context, ServiceUrl.TTS) + "?client=tw-ob&v=2.0&ie=UTF-8&tl=" + language + "&q=" + query;

        // Audio files go under a tts folder in the app cache, which is created on first use.
        String cacheFilePath = context.getCacheDir() + "/tts";
        File f = new File(cacheFilePath);
        if (!f.exists()) {
            f.mkdir();
        }

        // Each request writes its own "tmp" file. It is deleted after completion or error.
        String filePath = cacheFilePath + "/tmp" + requestId;
        // Constructed after setPause, so its request field captures the incremented id: if
        // setPause moved requestId to 4, this thread holds 4 and writes tmp4.
        DownloadThread downloadThread = new DownloadThread(url, filePath);
        downloadThread.start();
    }

    class DownloadThread extends Thread {
        String url;
        String filePath;
        /**
         * Evaluated when the thread object is constructed on the caller's thread, not when run
         * starts.
         */
        final int request = requestId;

        DownloadThread(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            OutputStream output = null;
            InputStream is = null;
            HttpURLConnection conn = null;
            try {
                URL downloadURL = new URL(url);
                conn = (HttpURLConnection) downloadURL.openConnection();
                // Only the read is bounded, to 10 seconds; a stall there ends in
                // SocketTimeoutException and ERROR_TIMEOUT.
                conn.setReadTimeout(10000);
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2226.0 Safari/537.36");
                is = conn.getInputStream();
                // Copies the response in 1 MiB chunks until read reports end of stream.
                byte[] buffer = new byte[1048576];
                int readLength;
                File file = new File(filePath);
                output = new FileOutputStream(file);
                while ((readLength = is.read(buffer)) > 0) {
                    output.write(buffer, 0, readLength);
                }
                // Checked after the download, because setPause may have run meanwhile. In that
                // case no player is made and the file is deleted.
                if (active) {
                    final MediaPlayer player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource(context, Uri.parse(file.getAbsolutePath()));

                    // The error and completion handlers both restore the earlier volume and delete
                    // this request's file before notifying the listener. Returning false, the
                    // default without a listener, makes MediaPlayer also call the completion
                    // handler.
                    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            setDeviceVolume(savedVolume);
                            File f = new File(filePath);
                            if (f.delete()) {
                                LogUtil.d("PManager", "file is delete");
                            }
                            if (null != listener) {
                                return listener.onError(mp, what, extra);
                            }
                            return false;
                        }
                    });

                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            setDeviceVolume(savedVolume);
                            File f = new File(filePath);
                            if (f.delete()) {
                                LogUtil.d("PManager", "file is delete");
                            }
                            if (null != listener) {
                                listener.onCompletion(mp);
                            }
                        }
                    });

                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {

                            // A pause between prepareAsync and this callback leaves the clip
                            // unstarted.
                            if (active) {
                                try {
                                    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                    // Captured before the change, so savedVolume keeps the user's
                                    // level: with 7 here and a requested 12, the stream plays at
                                    // 12 and returns to 7 afterwards.
                                    savedVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                                    setDeviceVolume(volume);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (null != listener) {
                                    listener.onPrepared(mp);
                                }

                                mp.start();
                            }
                        }
                    });

                    // If a pause or newer request arrived during the download, the player has
                    // already been released and only the file remains to remove.
                    if (!startPlayer(player, request)) {
                        file.delete();
                    }
                } else {
                    file.delete();
                }
                is.close();
                output.close();
                conn.disconnect();

            } catch (SocketTimeoutException exception) {
                LogUtil.printStackTrace(exception);
                if (null != listener) {
                    // Download failures go through the same onError, passing whatever mediaPlayer
                    // currently holds, possibly null, with what -110 for a timeout.
                    listener.onError(mediaPlayer, ERROR_TIMEOUT, 1);
                }
            } catch (FileNotFoundException exception) {
                LogUtil.printStackTrace(exception);
                if (null != listener) {
                    // HttpURLConnection throws FileNotFoundException for a 404 response, which is
                    // reported as what 1.
                    listener.onError(mediaPlayer, 1, 1);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                if (null != listener) {
                    listener.onError(mediaPlayer, 1, 1);
                }
            } finally {
                // Runs on every path, so the stream, file and connection are also closed when an
                // exception skipped the closes above.
                if (null != output) {
                    try {
                        output.close();
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
                if (null != is) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
                if (null != conn) {
                    conn.disconnect();
                }
            }
        }
    }
}
