/*
 * Subclass that wires AlbumDetailsFragment by hand. onCreate reads the ALBUM_ID argument and
 * fetches service singletons before the superclass runs; onCreateView finds every annotated view,
 * attaches click listeners, then calls afterViews. Methods meant for the UI thread are rerouted
 * through a Handler post, and loadTrackList through a background executor; each catches and logs
 * any RuntimeException instead of letting it reach the thread. FragmentBuilder_ creates an
 * instance with its album id stored in the arguments bundle.
 */
package com.galravex.nemo.activities.album;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.FavouritesService_;
import com.galravex.nemo.services.MusicService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.util.ShareHelper_;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.calnevia.purelounge.R;

public final class AlbumDetailsFragment_
    extends AlbumDetailsFragment
{

    private View contentView_;
    /**
     * new Handler() binds to the looper of the thread that constructs the fragment, normally the
     * main thread, which is where posted work runs.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        shareHelper = ShareHelper_.getInstance_(getActivity());
        apiService = APIService_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        favouritesService = FavouritesService_.getInstance_(getActivity());
        musicService = MusicService_.getInstance_(getActivity());
        pureMusicService = PureMusicService_.getInstance_(getActivity());
        nowPlayingService = NowPlayingService_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate so services and albumId are ready for anything the
        // superclass does during creation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout; contentView_ must be set before the lookups, because
        // findViewById searches only it.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        afterSetContentView_();
        return contentView_;
    }

    public View findViewById(int id) {
        // Returns null before the view exists instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    private void afterSetContentView_() {
        artistName = ((TextView) findViewById(R.id.albumDetailsArtistName));
        albumReleaseYear = ((TextView) findViewById(R.id.albumDetailsAlbumReleaseYear));
        playlistButton = ((ImageButton) findViewById(R.id.playlistButton));
        favouriteButton = ((ImageButton) findViewById(R.id.favouriteButton));
        shareButton = ((ImageButton) findViewById(R.id.shareButton));
        albumName = ((TextView) findViewById(R.id.albumDetailsAlbumName));
        trackListView = ((LinearListWithLoadingView) findViewById(R.id.albumDetailsTrackListView));
        shuffleButton = ((ImageButton) findViewById(R.id.shuffleButton));
        coverPlay = ((View) findViewById(R.id.coverPlay));
        albumCover = ((SizeSelectingLoadingImageView) findViewById(R.id.albumDetailsAlbumCover));
        {
            // A listener is attached only when the id exists in the inflated layout; a missing
            // view is skipped without error.
            View view = this.findViewById(R.id.favouriteButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        favouriteButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = this.findViewById(R.id.shareButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        shareButtonClicked(view);
                    }

                }
                );
            }
        }
        {
            View view = this.findViewById(R.id.playlistButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        playlistButtonClicked(view);
                    }

                }
                );
            }
        }
        {
            View view = this.findViewById(R.id.albumDetailsAlbumCover);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickAlbumCover();
                    }

                }
                );
            }
        }
        {
            View view = this.findViewById(R.id.shuffleButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        shuffleButtonClicked(view);
                    }

                }
                );
            }
        }
        ((ShareHelper_) shareHelper).afterSetContentView_();
        ((APIService_) apiService).afterSetContentView_();
        ((UserService_) userService).afterSetContentView_();
        ((FavouritesService_) favouritesService).afterSetContentView_();
        ((MusicService_) musicService).afterSetContentView_();
        ((PureMusicService_) pureMusicService).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        // Runs last, after every view field and service is set, because afterViews reads
        // albumCover.
        afterViews();
    }

    public static AlbumDetailsFragment_.FragmentBuilder_ builder() {
        return new AlbumDetailsFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        // A missing bundle or key leaves albumId unchanged; a value of the wrong type is logged
        // and also leaves it unchanged.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("ALBUM_ID")) {
                try {
                    albumId = args_.getString("ALBUM_ID");
                } catch (ClassCastException e) {
                    Log.e("AlbumDetailsFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void updateFavouriteButton(final boolean error) {
        // Posting moves the button update and toast onto the handler's thread even when the
        // background toggle calls it; an exception inside is logged and not rethrown.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    AlbumDetailsFragment_.super.updateFavouriteButton(error);
                } catch (RuntimeException e) {
                    Log.e("AlbumDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void afterTracksLoaded() {
        // Called at the end of the background load, so the adapter update is moved back to the
        // handler's thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    AlbumDetailsFragment_.super.afterTracksLoaded();
                } catch (RuntimeException e) {
                    Log.e("AlbumDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadTrackList() {
        // Tracks are fetched off the calling thread; if the fetch throws a RuntimeException,
        // afterTracksLoaded is never posted and the list and buttons stay as they were.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    AlbumDetailsFragment_.super.loadTrackList();
                } catch (RuntimeException e) {
                    Log.e("AlbumDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Collects arguments into a Bundle before the fragment exists; build attaches that bundle to a
     * new instance.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public AlbumDetailsFragment build() {
            // Returns the wiring subclass typed as the base class, so callers get injection and
            // threading without naming it.
            AlbumDetailsFragment_ fragment_ = new AlbumDetailsFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        public AlbumDetailsFragment_.FragmentBuilder_ albumId(String albumId) {
            // The key must match the one injectFragmentArguments_ reads, or albumId stays unset.
            args_.putString("ALBUM_ID", albumId);
            return this;
        }

    }

}
