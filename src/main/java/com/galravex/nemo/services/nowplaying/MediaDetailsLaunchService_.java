/*
 * Builds MediaDetailsLaunchService instances. Each getInstance_ call constructs a new one and
 * fills its eight dependency fields from their own getInstance_ factories, using the given
 * context. rebind swaps in a new context and fetches all eight fields again. afterSetContentView_
 * passes the call on to each dependency only when the current context is an Activity.
 */
package com.galravex.nemo.services.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.dlna.MediaServersCollection_;
import com.galravex.nemo.services.localcontent.FSContentService_;
import com.galravex.nemo.services.localcontent.FSDirectoryUIViewSelectionService_;
import com.galravex.nemo.services.onmydevices.ContainerUIViewSelectionService_;

public final class MediaDetailsLaunchService_
    extends MediaDetailsLaunchService
{

    /**
     * Context used to look up the dependencies; rebind replaces it.
     */
    private Context context_;

    private MediaDetailsLaunchService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((FSContentService_) contentService).afterSetContentView_();
            ((MediaIdService_) mediaIdService).afterSetContentView_();
            ((MediaServersCollection_) mediaServersCollection).afterSetContentView_();
            ((NowPlayingService_) nowPlayingService).afterSetContentView_();
            ((APIService_) apiService).afterSetContentView_();
            ((FSDirectoryUIViewSelectionService_) fsDirectoryUIViewSelectionService).afterSetContentView_();
            ((PureMusicService_) pureMusicService).afterSetContentView_();
            ((ContainerUIViewSelectionService_) containerUIViewSelectionService).afterSetContentView_();
        }
    }

    /**
     * Requires the current context to be an Activity; any other context makes this cast throw
     * ClassCastException.
     */
    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = ((Activity) this.context_);
        }
        contentService = FSContentService_.getInstance_(context_);
        mediaIdService = MediaIdService_.getInstance_(context_);
        mediaServersCollection = MediaServersCollection_.getInstance_(context_);
        nowPlayingService = NowPlayingService_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
        fsDirectoryUIViewSelectionService = FSDirectoryUIViewSelectionService_.getInstance_(context_);
        pureMusicService = PureMusicService_.getInstance_(context_);
        containerUIViewSelectionService = ContainerUIViewSelectionService_.getInstance_(context_);
    }

    public static MediaDetailsLaunchService_ getInstance_(Context context) {
        // Returns a fresh instance on every call instead of caching one.
        return new MediaDetailsLaunchService_(context);
    }

    public void rebind(Context context) {
        // The context is replaced before init_ runs, so every dependency is fetched again with the
        // new context.
        context_ = context;
        init_();
    }

}
