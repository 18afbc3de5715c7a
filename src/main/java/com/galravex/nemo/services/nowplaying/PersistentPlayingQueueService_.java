/*
 * Singleton subclass that fills the injected fields of PersistentPlayingQueueService. One
 * instance, built from the application context, receives the context and the three collaborator
 * singletons and then runs afterInject, which depends on those fields being set.
 */
package com.galravex.nemo.services.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.dlna.MediaServersCollection_;

public final class PersistentPlayingQueueService_
        extends com.galravex.nemo.services.nowplaying.PersistentPlayingQueueService
{

    private Context context_;
    private static PersistentPlayingQueueService_ instance_;

    private PersistentPlayingQueueService_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // Forwards to the collaborators only when the stored context is an Activity.
        if (context_ instanceof Activity) {
            ((MediaServersCollection_) mediaServers).afterSetContentView_();
            ((APIService_) apiService).afterSetContentView_();
            ((RestoringPlayingQueueService_) restoringPlayingQueueService).afterSetContentView_();
        }
    }

    /**
     * The instance is created lazily on the first call; later calls return the same object and
     * ignore their context argument.
     */
    public static PersistentPlayingQueueService_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new PersistentPlayingQueueService_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        context = context_;
        mediaServers = MediaServersCollection_.getInstance_(context_);
        apiService = APIService_.getInstance_(context_);
        restoringPlayingQueueService = RestoringPlayingQueueService_.getInstance_(context_);
        // Called last, after every field above has been assigned.
        afterInject();
    }

}
