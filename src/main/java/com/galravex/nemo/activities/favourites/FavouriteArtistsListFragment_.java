/*
 * Generated subclass that wires the artist favourites fragment at runtime. onCreate fills the bean
 * fields from getInstance_ before the base onCreate runs. onCreateView keeps the inflated root,
 * binds the filter buttons, filter group and list, attaches click handlers, and then tells each
 * bean that views are ready. showFavouritesInUi, setListListeners and showFilters post the base
 * method to a Handler instead of running it directly. Callers therefore return at once, and a
 * RuntimeException from the base body is logged rather than thrown. builder() returns a factory
 * that creates this subclass with an empty argument bundle.
 */
package com.galravex.nemo.activities.favourites;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galravex.nemo.services.FavouritesService_;
import com.galravex.nemo.services.MusicService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.util.ShareHelper_;
import com.galravex.nemo.util.label.ArtistLabelHelper_;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.calnevia.purelounge.R;

public final class FavouriteArtistsListFragment_ extends FavouriteArtistsListFragment {


    /**
     * Root view returned by the base onCreateView; findViewById searches only inside it.
     */
    private View contentView_;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment; posted
     * work runs there.
     */
    private Handler handler_ = new Handler();

    /**
     * savedInstanceState is not read; each bean is looked up through the hosting activity.
     */
    private void init_(Bundle savedInstanceState) {
        labelHelper = ArtistLabelHelper_.getInstance_(getActivity());
        shareHelper = ShareHelper_.getInstance_(getActivity());
        musicService = MusicService_.getInstance_(getActivity());
        nowPlayingService = NowPlayingService_.getInstance_(getActivity());
        favouritesService = FavouritesService_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Beans must be in place before the base onCreate, in case it uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * findViewById here depends on contentView_, so this runs only after onCreateView has stored
     * the root.
     */
    private void afterSetContentView_() {
        labelFilter = ((Button) findViewById(R.id.labelFilter));
        genreFilter = ((Button) findViewById(R.id.genreFilter));
        filters = ((ViewGroup) findViewById(R.id.filters));
        listView = ((ListWithLoadingView) findViewById(R.id.listView));
        {
            View view = findViewById(R.id.labelFilter);
            // If the layout lacks this button, the listener is skipped instead of failing on null.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                       labelFilter();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.genreFilter);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                       genreFilter();
                    }
                });
            }
        }
        ((ArtistLabelHelper_) labelHelper).afterSetContentView_();
        ((ShareHelper_) shareHelper).afterSetContentView_();
        ((MusicService_) musicService).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        ((FavouritesService_) favouritesService).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root must be stored before afterSetContentView_, because otherwise every lookup
        // would return null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        afterSetContentView_();
        return contentView_;
    }

    public View findViewById(int id) {
        // Returns null for any id until onCreateView has stored a root view.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    /**
     * Produces an instance of this generated subclass, so fragments built this way get the wiring
     * above.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void showFavouritesInUi() {
        // The base method runs later on the handler's thread; anything the caller does next
        // happens before it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FavouriteArtistsListFragment_.super.showFavouritesInUi();
                } catch (RuntimeException e) {
                     // The exception is only logged, so the failure does not reach the original
                     // caller.
                     Log.e("FavouriteArtistsListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void setListListeners() {
        // Deferred in the same way, so the listeners are not yet set when this call returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FavouriteArtistsListFragment_.super.setListListeners();
                } catch (RuntimeException e) {
                     Log.e("FavouriteArtistsListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void showFilters() {
        // Deferred in the same way as the other posted methods.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FavouriteArtistsListFragment_.super.showFilters();
                } catch (RuntimeException e) {
                     Log.e("FavouriteArtistsListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public static class FragmentBuilder_ {

        /**
         * Starts empty, and build attaches it unchanged as the fragment's arguments.
         */
        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FavouriteArtistsListFragment build() {
            FavouriteArtistsListFragment_ fragment_ = new FavouriteArtistsListFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
