/*
 * AndroidAnnotations subclass that fills the fragment's beans and views. onCreate gets each bean
 * from its getInstance_ before the base onCreate runs. After the base view is inflated, it looks
 * up the filter buttons, filters group and list view, wires the two buttons to genreFilter and
 * labelFilter, and calls each bean's afterSetContentView_. showFilters, setListListeners and
 * showFavouritesInUi are re-posted to a Handler, so they run later on that handler's looper, and
 * runtime exceptions are logged, not thrown.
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
import com.galravex.nemo.util.label.AlbumLabelHelper_;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.calnevia.purelounge.R;

public final class FavouriteAlbumsListFragment_
    extends FavouriteAlbumsListFragment
{

    private View contentView_;
    /**
     * new Handler() binds to the looper of the thread that constructs the fragment.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        labelHelper = AlbumLabelHelper_.getInstance_(getActivity());
        favouritesService = FavouritesService_.getInstance_(getActivity());
        nowPlayingService = NowPlayingService_.getInstance_(getActivity());
        musicService = MusicService_.getInstance_(getActivity());
        shareHelper = ShareHelper_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the beans already exist when the base onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        genreFilter = ((Button) findViewById(R.id.genreFilter));
        labelFilter = ((Button) findViewById(R.id.labelFilter));
        filters = ((ViewGroup) findViewById(R.id.filters));
        listView = ((ListWithLoadingView) findViewById(R.id.listView));
        {
            View view = findViewById(R.id.genreFilter);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        genreFilter();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.labelFilter);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        labelFilter();
                    }

                }
                );
            }
        }
        ((AlbumLabelHelper_) labelHelper).afterSetContentView_();
        ((FavouritesService_) favouritesService).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        ((MusicService_) musicService).afterSetContentView_();
        ((ShareHelper_) shareHelper).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The wiring waits for contentView_ to be set, because findViewById reads it.
        afterSetContentView_();
        return contentView_;
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            // Before onCreateView, or if the base returned no view, lookups give null and the
            // listener blocks below skip wiring.
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static FavouriteAlbumsListFragment_.FragmentBuilder_ builder() {
        return new FavouriteAlbumsListFragment_.FragmentBuilder_();
    }

    @Override
    public void showFilters() {
        // The caller returns at once; the base method runs when the handler processes the message.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FavouriteAlbumsListFragment_.super.showFilters();
                } catch (RuntimeException e) {
                    Log.e("FavouriteAlbumsListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void setListListeners() {
        // Deferred like showFilters, so the base listeners are set only after the current message
        // finishes.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FavouriteAlbumsListFragment_.super.setListListeners();
                } catch (RuntimeException e) {
                    Log.e("FavouriteAlbumsListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showFavouritesInUi() {
        // Also deferred; the base showFavouritesInUi runs later on the handler's looper.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FavouriteAlbumsListFragment_.super.showFavouritesInUi();
                } catch (RuntimeException e) {
                    Log.e("FavouriteAlbumsListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            // Starts with an empty Bundle, and this builder adds no arguments, so the fragment is
            // built with empty arguments.
            args_ = new Bundle();
        }

        public FavouriteAlbumsListFragment build() {
            // Builds the underscore subclass, so bean and view injection happen when the fragment
            // is used.
            FavouriteAlbumsListFragment_ fragment_ = new FavouriteAlbumsListFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
