/*
 * Extends BrowseFragment with service wiring, view binding, click listeners and thread hand-offs.
 * onCreate assigns the music and now-playing services before the superclass onCreate. onCreateView
 * uses the superclass view, or else inflates the browse layout. It then binds every view field,
 * attaches the two view-all click listeners, notifies the services and calls afterViews.
 * showGenres and hideGenres are re-posted through a Handler, and initMusicGenresList is moved onto
 * a background executor. In all three, a RuntimeException is logged instead of propagating.
 */
package com.galravex.nemo.activities.music;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.nemo.services.MusicService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.widget.ExpandedGridWithLoadingView;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.galravex.nemo.widget.tablists.TabListsView;
import com.melsavia.android.widget.list.LinearListView;
import com.calnevia.purelounge.R;

import java.util.List;

public final class BrowseFragment_ extends BrowseFragment {

    private View contentView_;

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment. Posts therefore
     * run there, which is how the genre results return from the background.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the services exist by the time afterViews calls into
        // them.
        musicService = MusicService_.getInstance_(getActivity());
        nowPlayingService = NowPlayingService_.getInstance_(getActivity());
    }

    private void afterSetContentView_() {
        // Each lookup gives null for an id that is not in the inflated layout. Fields the
        // superclass uses without checks, such as newMusicGrid, must exist in that layout.
        browseByListView = ((LinearListView) findViewById(R.id.browseByListView));
        viewAllNewMusic = ((TextView) findViewById(R.id.viewAllNewMusic));
        genresListView = ((LinearListWithLoadingView) findViewById(R.id.genresListView));
        browseBySection = findViewById(R.id.browseBySection);
        genresSection = findViewById(R.id.genresSection);
        chartsTabListsView = ((TabListsView) findViewById(R.id.chartsTabListsView));
        newMusicGrid = ((ExpandedGridWithLoadingView) findViewById(R.id.newMusicGrid));
        {
            // The listener is attached only if the view exists, so a layout without the link
            // simply has no click handling for it.
            View view = findViewById(R.id.viewAllNewMusic);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BrowseFragment_.this.viewAllNewMusicClicked();
                    }
                });
            }
        }
        {
            // The genres link has no matching view field and is looked up only to attach its
            // listener.
            View view = findViewById(R.id.viewAllGenres);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BrowseFragment_.this.viewAllGenresClicked();
                    }
                });
            }
        }
        ((MusicService_) musicService).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        // Runs last, after the view fields are bound and the services are notified, because
        // afterViews uses both.
        afterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the browse layout whenever the superclass supplies no view, so contentView_ is
        // set before the lookups.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.actv_browse_pure_music_fragment, container, false);
        }
        afterSetContentView_();
        return contentView_;
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static BrowseFragment_.FragmentBuilder_ builder() {
        return new BrowseFragment_.FragmentBuilder_();
    }

    /**
     * The list update is posted to the handler's thread instead of running on the caller's. A
     * RuntimeException is logged and the fragment continues.
     */
    @Override
    public void showGenres(final List<MusicGenre> popularMusicGenres) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    BrowseFragment_.super.showGenres(popularMusicGenres);
                } catch (RuntimeException e) {
                    Log.e("BrowseFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void hideGenres() {
        // Hiding the section is also deferred through the handler, so it runs on the same thread
        // as the views.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    BrowseFragment_.super.hideGenres();
                } catch (RuntimeException e) {
                    Log.e("BrowseFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    @Override
    public void initMusicGenresList() {
        // The superclass body then submits its own task to another executor. Exceptions from the
        // service call are therefore raised in that later task, not inside this try.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BrowseFragment_.super.initMusicGenresList();
                } catch (RuntimeException e) {
                    Log.e("BrowseFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public BrowseFragment build() {
            BrowseFragment_ fragment_ = new BrowseFragment_();
            // The fragment gets the builder's Bundle, which is empty because no arguments can be
            // set.
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
