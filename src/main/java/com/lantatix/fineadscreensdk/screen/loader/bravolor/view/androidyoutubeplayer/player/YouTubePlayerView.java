/*
 * Builds its view tree in code: a WebView filling the frame, an error text over it, and a centred
 * play button and a bottom-end full-screen button on top. initialize writes an HTML page that
 * loads YouTube's iframe API for one id and loads it into the WebView. The page calls back through
 * the Bridge object, whose calls are moved to the main thread to create the YouTubePlayer and tell
 * the ReadyListener, or to switch to the error state. The play button starts playback only once
 * that player exists. Full screen is only a flag here, and changing it notifies the registered
 * listeners; lifecycle events pause the player on stop and destroy the WebView on destroy.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lantatix.fineadscreensdk.R;

import java.util.ArrayList;

import youtube.FullScreenListener;

/**
 * Video player: a WebView running YouTube's IFrame player, a play button over it until that
 * button starts the ready video, a full-screen button, and its own error state when the video
 * cannot be loaded.
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    /** Called when the IFrame player reports it is ready. */
    public interface ReadyListener {
        /**
         * Runs on the main thread, with the player just built for the page's video.
         */
        void onReady(YouTubePlayer player);
    }

    /** The controls over the video. */
    public class PlayerUIController {
        /**
         * Set by the host and run on every play-button tap before the player is told to play, even
         * while no player exists yet.
         */
        private View.OnClickListener playListener;

        public void setPlayButtonClickListener(View.OnClickListener listener) {
            playListener = listener;
        }
    }

    /**
     * Base URL for the generated page, so the page runs with the youtube.com origin instead of an
     * empty one.
     */
    static final String PLAYER_URL = "https://www.youtube.com";

    private final WebView webView;
    private final ImageView playButton;
    private final ImageView fullScreenButton;
    private final TextView errorView;
    private final PlayerUIController uiController = new PlayerUIController();
    private final ArrayList<FullScreenListener> fullScreenListeners = new ArrayList<>();
    /**
     * Bridge calls arrive on a WebView background thread and are posted through this main-looper
     * handler before they touch views or fields.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until the page reports ready, and reset to null by each initialize call, so play and
     * pause reach only a loaded player.
     */
    private YouTubePlayer player;
    private ReadyListener readyListener;
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        // JavaScript runs the iframe API and the bridge calls; dropping the user-gesture rule lets
        // play() from Java start the media without a tap inside the page.
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // This name must match what the generated script calls; renaming either side quietly stops
        // ready and error reporting.
        webView.addJavascriptInterface(new Bridge(), "YouTubePlayerBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed main page shows the error state, and a failed sub-resource leaves
                // the player as it is; a null request counts as a main-page failure.
                if (request == null || request.isForMainFrame()) showError();
            }
        });
        // Children are added back to front, so the error text covers the WebView and both buttons
        // sit above everything.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        errorView = new TextView(context);
        errorView.setText(R.string.fassdk_youtube_error);
        errorView.setTextColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host listener runs first on every tap, but playback and hiding happen only
                // once the ready player exists, so a tap before ready leaves the button showing.
                if (uiController.playListener != null) uiController.playListener.onClick(v);
                if (player != null) {
                    player.play();
                    // the playing video and its own controls show from here on
                    playButton.setVisibility(GONE);
                }
            }
        });
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    /** Loads the video; the listener hears when the player is ready. */
    public void initialize(String videoId, ReadyListener listener) {
        // Resets to the pre-load state so a previous error or played video does not carry over,
        // and clears player so taps before the new page is ready do not play the old one.
        readyListener = listener;
        player = null;
        errorView.setVisibility(GONE);
        webView.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        // A null or empty id never loads a page: the error shows at once and the ready listener is
        // never called.
        if (videoId == null || videoId.isEmpty()) {
            showError();
            return;
        }
        // The id is stripped to letters, digits, underscore and hyphen before it is spliced into
        // the quoted script, so no other character can end the string; for example ab'c;d becomes
        // abcd.
        String html = "<!DOCTYPE html><html><body style=\"margin:0;background:#000\"><div id=\"player\"></div>"
                + "<script src=\"https://www.youtube.com/iframe_api\"></script><script>var player;"
                + "function onYouTubeIframeAPIReady(){player=new YT.Player('player',{width:'100%',height:'100%',videoId:'"
                + videoId.replaceAll("[^A-Za-z0-9_-]", "")
                + "',playerVars:{playsinline:1,controls:1},events:{onReady:function(){YouTubePlayerBridge.sendReady();},"
                + "onError:function(){YouTubePlayerBridge.sendError();}}});}</script></body></html>";
        // The raw, unfiltered id is kept on the WebView so sendReady can hand it to the new
        // YouTubePlayer.
        webView.setTag(videoId);
        // The history URL is null; the base URL supplies the origin.
        webView.loadDataWithBaseURL(PLAYER_URL, html, "text/html", "utf-8", null);
    }

    /** The JavaScript side of the IFrame player. */
    class Bridge {
        @JavascriptInterface
        public void sendReady() {
            // The player is built inside the posted task, so creating it and calling the listener
            // always happen on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The tag is read when the task runs, so it holds the id from the latest
                    // initialize call.
                    player = new YouTubePlayer(webView, (String) webView.getTag());
                    if (readyListener != null) readyListener.onReady(player);
                }
            });
        }

        @JavascriptInterface
        public void sendError() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted for the same reason as sendReady, because showError changes view
                    // visibility.
                    showError();
                }
            });
        }
    }

    private void showError() {
        // INVISIBLE, unlike GONE, keeps the WebView laid out at its size while the error text
        // covers the frame.
        webView.setVisibility(INVISIBLE);
        playButton.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    public boolean isErrorShown() {
        // The error text's visibility doubles as the error flag; initialize clears it.
        return errorView.getVisibility() == VISIBLE;
    }

    public PlayerUIController getPlayerUIController() {
        return uiController;
    }

    public void addFullScreenListener(FullScreenListener listener) {
        // A listener already present is not added again, so it hears each change once.
        if (!fullScreenListeners.contains(listener)) fullScreenListeners.add(listener);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void toggleFullScreen() {
        if (fullScreen) exitFullScreen();
        else enterFullScreen();
    }

    /** Tells the listeners; the host moves the player to its full-screen container and turns the screen. */
    public void enterFullScreen() {
        // A repeated call while already full screen does nothing, so listeners are not told twice.
        if (fullScreen) return;
        fullScreen = true;
        // Iterating a copy lets a listener add listeners during the callback without a
        // ConcurrentModificationException; one added then is first called on the next change.
        for (FullScreenListener listener : new ArrayList<>(fullScreenListeners)) listener.onYouTubePlayerEnterFullScreen();
    }

    public void exitFullScreen() {
        if (!fullScreen) return;
        fullScreen = false;
        for (FullScreenListener listener : new ArrayList<>(fullScreenListeners)) listener.onYouTubePlayerExitFullScreen();
    }

    /** Without a fixed height the player keeps the video's 16:9 shape. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This applies only when the width is fixed and the height is not: the height becomes
        // width × 9 / 16 in whole pixels and is forced as exact, so 1080 wide gives 607 tall.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // With no player (before ready, or after a fresh initialize) nothing is sent.
        if (player != null) player.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        // The WebView is taken out of the frame before it is destroyed.
        removeView(webView);
        webView.destroy();
    }
}
