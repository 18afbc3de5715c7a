/*
 * Subclass that carries out the wiring that QueueFragment's annotations describe. In onCreate it
 * fetches each service through getInstance_ with the activity. In onCreateView it inflates the
 * queue layout, binds the list view by id, lets each service finish its own view setup and then
 * runs afterViews. A nested builder creates instances with an empty arguments Bundle.
 */
package com.galravex.nemo.activities.nowplaying;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.FavouritesService_;
import com.galravex.nemo.services.OnDemandService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.nowplaying.PersistentPlayingQueueService_;
import com.calnevia.purelounge.R;

public final class QueueFragment_
    extends QueueFragment
{

    /**
     * Root view returned by onCreateView; findViewById searches only inside it.
     */
    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        playingQueueService = PersistentPlayingQueueService_.getInstance_(getActivity());
        favouritesService = FavouritesService_.getInstance_(getActivity());
        apiService = APIService_.getInstance_(getActivity());
        onDemandService = OnDemandService_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        nowPlayingService = NowPlayingService_.getInstance_(getActivity());
        pureMusicService = PureMusicService_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Services are assigned before super.onCreate, so they already exist for anything the base
        // onCreate does.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the base class supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.actv_now_playing_queue_fragment, container, false);
        }
        afterSetContentView_();
        return contentView_;
    }

    public View findViewById(int id) {
        // Every lookup returns null until onCreateView has stored a root view.
        if (contentView_ == null) {
            return null;        }
        return contentView_.findViewById(id);
    }

    private void afterSetContentView_() {
        // Each field is cast to its underscore subtype to reach afterSetContentView_. A field
        // holding any other type would throw ClassCastException.
        PersistentPlayingQueueService_ playingQueueService_ = ((PersistentPlayingQueueService_) playingQueueService);
        FavouritesService_ favouritesService_ = ((FavouritesService_) favouritesService);
        APIService_ apiService_ = ((APIService_) apiService);
        OnDemandService_ onDemandService_ = ((OnDemandService_) onDemandService);
        UserService_ userService_ = ((UserService_) userService);
        NowPlayingService_ nowPlayingService_ = ((NowPlayingService_) nowPlayingService);
        PureMusicService_ pureMusicService_ = ((PureMusicService_) pureMusicService);
        nowPlayingTracksList = ((ListView) findViewById(R.id.nowPlayingTracksList));
        playingQueueService_.afterSetContentView_();
        favouritesService_.afterSetContentView_();
        apiService_ .afterSetContentView_();
        onDemandService_ .afterSetContentView_();
        userService_ .afterSetContentView_();
        nowPlayingService_ .afterSetContentView_();
        pureMusicService_ .afterSetContentView_();
        // Runs last, so the list view and all services are in place when the queue list is built.
        afterViews();
    }

    public static QueueFragment_ .FragmentBuilder_ builder() {
        return new QueueFragment_ .FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Each call returns a new QueueFragment_ with args_ set as its arguments.
         */
        public QueueFragment build() {
            QueueFragment_ fragment_ = new QueueFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
