/*
 * Publishes the play state and the current item's title, artist, duration and cover to a
 * RemoteControlClient that is built and registered once, lazily, on the first update.
 * updateCoverBitmap reads the state from the front media player delegate and NowPlayingService on
 * each call, so callers need only call it when something changed. getRemoteControlClient registers
 * the media button receiver with the AudioManager before the client, whose pending intent targets
 * that same receiver.
 */
package com.galravex.nemo.services.nowplaying;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.receivers.MediaButtonActionReceiver;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;

/**
 * Shows what is playing on the lock screen and other remote controls, whose buttons reach
 * MediaButtonActionReceiver. Remote control clients exist from API 14; before that nothing is
 * shown.
 */
@EBean(scope = Scope.Singleton)
public class RemoteControlService {

    @SystemService
    AudioManager audioManager;

    @RootContext
    Context context;

    @Bean
    NowPlayingService nowPlayingService;

    @Bean
    FrontMediaPlayerServiceDelegate frontMediaPlayerServiceDelegate;

    /**
     * Created and registered on first use.
     */
    private RemoteControlClient remoteControlClient;

    /**
     * Publishes the current media item, the play state and the given cover (null for none).
     */
    @UiThread
    public void updateCoverBitmap(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        // Because of @UiThread the body runs on the main thread, so calls made here never race on
        // the unsynchronized lazy creation in getRemoteControlClient.
        RemoteControlClient client = getRemoteControlClient();

        // Playing or about to play is shown as playing; otherwise paused if NowPlayingService says
        // so, and stopped in every other case.
        if (MediaPlayerServiceHelper.isPlayingOrGoingToPlayState(frontMediaPlayerServiceDelegate.getPlayerState())) {
            client.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        } else if (nowPlayingService.isPaused()) {
            client.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
        } else {
            client.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
        }

        // true: values from the previous item are dropped
        RemoteControlClient.MetadataEditor editor = client.editMetadata(true);
        MediaItem mediaItem = nowPlayingService.getCurrentlyPlayedMediaItem();
        if (mediaItem != null) {
            editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, mediaItem.getTitle());
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, mediaItem.getArtistName());
            // An infinite stream has no length, so no duration is put; the earlier one was already
            // dropped by editMetadata(true).
            if (!mediaItem.isInfiniteStream()) {
                editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, mediaItem.getDurationInMs());
            }
        }
        // A null bitmap clears the artwork set by an earlier call.
        editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bitmap);
        editor.apply();
    }

    private RemoteControlClient getRemoteControlClient() {
        if (remoteControlClient == null) {
            ComponentName mediaButtonReceiver = new ComponentName(context, MediaButtonActionReceiver.class);
            audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);

            // The component set on the intent makes the broadcast explicit, so button presses
            // reach MediaButtonActionReceiver.
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(mediaButtonReceiver);
            // FLAG_IMMUTABLE exists from API 23; earlier versions pass no flags.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
            remoteControlClient = new RemoteControlClient(PendingIntent.getBroadcast(context, 0, mediaButtonIntent, flags));
            // The keys MediaButtonActionReceiver acts on
            remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                    | RemoteControlClient.FLAG_KEY_MEDIA_NEXT
                    | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
                    | RemoteControlClient.FLAG_KEY_MEDIA_STOP);
            // Registered only once; the field stays set for the singleton's life, so later calls
            // reuse this client.
            audioManager.registerRemoteControlClient(remoteControlClient);
        }
        return remoteControlClient;
    }
}
