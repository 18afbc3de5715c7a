/*
 * Wires the annotation-driven parts of FavouriteTracksListFragment. onCreate() fills every @Bean
 * field with its per-context instance before the parent's onCreate runs. onCreateView() keeps the
 * inflated view, looks up the filter buttons, the filter container and the list view, and hooks up
 * the filter click handlers. showFavouritesInUi, setListListeners and showFilters are re-posted to
 * a Handler instead of running at once. The nested builder creates instances with an arguments
 * Bundle, and the activities create the fragment through it.
 */
package com.galravex.nemo.activities.favourites;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.FavouritesService_;
import com.galravex.nemo.services.MusicService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.UnplayableTracksHelperService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.util.ShareHelper_;
import com.galravex.nemo.util.label.TrackLabelHelper_;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.calnevia.purelounge.R;

public final class FavouriteTracksListFragment_
        extends FavouriteTracksListFragment {

    private View contentView_;

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so every posted
     * runnable runs on that thread.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The beans are assigned before super.onCreate so that the parent's onCreate already sees
        // non-null services.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        userService = UserService_.getInstance_(getActivity());
        pureMusicService = PureMusicService_.getInstance_(getActivity());
        unplayableTracksHelperService = UnplayableTracksHelperService_.getInstance_(getActivity());
        apiService = APIService_.getInstance_(getActivity());
        labelHelper = TrackLabelHelper_.getInstance_(getActivity());
        shareHelper = ShareHelper_.getInstance_(getActivity());
        musicService = MusicService_.getInstance_(getActivity());
        favouritesService = FavouritesService_.getInstance_(getActivity());
        nowPlayingService = NowPlayingService_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView_ has to be stored before the views are looked up, because findViewById reads
        // it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        afterSetContentView_();
        return contentView_;
    }

    private void afterSetContentView_() {
        // The casts throw ClassCastException if the layout uses other widget types for these ids.
        genreFilter = ((Button) findViewById(R.id.genreFilter));
        labelFilter = ((Button) findViewById(R.id.labelFilter));
        filters = ((ViewGroup) findViewById(R.id.filters));
        listView = ((ListWithLoadingView) findViewById(R.id.listView));
        View view_labelFilter = findViewById(R.id.labelFilter);
        // A layout without a label filter button simply gets no click handler, and the same holds
        // for the genre filter below.
        if (view_labelFilter!= null) {
            view_labelFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FavouriteTracksListFragment_.this.labelFilter();
                }
            });
        }
        View view_genreFilter = findViewById(R.id.genreFilter);
        if (view_genreFilter!= null) {
            view_genreFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FavouriteTracksListFragment_.this.genreFilter();
                }
            });
        }
        ((UserService_) userService).afterSetContentView_();
        ((PureMusicService_) pureMusicService).afterSetContentView_();
        ((UnplayableTracksHelperService_) unplayableTracksHelperService).afterSetContentView_();
        ((APIService_) apiService).afterSetContentView_();
        ((TrackLabelHelper_) labelHelper).afterSetContentView_();
        ((ShareHelper_) shareHelper).afterSetContentView_();
        ((MusicService_) musicService).afterSetContentView_();
        ((FavouritesService_) favouritesService).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
    }

    /**
     * Returns null before onCreateView has run, or when the id is not in the inflated view.
     */
    public View findViewById(int id) {
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    public static FavouriteTracksListFragment_.FragmentBuilder_ builder() {
        return new FavouriteTracksListFragment_.FragmentBuilder_();
    }

    /**
     * The outer runnable only posts the inner one, so the parent's method runs two turns of the
     * message loop after this call returns. A RuntimeException at either level is logged and
     * swallowed, and the caller never sees it.
     */
    @Override
    public void showFavouritesInUi() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FavouriteTracksListFragment_.this.handler_.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FavouriteTracksListFragment_.super.showFavouritesInUi();
                            } catch (RuntimeException e) {
                                Log.e("FavouriteTracksListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                            }
                        }
                    });
                } catch (RuntimeException e) {
                    Log.e("FavouriteTracksListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Returns at once; the parent's listener setup runs later on the Handler's thread, and a
     * RuntimeException from it is only logged.
     */
    @Override
    public void setListListeners() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FavouriteTracksListFragment_.super.setListListeners();
                } catch (RuntimeException e) {
                    Log.e("FavouriteTracksListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Like setListListeners, showing the filters is deferred, so callers cannot rely on the
     * filters being visible when this returns.
     */
    @Override
    public void showFilters() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FavouriteTracksListFragment_.super.showFilters();
                } catch (RuntimeException e) {
                    Log.e("FavouriteTracksListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Holds an empty arguments Bundle, because it has no setters, and attaches it to each fragment
     * it builds.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * The declared return type is the parent, but the object is this subclass, so the bean
         * wiring and the posting overrides apply.
         */
        public FavouriteTracksListFragment build() {
            FavouriteTracksListFragment_ fragment_ = new FavouriteTracksListFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
