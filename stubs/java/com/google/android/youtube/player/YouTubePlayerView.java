/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView (not served by Maven Central; the real
 * view binds to the YouTube app's player service). This view shows nothing, and initialize() reports at
 * once that the player is unavailable (SERVICE_MISSING), so the caller takes its own failure path.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
    }
}
