/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity. The player API is a jar that talks
 * to the YouTube app's player service; it is not served by Maven Central, and the service is not there
 * off a device. The activity base is a plain Activity here; the player view beside it reports that the
 * player is unavailable.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
