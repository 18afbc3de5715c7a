/*
 * Subclass of OnDemandFragment that supplies its two services, inflates its layout, binds its view
 * fields and click handlers, and moves showSounds onto the handler's thread. Android calls
 * onCreate first, and init_ fetches both service instances there before super.onCreate runs.
 * onCreateView then takes or inflates the content view and calls afterSetContentView_. That method
 * looks up views through the local findViewById, attaches the listeners, passes the same step on
 * to both services and finally calls afterViews. Instances come from FragmentBuilder_, which
 * attaches an empty argument bundle.
 */
package com.galravex.nemo.activities.radio;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravex.nemo.datamodel.puresounds.PureSoundsGenreWithImage;
import com.galravex.nemo.services.OnDemandService_;
import com.galravex.nemo.services.PureSoundsService_;
import com.galravex.nemo.widget.ExpandedGridWithLoadingView;
import com.galravex.nemo.widget.GridGalleryView;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.melsavia.android.widget.list.LinearListView;
import com.calnevia.purelounge.R;

import java.util.List;

public final class OnDemandFragment_
    extends OnDemandFragment
{

    /**
     * Created on the thread that constructs the fragment and bound to that thread's looper;
     * showSounds posts to it so that callers on other threads do not touch views directly.
     */
    private Handler handler_ = new Handler();
    /**
     * Root view returned by onCreateView; it stays null until then, so findViewById returns null
     * before the view exists.
     */
    private View contentView_;

    public static OnDemandFragment_.FragmentBuilder_ builder() {
        return new OnDemandFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so both service fields are already set while the
        // parent's onCreate runs.
        onDemandService = OnDemandService_.getInstance_(getActivity());
        pureSoundsService = PureSoundsService_.getInstance_(getActivity());
    }

    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        gridGalleryView = ((GridGalleryView) findViewById(R.id.gridGalleryView));
        browseShowByListView = ((LinearListView) findViewById(R.id.browseShowByListView));
        genresListView = ((LinearListWithLoadingView) findViewById(R.id.genresListView));
        newShowsPodcastsGrid = ((ExpandedGridWithLoadingView) findViewById(R.id.newShowsPodcastsGrid));
        mostListenedToListView = ((LinearListWithLoadingView) findViewById(R.id.mostListenedToListView));
        {
            // Each click binding is skipped when the layout has no view with that id, because
            // findViewById then returns null.
            View view = findViewById(R.id.viewAllShowsAndPodcasts);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        viewAllShowsAndPodcastsClicked(view);
                    }
                }
                );
            }
        }
        {
            View view = findViewById(R.id.viewAllGenres);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        viewAllGenresClicked(view);
                    }
                }
                );
            }
        }
        {
            View view = findViewById(R.id.viewAllSounds);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        viewAllSoundsClicked(view);
                    }
                }
                );
            }
        }
        ((OnDemandService_) onDemandService).afterSetContentView_();
        ((PureSoundsService_) pureSoundsService).afterSetContentView_();
        // Runs last, after every view field is bound, the listeners are attached and both services
        // have done their own post-view step.
        afterViews();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may return its own view; only a null result falls back to inflating the
        // layout, with attachToRoot false because the fragment host adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.actv_browse_on_demand_fragment, container, false);
        }
        afterSetContentView_();
        return contentView_;
    }

    /**
     * Searches only inside this fragment's own root view, not the whole activity.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Queues the parent's showSounds on handler_'s thread and returns at once. A RuntimeException
     * thrown there is logged and not passed to the caller, so the sounds are simply not shown in
     * that case.
     */
    public void showSounds(final List<PureSoundsGenreWithImage> popularGenres) {
        handler_.post(new Runnable() {

            public void run() {
                try {
                    OnDemandFragment_.super.showSounds(popularGenres);
                } catch (RuntimeException e) {
                    Log.e("OnDemandFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            // Nothing in the builder adds entries, so every built fragment gets an empty arguments
            // bundle.
            args_ = new Bundle();
        }

        /**
         * Returns the subclass under the parent type, so fragments built this way always get the
         * service and view wiring above.
         */
        public OnDemandFragment build() {
            OnDemandFragment_ fragment_ = new OnDemandFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
