package com.galravex.nemo.services.nowplaying;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EService;
import com.googlecode.androidannotations.annotations.SystemService;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity_;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Android service lives while the application plays in the background; AndroidNotificationService
 * starts and stops it. It keeps the process in the foreground with a notification of the played
 * item, which opens the now playing screen, and shows the played item on the remote controls
 * (RemoteControlService: lock screen, media buttons).
 */
@EService
public class MediaPlayerAndroidService extends Service implements NowPlayingEventsListener {
    private static final Logger logger = LoggerFactory.getLogger(MediaPlayerAndroidService.class);

    private static final int NOTIFICATION_ID = 1;
    private static final String NOTIFICATION_CHANNEL_ID = "com.galravex.nemo.services.nowplaying.NOW_PLAYING";

    @Bean
    NowPlayingService nowPlayingService;

    @Bean
    RemoteControlService remoteControlService;

    @SystemService
    NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();

        logger.debug("MediaPlayerAndroidService onCreate");
        nowPlayingService.registerEventsListener(this);
        startForeground(NOTIFICATION_ID, createNotification());
        remoteControlService.updateCoverBitmap(null);
    }

    @Override
    public void onDestroy() {
        nowPlayingService.unregisterEventsListener(this);
        // true: the notification goes with the service
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onPlayedMediaItemChanged() {
        // Posting under the same id replaces the shown notification.
        notificationManager.notify(NOTIFICATION_ID, createNotification());
        remoteControlService.updateCoverBitmap(null);
    }

    @Override
    public void onPlayOrPause() {
        remoteControlService.updateCoverBitmap(null);
    }

    @Override
    public void onMediaPlayerChanged() {
        // nothing to do
    }

    private Notification createNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification needs a channel; creating an existing one again changes
            // nothing.
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getString(R.string.now_playing), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }

        MediaItem mediaItem = nowPlayingService.getCurrentlyPlayedMediaItem();
        if (mediaItem != null) {
            builder.setContentTitle(mediaItem.getTitle()).setContentText(mediaItem.getArtistName());
        } else {
            builder.setContentTitle(getString(R.string.now_playing));
        }

        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent nowPlayingIntent = PendingIntent.getActivity(this, 0, NowPlayingActivity_.intent(this).get(), flags);

        return builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentIntent(nowPlayingIntent)
                .setOngoing(true)
                .build();
    }
}
