/*
 * Subclass of ArtistAllTopTracksFragment that fills its annotated fields. In onCreate it reads the
 * ARTIST_ID argument and fetches each service instance for the activity before the superclass code
 * runs. In onCreateView it keeps the inflated view, looks up listView in it, lets each service
 * finish its own view setup and then calls afterViews. The nested builder creates the fragment
 * with its arguments already attached.
 */
package com.galravex.nemo.activities.artist;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.FavouritesService_;
import com.galravex.nemo.services.MusicService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.melsavia.android.widget.list.LinearListView;
import com.calnevia.purelounge.R;

public final class ArtistAllTopTracksFragment_ extends ArtistAllTopTracksFragment {

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are filled before super.onCreate, so anything the superclass does there already
        // sees the artist ID and services.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        apiService = APIService_.getInstance_(getActivity());
        musicService = MusicService_.getInstance_(getActivity());
        favouritesService = FavouritesService_.getInstance_(getActivity());
        pureMusicService = PureMusicService_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        nowPlayingService = NowPlayingService_.getInstance_(getActivity());
    }

    private void afterSetContentView_() {
        // Needs contentView_, which onCreateView assigns just before calling this method.
        listView = ((LinearListView) findViewById(R.id.listView));
        ((APIService_) apiService).afterSetContentView_();
        ((MusicService_) musicService).afterSetContentView_();
        ((FavouritesService_) favouritesService).afterSetContentView_();
        ((PureMusicService_) pureMusicService).afterSetContentView_();
        ((UserService_) userService).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        // Called last, after listView and every service are ready, because afterViews sets the
        // adapter and click listener on listView.
        afterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        afterSetContentView_();
        return contentView_;
    }

    /**
     * Searches only the fragment's own inflated view and returns null before onCreateView has run.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // If the key is absent or holds another type, artistId keeps its default of null; a
            // wrong type is only logged.
            if (args_.containsKey("ARTIST_ID")) {
                try {
                    artistId = args_.getString("ARTIST_ID");
                } catch (ClassCastException e) {
                    Log.e("ArtistAllTopTracksFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * The arguments bundle is attached before the fragment is returned, so
         * injectFragmentArguments_ finds ARTIST_ID when onCreate runs.
         */
        public ArtistAllTopTracksFragment build() {
            ArtistAllTopTracksFragment_ fragment_ = new ArtistAllTopTracksFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        /**
         * Returns the builder, so the artist ID can be set and build called in one chain.
         */
        public FragmentBuilder_ artistId(String artistId) {
            args_.putString("ARTIST_ID", artistId);
            return this;
        }

    }

}
