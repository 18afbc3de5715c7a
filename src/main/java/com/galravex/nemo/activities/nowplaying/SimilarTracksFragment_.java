/*
 * Subclass that wires SimilarTracksFragment. onCreate fetches the music and now-playing services
 * through getInstance_ before the base onCreate runs. onCreateView inflates the similar layout
 * when the base class supplies no view, binds both grids by id and lets each service finish its
 * own view setup. A nested builder creates instances with an empty arguments Bundle.
 */
package com.galravex.nemo.activities.nowplaying;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravex.nemo.services.MusicService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.widget.ExpandedGridWithLoadingView;
import com.calnevia.purelounge.R;

public final class SimilarTracksFragment_
    extends SimilarTracksFragment
{

    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        musicService = MusicService_.getInstance_(getActivity());
        nowPlayingService = NowPlayingService_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Services are assigned before super.onCreate, so they exist for anything the base
        // onCreate does.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflation happens here only if the base class returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.actv_now_playing_similar_fragment, container, false);
        }
        afterSetContentView_();
        return contentView_;
    }

    public View findViewById(int id) {
        // Lookups return null until onCreateView has stored the root view.
        if (contentView_ == null) {
            return null;        }
        return contentView_.findViewById(id);
    }

    private void afterSetContentView_() {
        // Casts each service to its underscore subtype to reach afterSetContentView_; any other
        // runtime type throws ClassCastException.
        MusicService_ musicService_ = ((MusicService_) musicService);
        NowPlayingService_ nowPlayingService_ = ((NowPlayingService_) nowPlayingService);
        // Grids are looked up inside contentView_ only, so an id that is not in that layout leaves
        // the field null.
        similarAlbumsGrid = ((ExpandedGridWithLoadingView) findViewById(R.id.similarAlbumsGrid));
        similarArtistsGrid = ((ExpandedGridWithLoadingView) findViewById(R.id.similarArtistsGrid));
        musicService_ .afterSetContentView_();
        nowPlayingService_ .afterSetContentView_();
    }

    public static SimilarTracksFragment_ .FragmentBuilder_ builder() {
        return new SimilarTracksFragment_ .FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Each call returns a new SimilarTracksFragment_ with args_ set as its arguments.
         */
        public SimilarTracksFragment build() {
            SimilarTracksFragment_ fragment_ = new SimilarTracksFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
