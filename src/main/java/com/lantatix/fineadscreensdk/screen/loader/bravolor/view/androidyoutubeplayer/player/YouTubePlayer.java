/*
 * A thin handle that sends play and pause as JavaScript calls on the global player variable of the
 * page YouTubePlayerView loads; it keeps the video id only to report it.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player;

import android.webkit.WebView;

/**
 * Commands to the IFrame player inside a YouTubePlayerView's WebView.
 */
public class YouTubePlayer {

    private final WebView webView;
    private final String videoId;

    YouTubePlayer(WebView webView, String videoId) {
        this.webView = webView;
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void play() {
        webView.evaluateJavascript("player.playVideo()", null);
    }

    public void pause() {
        webView.evaluateJavascript("player.pauseVideo()", null);
    }
}
