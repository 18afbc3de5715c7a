/*
 * Extends ArtistInfoFragment to wire up its arguments, services and views around the normal
 * fragment lifecycle. In onCreate it copies the artist and album ids from the argument bundle and
 * fetches each service instance before the superclass runs. In onCreateView it stores the inflated
 * view, binds the widget fields and click listeners, and then notifies each service. Several
 * UI-changing methods are overridden so that the superclass body is queued on a Handler rather
 * than run inline. FragmentBuilder_ is how callers put those ids into the arguments the fragment
 * later reads.
 */
package com.galravex.nemo.activities.artist;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.FavouritesService_;
import com.galravex.nemo.services.MusicService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.util.ShareHelper_;
import com.galravex.nemo.widget.ArtistBioView;
import com.galravex.nemo.widget.ExpandedGridWithLoadingView;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.galravex.nemo.widget.TagItemsView;
import com.galravex.nemo.widget.image.LoadingImageView;
import com.calnevia.purelounge.R;

public final class ArtistInfoFragment_
    extends ArtistInfoFragment
{

    /**
     * View returned by super.onCreateView; findViewById returns null for any id until this has
     * been set.
     */
    private View contentView_;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment and
     * throws if that thread has none, so every posted update below runs on that thread's queue.
     */
    private Handler handler_ = new Handler();

    /**
     * Arguments are read first so artistId and albumId are set before any service is touched;
     * getActivity must be non-null here, which holds once the fragment is attached as it is in
     * onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        shareHelper = ShareHelper_.getInstance_(getActivity());
        nowPlayingService = NowPlayingService_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        musicService = MusicService_.getInstance_(getActivity());
        apiService = APIService_.getInstance_(getActivity());
        pureMusicService = PureMusicService_.getInstance_(getActivity());
        favouritesService = FavouritesService_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the superclass already sees the ids and services when its
        // own onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Widget ids absent from the layout leave their field null, and a widget of another class
     * throws ClassCastException at the cast; the services are notified only after every field and
     * listener is in place.
     */
    private void afterSetContentView_() {
        artistImage = ((LoadingImageView) findViewById(R.id.artistImage));
        artistNameTextView = ((TextView) findViewById(R.id.artistNameTextView));
        favouriteButton = ((ImageButton) findViewById(R.id.favouriteButton));
        genresTagView = ((TagItemsView) findViewById(R.id.genresTagView));
        biographyView = ((ArtistBioView) findViewById(R.id.biography));
        topTracksSection = ((ViewGroup) findViewById(R.id.topTracksSection));
        topTracksView = ((LinearListWithLoadingView) findViewById(R.id.topTracksView));
        viewAllTopTracks = ((TextView) findViewById(R.id.viewAllTopTracks));
        albumsSection = ((ViewGroup) findViewById(R.id.albumsSection));
        albumsGrid = ((ExpandedGridWithLoadingView) findViewById(R.id.albumsGrid));
        viewAllAlbums = ((TextView) findViewById(R.id.viewAllAlbums));
        singlesSection = ((ViewGroup) findViewById(R.id.singlesSection));
        singlesGrid = ((ExpandedGridWithLoadingView) findViewById(R.id.singlesGrid));
        viewAllSingles = ((TextView) findViewById(R.id.viewAllSingles));
        // Each listener is attached only if its view exists, so a layout without one of these ids
        // just skips that click handling.
        View favouriteButtonView = findViewById(R.id.favouriteButton);
        if (favouriteButtonView != null) {
            favouriteButtonView .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    favouriteButtonClicked();
                }

            });
        }
        View viewAllTopTracksView = findViewById(R.id.viewAllTopTracks);
        if (viewAllTopTracksView != null) {
            viewAllTopTracksView .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All three view-all links route to the same onButton, passing the clicked
                    // view so the superclass can tell which one fired.
                    onButton(view);
                }

            });
        }
        View viewAllAlbumsView = findViewById(R.id.viewAllAlbums);
        if (viewAllAlbumsView != null) {
            viewAllAlbumsView .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onButton(view);
                }

            });
        }
        View viewAllSinglesView = findViewById(R.id.viewAllSingles);
        if (viewAllSinglesView != null) {
            viewAllSinglesView .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onButton(view);
                }

            });
        }
        ((ShareHelper_) shareHelper).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        ((UserService_) userService).afterSetContentView_();
        ((MusicService_) musicService).afterSetContentView_();
        ((APIService_) apiService).afterSetContentView_();
        ((PureMusicService_) pureMusicService).afterSetContentView_();
        ((FavouritesService_) favouritesService).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView_ must be assigned before afterSetContentView_, because every lookup there
        // goes through findViewById, which reads this field.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        afterSetContentView_();
        return contentView_;
    }

    /**
     * Searches only inside this fragment's own content view, not the whole activity.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Returns a builder that creates this fragment with its arguments set,
     * e.g. ArtistInfoFragment_.builder().artistId(id).build().
     * 
     */
    public static ArtistInfoFragment_ .FragmentBuilder_ builder() {
        return new ArtistInfoFragment_ .FragmentBuilder_();
    }

    /**
     * A null bundle or a missing key leaves the field at its prior value; a value of the wrong
     * type is caught, logged, and likewise leaves the field unchanged.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // These keys must match the strings FragmentBuilder_ writes with putString.
            if (args_.containsKey("ARTIST_ID")) {
                try {
                    this.artistId = args_.getString("ARTIST_ID");
                } catch (ClassCastException e) {
                    Log.e("ArtistInfoFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
            if (args_.containsKey("ALBUM_ID")) {
                try {
                    this.albumId = args_.getString("ALBUM_ID");
                } catch (ClassCastException e) {
                    Log.e("ArtistInfoFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * Returns at once; the real work runs later on the handler's thread, so a caller on a
     * background thread never touches views directly.
     */
    @Override
    public void hideSinglesViews() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // The qualified super call reaches the parent implementation, not this
                    // override, so the runnable does not post itself again.
                    ArtistInfoFragment_ .super.hideSinglesViews();
                } catch (RuntimeException e) {
                    // The exception is logged and dropped so it cannot escape into the looper; the
                    // original caller never learns of it.
                    Log.e("ArtistInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Same deferral as hideSinglesViews: queued, parent body run later, runtime errors only
     * logged.
     */
    @Override
    public void hideTopTracksViews() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ArtistInfoFragment_ .super.hideTopTracksViews();
                } catch (RuntimeException e) {
                    Log.e("ArtistInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Queued like the other UI updates, so the link appears after earlier posted updates have run.
     */
    @Override
    public void showViewAllAlbums() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ArtistInfoFragment_ .super.showViewAllAlbums();
                } catch (RuntimeException e) {
                    Log.e("ArtistInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * mustShow is final so the runnable captures the value of each call; calls with true then
     * false run in that order, leaving the button in the false state.
     */
    @Override
    public void updateFavouriteButton(final boolean mustShow) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ArtistInfoFragment_ .super.updateFavouriteButton(mustShow);
                } catch (RuntimeException e) {
                    Log.e("ArtistInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Deferred to the handler thread like the other show and hide methods.
     */
    @Override
    public void showViewAllSingles() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ArtistInfoFragment_ .super.showViewAllSingles();
                } catch (RuntimeException e) {
                    Log.e("ArtistInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Deferred to the handler thread; failures inside the parent body are logged, not thrown.
     */
    @Override
    public void showViewAllTopTracks() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ArtistInfoFragment_ .super.showViewAllTopTracks();
                } catch (RuntimeException e) {
                    Log.e("ArtistInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Deferred like the other hide methods, so the albums section disappears only when the queue
     * reaches this runnable.
     */
    @Override
    public void hideAlbumsViews() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ArtistInfoFragment_ .super.hideAlbumsViews();
                } catch (RuntimeException e) {
                    Log.e("ArtistInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * A builder creating fragments from the annotated fragment.
     * 
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        /**
         * Private, so builder() is the only way to obtain one; it starts with an empty bundle.
         */
        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Build the annotated fragment.
         * This method will add all the arguments defined during the builder
         * calls using the setArguments method.
         * 
         */
        public ArtistInfoFragment build() {
            // Creates this subclass so that its onCreate reads the bundle back; a key never set
            // stays absent, leaving that field untouched.
            ArtistInfoFragment_ fragment_ = new ArtistInfoFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        public ArtistInfoFragment_ .FragmentBuilder_ artistId(String artistId) {
            // A repeated call overwrites the earlier id; passing null still stores the key, so the
            // fragment's field becomes null.
            args_.putString("ARTIST_ID", artistId);
            return this;
        }

        public ArtistInfoFragment_ .FragmentBuilder_ albumId(String albumId) {
            args_.putString("ALBUM_ID", albumId);
            return this;
        }

    }

}
