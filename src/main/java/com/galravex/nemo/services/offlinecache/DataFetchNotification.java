/*
 * Shows, updates and removes one ongoing, low-importance notification while playlists download,
 * with a cancel action that broadcasts a caller-chosen action inside this app. notify can be
 * called again to update the count, because it posts under the same id each time, and cancel
 * removes the notification by that id.
 */
package com.galravex.nemo.services.offlinecache;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calnevia.purelounge.R;

/**
 * The ongoing notification shown while playlists download; its action broadcasts the given stop
 * action.
 */
public final class DataFetchNotification {

    /**
     * Used by both notify and cancel, so cancel only removes what notify posted while the two
     * share this id.
     */
    private static final int NOTIFICATION_ID = 2;
    private static final String NOTIFICATION_CHANNEL_ID = "data_fetch";

    private DataFetchNotification() {
    }

    public static void notify(Context context, int playlistsCount, String stopAction) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every call, and creating a channel whose id already exists does not add
            // a second channel. Low importance keeps the repeated updates silent.
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.my_downloads_status_downloading), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }

        // FLAG_IMMUTABLE only exists from API 23, so earlier versions pass no flags.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        // setPackage limits the broadcast to receivers inside this app.
        PendingIntent stopIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(stopAction).setPackage(context.getPackageName()), flags);

        // setOngoing keeps the user from swiping the notification away, so it stays until cancel
        // is called.
        notificationManager.notify(NOTIFICATION_ID, builder
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.my_downloads_status_downloading))
                .setNumber(playlistsCount)
                .setOngoing(true)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel,
                        context.getString(R.string.my_downloads_cancel_title), stopIntent)
                .build());
    }

    public static void cancel(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
