/*
 * Tests YouTubePlayerView in two cases. In the first, entry 16 is loaded through YoutubeLoader and
 * the test plays the page's role by calling the JavaScript bridge. It checks the HTML loaded for
 * the video id, the ready callback, the JavaScript sent for pause and play, full-screen toggling
 * with its listener, 16:9 measuring and the error state. In the second, an empty video id shows
 * the error at once. In the view, child 0 is the WebView and children 2 and 3 act as the play and
 * full-screen buttons.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.model.BravolorModel;

import java.util.ArrayList;

import app.manager.ContentsDbManager;
import contents.YoutubeLoader;
import youtube.FullScreenListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerViewTest {

    @Test
    public void videoEntryLoadsThePlayerThenFullScreenAndErrorState() {
        Application app = RuntimeEnvironment.getApplication();
        BravolorModel video = ContentsDbManager.getInstance(app).getData(16);
        assertTrue(video.isVideoContents());
        YouTubePlayerView view = new YouTubePlayerView(app);
                // A one-slot array lets the anonymous callback hand the player back. It stays null
                // until the bridge reports ready.
                final YouTubePlayer[] ready = new YouTubePlayer[1];
        YoutubeLoader.loadYoutube(view, video, new YoutubeLoader.ReadyCallback() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                ready[0] = youTubePlayer;
            }
        });
        WebView webView = (WebView) view.getChildAt(0);
        ShadowWebView web = shadowOf(webView);
        // The player page is loaded with loadDataWithBaseURL on PLAYER_URL, and its HTML embeds
        // the entry's video id.
        assertEquals(YouTubePlayerView.PLAYER_URL, web.getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("videoId:'M7lc1UVf-VE'"));

        // the page's IFrame player reports ready through the bridge
        ((YouTubePlayerView.Bridge) web.getJavascriptInterface("YouTubePlayerBridge")).sendReady();
        // The ready callback is checked only after the main looper is idled, so work the bridge
        // call posts has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ready[0]);
        assertEquals("M7lc1UVf-VE", ready[0].getVideoId());
        // Player commands turn into evaluateJavascript calls, so the last evaluated script shows
        // which command was sent.
        ready[0].pause();
        assertEquals("player.pauseVideo()", web.getLastEvaluatedJavascript());
        // the play button starts the ready video and leaves it uncovered
        view.getChildAt(2).performClick();
        assertEquals("player.playVideo()", web.getLastEvaluatedJavascript());
        assertEquals(View.GONE, view.getChildAt(2).getVisibility());

        final ArrayList<String> calls = new ArrayList<>();
        view.addFullScreenListener(new FullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                calls.add("enter");
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                calls.add("exit");
            }
        });
        // Child 3 enters full screen. exitFullScreen is then called twice, but the listener hears
        // only one exit, so leaving full screen while already inline is not reported again.
        view.getChildAt(3).performClick();
        assertTrue(view.isFullScreen());
        view.exitFullScreen();
        view.exitFullScreen();
        assertEquals("[enter, exit]", calls.toString());
        assertFalse(view.isFullScreen());

        // inline, without a fixed height, the player is 16:9
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With an exact width of 320 and no height limit, the height is 320 × 9 / 16 = 180.
        assertEquals(180, view.getMeasuredHeight());

        // no video site here: the page fails and the player shows its own error
        ((YouTubePlayerView.Bridge) web.getJavascriptInterface("YouTubePlayerBridge")).sendError();
        shadowOf(Looper.getMainLooper()).idle();
        // After sendError the view reports its error and hides the WebView as INVISIBLE.
        assertTrue(view.isErrorShown());
        assertEquals(View.INVISIBLE, webView.getVisibility());
    }

    @Test
    public void entryWithoutVideoIdShowsTheError() {
        YouTubePlayerView view = new YouTubePlayerView(RuntimeEnvironment.getApplication());
        // An empty video id with a null second argument shows the error straight away, without any
        // bridge call, and the view stays inline.
        view.initialize("", null);
        assertTrue(view.isErrorShown());
        assertFalse(view.isFullScreen());
    }
}
