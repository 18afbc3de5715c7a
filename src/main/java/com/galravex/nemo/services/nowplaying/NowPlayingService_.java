/*
 * Builds the process-wide NowPlayingService. getInstance_ creates one instance on its first call,
 * and the constructor stores the context and runs init_. init_ fills each inherited dependency
 * field from that class's getInstance_ factory before calling afterInject. afterSetContentView_
 * forwards the same call to each dependency, but only when the stored context is an Activity.
 * findViewById looks up views through that context, and rebind does nothing.
 */
package com.galravex.nemo.services.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.ActivityCounterService_;
import com.galravex.nemo.services.CacheablePlaylistsService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.dlna.MediaServersCollection_;
import com.galravex.nemo.services.offlinecache.OfflineCacheService_;

public final class NowPlayingService_
    extends NowPlayingService
{

    /**
     * Set once in the constructor; because getInstance_ is the only caller, it always holds the
     * application context.
     */
    private Context context_;
    /**
     * Created on the first getInstance_ call and returned unchanged afterwards, whatever context
     * later calls pass.
     */
    private static NowPlayingService_ instance_;

    private NowPlayingService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((MansionOrLocalMediaPlayerServiceDelegate_) mansionOrLocalMediaPlayerServiceDelegate).afterSetContentView_();
            ((CacheablePlaylistsService_) cacheablePlaylistsService).afterSetContentView_();
            ((AndroidNotificationService_) notificationService).afterSetContentView_();
            ((MediaServersCollection_) mediaServersCollection).afterSetContentView_();
            ((LocalMediaPlayerService_) localMediaPlayerService).afterSetContentView_();
            ((APIService_) apiService).afterSetContentView_();
            ((PersistentPlayingQueueService_) playingQueueService).afterSetContentView_();
            ((OfflineCacheService_) offlineCacheService).afterSetContentView_();
            ((ActivityCounterService_) activityCounterService).afterSetContentView_();
            ((UserService_) userService).afterSetContentView_();
            ((PureMusicService_) pureMusicService).afterSetContentView_();
            ((MansionAudioFocusManager_) mansionAudioFocusManager).afterSetContentView_();
            ((LocalAudioFocusManager_) localAudioFocusManager).afterSetContentView_();
            ((FrontMediaPlayerServiceDelegate_) mediaPlayerService).afterSetContentView_();
        }
    }

    /**
     * Requires context_ to be an Activity, since it is cast before the lookup.
     */
    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return ((View) activity_.findViewById(id));
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        // The inherited context field gets the same context that is passed to every dependency
        // factory below.
        context = context_;
        mansionOrLocalMediaPlayerServiceDelegate = MansionOrLocalMediaPlayerServiceDelegate_.getInstance_(context_);
        cacheablePlaylistsService = CacheablePlaylistsService_.getInstance_(context_);
        notificationService = AndroidNotificationService_.getInstance_(context_);
        mediaServersCollection = MediaServersCollection_.getInstance_(context_);
        localMediaPlayerService = LocalMediaPlayerService_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
        playingQueueService = PersistentPlayingQueueService_.getInstance_(context_);
        offlineCacheService = OfflineCacheService_.getInstance_(context_);
        activityCounterService = ActivityCounterService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        pureMusicService = PureMusicService_.getInstance_(context_);
        mansionAudioFocusManager = MansionAudioFocusManager_.getInstance_(context_);
        localAudioFocusManager = LocalAudioFocusManager_.getInstance_(context_);
        mediaPlayerService = FrontMediaPlayerServiceDelegate_.getInstance_(context_);
        // Called last, after every dependency field has been assigned, so afterInject can use all
        // of them.
        afterInject();
    }

    public static NowPlayingService_ getInstance_(Context context) {
        if (instance_ == null) {
            // getApplicationContext is used so the singleton holds the application context rather
            // than the caller's, which may be a short-lived component.
            instance_ = new NowPlayingService_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * Does nothing; the instance keeps the context it was created with.
     */
    public void rebind(Context context) {
    }

}
