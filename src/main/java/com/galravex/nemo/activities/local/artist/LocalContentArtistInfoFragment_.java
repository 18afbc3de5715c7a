/*
 * Wires up the artist info fragment. In onCreate it reads the album key and artist name from the
 * argument bundle and fetches the two service singletons. After the parent inflates the view, it
 * looks up the child views, attaches click listeners and lets each service do its own post-view
 * setup. None of the six show/hide overrides runs the parent's code at once: each posts it to a
 * Handler, so it runs on a later pass of that Handler's looper, and any RuntimeException is logged
 * instead of thrown. FragmentBuilder_ packs the arguments into a Bundle that
 * injectFragmentArguments_ later unpacks, so both must use the same keys.
 */
package com.galravex.nemo.activities.local.artist;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravex.nemo.services.localcontent.LocalContentService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.widget.ExpandedGridWithLoadingView;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.galravex.nemo.widget.image.LoadingImageView;
import com.calnevia.purelounge.R;

public final class LocalContentArtistInfoFragment_
    extends LocalContentArtistInfoFragment
{

    /**
     * Root view returned by the parent's onCreateView. findViewById below searches only inside it
     * and returns null until it is set.
     */
    private View contentView_;
    /**
     * Built when the fragment instance is constructed, so it is bound to that thread's Looper.
     * Every posted toggle runs there.
     */
    private Handler handler_ = new Handler();

    /**
     * Called from onCreate ahead of super.onCreate, so the argument fields and both services are
     * already filled when the parent's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        // The concrete types are kept because afterSetContentView_ casts back to them to call
        // their afterSetContentView_ methods.
        localContentService = ((LocalContentService_) LocalContentService_.getInstance_(getActivity()));
        nowPlayingService = ((NowPlayingService_) NowPlayingService_.getInstance_(getActivity()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs inside onCreateView right after the parent has inflated the layout. An id missing from
     * that layout leaves its field null, and the null checks below then skip that listener.
     */
    private void afterSetContentView_() {
        albumsGrid = ((ExpandedGridWithLoadingView) findViewById(R.id.albumsGrid));
        artistCover = ((LoadingImageView) findViewById(R.id.artistDetailsArtistCover));
        artistNameView = ((TextView) findViewById(R.id.artistDetailsArtistName));
        viewAllAlbums = ((TextView) findViewById(R.id.viewAllAlbums));
        albumsSection = ((ViewGroup) findViewById(R.id.albumsSection));
        topTracksListView = ((LinearListWithLoadingView) findViewById(R.id.topTracksListView));
        viewAllTopTracks = ((TextView) findViewById(R.id.viewAllTopTracks));
        topTracksSection = ((ViewGroup) findViewById(R.id.topTracksSection));
        {
            View view = findViewById(R.id.artistDetailsArtistCover);
            if (view!= null) {
                // Cover clicks go to onClickArtistCover. The three "view all" labels below all
                // share onButton, which is passed the clicked view.
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        onClickArtistCover();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.viewAllTopTracks);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        onButton(view);
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.viewAllAlbums);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        onButton(view);
                    }

                }
                );
            }
        }
        {
            // viewAllSingles gets a listener but, unlike the other clickable ids, is not stored in
            // a field.
            View view = findViewById(R.id.viewAllSingles);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        onButton(view);
                    }

                }
                );
            }
        }
        ((LocalContentService_) localContentService).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view must be stored before afterSetContentView_ runs, because every lookup
        // there goes through contentView_.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        afterSetContentView_();
        return contentView_;
    }

    /**
     * Scopes lookups to this fragment's own view. It returns null when called before onCreateView
     * has stored the root, for example from onCreate.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }


    /**
     * The Builder for the {@link com.galravex.nemo.activities.local.artist.LocalContentArtistInfoFragment} fragment.
     */
    public static LocalContentArtistInfoFragment_.FragmentBuilder_ builder() {
        // Each call returns a fresh builder with an empty Bundle, e.g.
        // builder().artistName(name).albumKey(key).build().
        return new LocalContentArtistInfoFragment_.FragmentBuilder_();
    }

    /**
     * Each key is copied only when present, so a missing key leaves its field at its current
     * value. A ClassCastException while reading is logged instead of propagated, and the field
     * keeps its value.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("ALBUM_KEY")) {
                try {
                    albumKey = args_.getString("ALBUM_KEY");
                } catch (ClassCastException e) {
                    Log.e("LocalContentArtistInfoFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
            if (args_.containsKey("ARTIST_NAME")) {
                try {
                    artistName = args_.getString("ARTIST_NAME");
                } catch (ClassCastException e) {
                    Log.e("LocalContentArtistInfoFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * This toggle, like the five after it, only schedules the parent's method. The change happens
     * on a later looper pass, so code that calls it and then reads the views still sees the old
     * state.
     */
    @Override
    public void hideViewAllTopTracks() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    // The qualified super is required: a plain super inside the anonymous Runnable
                    // would refer to Object, not the fragment's parent.
                    LocalContentArtistInfoFragment_.super.hideViewAllTopTracks();
                } catch (RuntimeException e) {
                    // The exception is only logged, so a failing toggle does not propagate out of
                    // the looper. That toggle's change is simply lost.
                    Log.e("LocalContentArtistInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showViewAllAlbums() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    LocalContentArtistInfoFragment_.super.showViewAllAlbums();
                } catch (RuntimeException e) {
                    Log.e("LocalContentArtistInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showViewAllTopTracks() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    LocalContentArtistInfoFragment_.super.showViewAllTopTracks();
                } catch (RuntimeException e) {
                    Log.e("LocalContentArtistInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void hideTopTracksViews() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    LocalContentArtistInfoFragment_.super.hideTopTracksViews();
                } catch (RuntimeException e) {
                    Log.e("LocalContentArtistInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void hideAlbumsViews() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    LocalContentArtistInfoFragment_.super.hideAlbumsViews();
                } catch (RuntimeException e) {
                    Log.e("LocalContentArtistInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void hideViewAllAlbums() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    LocalContentArtistInfoFragment_.super.hideViewAllAlbums();
                } catch (RuntimeException e) {
                    Log.e("LocalContentArtistInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Collects arguments before the fragment exists. The keys it writes are the ones
     * injectFragmentArguments_ reads in onCreate.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Always creates this subclass, typed as the parent. setArguments is called on a brand-new
         * instance, before it can be attached anywhere.
         */
        public LocalContentArtistInfoFragment build() {
            LocalContentArtistInfoFragment_ fragment_ = new LocalContentArtistInfoFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        /**
         * Calling this twice keeps the last value. Passing null still stores the key, so
         * injectFragmentArguments_ will set albumKey to null.
         */
        public LocalContentArtistInfoFragment_.FragmentBuilder_ albumKey(String albumKey) {
            args_.putString("ALBUM_KEY", albumKey);
            return this;
        }

        /**
         * Same rules as albumKey: the last call wins, and a null value still counts as present
         * under ARTIST_NAME.
         */
        public LocalContentArtistInfoFragment_.FragmentBuilder_ artistName(String artistName) {
            args_.putString("ARTIST_NAME", artistName);
            return this;
        }

    }

}
