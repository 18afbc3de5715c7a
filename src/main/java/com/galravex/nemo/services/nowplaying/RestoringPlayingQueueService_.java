/*
 * Holds the single instance of RestoringPlayingQueueService. That instance is created on the first
 * getInstance_ call, from the caller's application context. Its context and service fields are
 * filled with each collaborator's own shared instance. Later getInstance_ calls ignore their
 * context argument and return the same object.
 */
package com.galravex.nemo.services.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.CacheablePlaylistsService_;
import com.galravex.nemo.services.LiveRadioService_;
import com.galravex.nemo.services.MusicService_;
import com.galravex.nemo.services.OnDemandService_;
import com.galravex.nemo.services.PureSoundsService_;
import com.galravex.nemo.services.dlna.MediaServersCollection_;
import com.galravex.nemo.services.localcontent.FSContentService_;
import com.galravex.nemo.services.localcontent.LocalContentService_;

public final class RestoringPlayingQueueService_
    extends RestoringPlayingQueueService
{

    private static RestoringPlayingQueueService_ instance_;
    private Context context_;

    private RestoringPlayingQueueService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Forwards the call to every collaborator only when the stored context is an Activity;
     * otherwise it does nothing.
     */
    public void afterSetContentView_() {
        if ((context_) instanceof Activity) {
            ((LiveRadioService_) liveRadioService).afterSetContentView_();
            ((FSContentService_) fsContentService).afterSetContentView_();
            ((PureSoundsService_) pureSoundsService).afterSetContentView_();
            ((MediaServersCollection_) mediaServers).afterSetContentView_();
            ((APIService_) apiService).afterSetContentView_();
            ((OnDemandService_) onDemandService).afterSetContentView_();
            ((MusicService_) musicService).afterSetContentView_();
            ((CacheablePlaylistsService_) cacheablePlaylistsService).afterSetContentView_();
            ((LocalContentService_) localContentService).afterSetContentView_();
        }
    }

    /**
     * Casts the stored context to Activity, so it throws ClassCastException when that context is
     * not an Activity.
     */
    public View findViewById(int id) {
        return ((Activity)(Activity) context_).findViewById(id);
    }

    /**
     * Does nothing: the instance keeps the context it was created with.
     */
    public void rebind(Context context) {
    }

    private void init_() {
        if ((context_) instanceof Activity) {
            Activity activity = ((Activity)(Activity) context_);
        }
        // Fills the parent's context field, which the SharedPreferences reads use.
        context = context_;
        liveRadioService = LiveRadioService_.getInstance_(context_);
        fsContentService = FSContentService_.getInstance_(context_);
        pureSoundsService = PureSoundsService_.getInstance_(context_);
        mediaServers = MediaServersCollection_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
        onDemandService = OnDemandService_.getInstance_(context_);
        musicService = MusicService_.getInstance_(context_);
        cacheablePlaylistsService = CacheablePlaylistsService_.getInstance_(context_);
        localContentService = LocalContentService_.getInstance_(context_);
    }

    /**
     * Creation is lazy and depends only on the null check, so the first caller's application
     * context is the one kept.
     */
    public static RestoringPlayingQueueService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new RestoringPlayingQueueService_(context.getApplicationContext());
        }
        return instance_;
    }

}
