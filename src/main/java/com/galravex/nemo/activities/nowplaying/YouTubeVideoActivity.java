/*
 * Plays a YouTube video full screen from a URL passed in the VideoURL extra, after first resolving
 * that URL to a video id. onCreate starts a background job that follows HTTP redirects one hop at
 * a time until some URL yields an id. On success it stores the final URL and id in fields, then
 * asks the player view, on the UI thread, to initialize. The player callbacks then load the stored
 * id. If initialization fails, they close this screen and hand the stored URL to another app, so
 * both fields must be set before initialization is requested.
 */
package com.galravex.nemo.activities.nowplaying;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.calnevia.purelounge.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class YouTubeVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener{

    private static final Logger logger = LoggerFactory.getLogger(YouTubeVideoActivity.class);

    private static final String YT_API_KEY = "YOUR_YOUTUBE_API_KEY";

    @ViewById YouTubePlayerView player;
    /**
     * A null value makes fetchYouTubeUrlAndPlayVideo log and return, so nothing is played.
     */
    @Extra("VideoURL") String videoURL;

    private String videoId;
    private String youtubeVideoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.actv_youtube_video);
        fetchYouTubeUrlAndPlayVideo(videoURL);
    }

    void fetchYouTubeUrlAndPlayVideo(final String url) {
        if (url == null) {
            logger.error("Video url is null");
            return;
        }

        // Network access is barred on the main thread, so the redirect chase runs in the
        // background and hands its result back through the @UiThread method.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {

                String redirectedURL = url;
                String videoId = getVideoIdFromYoutubeURL(redirectedURL);

                // Each pass makes one request. A 301, 302, 303 or 307 reply moves on to its
                // Location and tests that URL again, while any other status or an I/O error ends
                // the loop with videoId still null.
                while (videoId == null) {
                    logger.debug("Url: {} is not Youtube url. Trying to connect to get redirection", redirectedURL);
                    HttpURLConnection urlConnection = null;
                    try {
                        urlConnection = (HttpURLConnection)HttpInstrumentation.openConnection(new URL(redirectedURL).openConnection());
                        // Turning off automatic following keeps the 3xx status and Location header
                        // visible, so every intermediate URL can be checked for an id.
                        urlConnection.setInstanceFollowRedirects(false);
                        urlConnection.setRequestProperty("Accept-Language", getCurrentAcceptLanguage());
                        int responseCode = urlConnection.getResponseCode();
                        if (responseCode == 301 || responseCode == 302 || responseCode == 303 || responseCode == 307) {
                            // Location may be relative, and resolving it against the current URL
                            // turns a value such as /watch?v=abc into an absolute URL on the same
                            // host.
                            redirectedURL = new URL(new URL(redirectedURL), urlConnection.getHeaderField("Location")).toString();
                            videoId = getVideoIdFromYoutubeURL(redirectedURL);
                            logger.debug("Got redirected url: {}   videoId: {}", redirectedURL, videoId);
                        }
                        else {
                            logger.debug("There is no redirection!!!");
                            break;
                        }
                    } catch (IOException e) {
                        logger.error("Error while connecting to url {}, e:{}", redirectedURL, e);
                        break;
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }

                if (videoId != null) {
                    logger.debug("Success! I got videoId. url: {}   videoId: {}", redirectedURL, videoId);
                    setYoutubeVideoUrl(redirectedURL);
                    setVideoId(videoId);
                    initalizePlayer();
                }
                else {
                    logger.error("Unable to get videoId!");
                }
            }
        });
    }

    /**
     * Builds Accept-Language from the device locale plus a US English fallback. For example, fr_FR
     * gives "fr-FR, en-US" and de gives "de, en-US". en_US alone gives "en-US", because the
     * fallback is skipped when it equals the current locale.
     */
    private String getCurrentAcceptLanguage() {

        Locale currentLocale = getResources().getConfiguration().locale;
        StringBuilder sb = new StringBuilder();

        String language = currentLocale.getLanguage();
        if (language != null) {
            sb.append(language);
            String country = currentLocale.getCountry();
            if (country != null && country.length() > 0) {
                sb.append("-").append(country);
            }
        }
        if (!currentLocale.equals(Locale.US)) {
            sb.append(", ");
            language = Locale.US.getLanguage();
            if (language != null) {
                sb.append(language);
                String country = Locale.US.getCountry();
                if (country != null) {
                    sb.append("-").append(country);
                }
            }
        }

        return sb.toString();

    }

    private void setYoutubeVideoUrl(String youtubeVideoUrl) {
        this.youtubeVideoUrl = youtubeVideoUrl;
    }

    private void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Only the path is inspected, not the host. A path containing embed yields its last segment,
     * so /embed/abc gives abc. A path containing watch yields the v query parameter. Anything
     * else, or a malformed URL, yields null, which makes the caller try a redirect.
     */
    private String getVideoIdFromYoutubeURL(String youtubeURL) {
        try {
            URL url = new URL(youtubeURL);
            String path = url.getPath();
            if (path.contains("embed")) {
                return path.substring(path.lastIndexOf("/")+1);
            }
            else if (path.contains("watch")) {
                List<NameValuePair> urlParams = URLEncodedUtils.parse(URI.create(youtubeURL), "UTF-8");
                return getVideoIdFromUrlParams(urlParams);
            }
        } catch (MalformedURLException e) {
            logger.warn("URL:{} is not correct url, e:{}", youtubeURL, e.getMessage());
        }
        return null;
    }

    private String getVideoIdFromUrlParams(List<NameValuePair> urlParams) {
        for (NameValuePair urlParam : urlParams) {
            if (urlParam.getName().equals("v")) {
                return urlParam.getValue();
            }
        }
        return null;
    }

    /**
     * The activity is finished before the external viewer starts, so going back from that app does
     * not return to this blank player.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult initializationResult) {
        logger.error("Cannot initialize YouTube video. Trying to open with intent chooser. Error:{}", initializationResult);
        finish();
        openYoutubeVideoWithChooser();
    }

    /**
     * A restored player has kept its earlier state, so the video is only loaded on a fresh
     * initialization.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
            boolean restored) {
        if (videoId == null) {
            logger.error("Cannot initalize YouTube video, videoId is null");
        }
        else {
            if (!restored) {
                player.loadVideo(videoId);
            }
            logger.debug("YouTube video initalization succeed");
        }

    }

    /**
     * Runs on the UI thread because the background job calls it and views must be touched there;
     * the outcome arrives through the two listener methods above.
     */
    @UiThread
    void initalizePlayer() {
        player.initialize(YT_API_KEY, this);
    }

    /**
     * The system picks which app handles the ACTION_VIEW intent; with no resolved URL, only a log
     * line is written.
     */
    @UiThread
    void openYoutubeVideoWithChooser() {
        if (youtubeVideoUrl == null) {
            logger.error("Cannot open youtube video via chooser, youtubeVideoUrl is null");
        }
        else {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(youtubeVideoUrl));
            startActivity(intent);
        }
    }

}
