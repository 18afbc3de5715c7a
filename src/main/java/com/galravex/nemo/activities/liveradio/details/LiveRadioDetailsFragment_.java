/*
 * Subclass of LiveRadioDetailsFragment that wires up the parent's fields at runtime. In onCreate,
 * before the parent's own onCreate, it copies the radio id from the fragment arguments and fetches
 * the five service singletons. After the parent inflates its layout, it looks up each child view,
 * attaches the click listeners, lets each service react to the new content view, and only then
 * calls afterViews. Two favourite callbacks are re-posted through a Handler so the parent's
 * versions run on that handler's thread. FragmentBuilder_ writes the id into the arguments under
 * the same key the injection step reads.
 */
package com.galravex.nemo.activities.liveradio.details;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galravex.nemo.services.FavouritesService_;
import com.galravex.nemo.services.LiveRadioService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.util.ShareHelper_;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.galravex.nemo.widget.TagItemsView;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.calnevia.purelounge.R;

public final class LiveRadioDetailsFragment_
    extends LiveRadioDetailsFragment
{

    /**
     * Holds the view returned by the parent's onCreateView; it stays null until then, so
     * findViewById returns null before the view exists.
     */
    private View contentView_;

    /**
     * Created when the fragment is constructed, so it is bound to the Looper of the constructing
     * thread, and the posted callbacks below run there.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        // Arguments are read first so radioId is already set when the services are fetched and
        // when the parent's onCreate runs.
        injectFragmentArguments_();
        userService = UserService_.getInstance_(getActivity());
        favouritesService = FavouritesService_.getInstance_(getActivity());
        shareHelper = ShareHelper_.getInstance_(getActivity());
        liveRadioService = LiveRadioService_.getInstance_(getActivity());
        nowPlayingService = NowPlayingService_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must come before super.onCreate, or the parent would see null services and a null
        // radioId during its own onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        liveRadioDetailsPopularShowsLinearListView = ((LinearListWithLoadingView) findViewById(R.id.liveRadioDetailsPopularShowsLinearListView));
        liveRadioImage = ((SizeSelectingLoadingImageView) findViewById(R.id.liveRadioImage));
        tagItemsView = ((TagItemsView) findViewById(R.id.tagItemsView));
        shareButton = ((ImageButton) findViewById(R.id.shareButton));
        popularShowsSection = findViewById(R.id.popularShowsSection);
        viewAllPopularShows = ((TextView) findViewById(R.id.viewAllPopularShows));
        description = ((TextView) findViewById(R.id.description));
        favouriteButton = ((ImageButton) findViewById(R.id.favouriteButton));
        liveRadioName = ((TextView) findViewById(R.id.liveRadioName));
        liveRadioDetailsPopularShowsListView = ((ListWithLoadingView) findViewById(R.id.liveRadioDetailsPopularShowsListView));
        // Each listener is attached only if its view exists in the inflated layout; a missing id
        // leaves that control without a handler rather than throwing.
        View view;
        view = findViewById(R.id.shareButton);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    shareButtonClicked(view);
                }
            });
        }
        view = findViewById(R.id.favouriteButton);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    favouriteButtonClicked(view);
                }
            });
        }
        view = findViewById(R.id.viewAllPopularShows);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    viewAllPopularShowsClicked();
                }
            });
        }
        view = findViewById(R.id.liveRadioImage);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    liveRadioImageClicked();
                }
            });
        }
        ((UserService_) userService).afterSetContentView_();
        ((FavouritesService_) favouritesService).afterSetContentView_();
        ((ShareHelper_) shareHelper).afterSetContentView_();
        ((LiveRadioService_) liveRadioService).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        // Called last, so every view field, listener and service is ready when the parent's setup
        // code runs.
        afterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView_ must be set before afterSetContentView_, because every lookup goes through
        // findViewById, which returns null while the field is null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        afterSetContentView_();
        return contentView_;
    }

    /**
     * Searches only within this fragment's own content view, not the activity's, and returns null
     * until onCreateView has run.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key leaves radioId at its current value; a value of the wrong type is
            // logged and likewise leaves the field unchanged.
            if (args_.containsKey("LIVE_RADIO_ITEM_ID")) {
                try {
                    radioId = args_.getString("LIVE_RADIO_ITEM_ID");
                } catch (ClassCastException e) {
                    Log.e("LiveRadioDetailsFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void onToggleFavouriteFinished(final boolean isError) {
        // The parent's handling is deferred to the handler's thread whatever thread calls this;
        // isError is final so the Runnable can capture it. Runtime exceptions are logged, not
        // rethrown.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    LiveRadioDetailsFragment_.super.onToggleFavouriteFinished(isError);
                } catch (RuntimeException e) {
                    Log.e("LiveRadioDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onFavouritesChanges() {
        // Deferred the same way as onToggleFavouriteFinished, with runtime exceptions logged and
        // swallowed.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    LiveRadioDetailsFragment_.super.onFavouritesChanges();
                } catch (RuntimeException e) {
                    Log.e("LiveRadioDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public LiveRadioDetailsFragment build() {
            // Creates the subclass, so the argument injection and view wiring above take effect
            // for fragments made this way.
            LiveRadioDetailsFragment_ fragment_ = new LiveRadioDetailsFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        public LiveRadioDetailsFragment_.FragmentBuilder_ radioId(String radioId) {
            // Uses the same key that injectFragmentArguments_ reads; calling this again before
            // build replaces the earlier id.
            args_.putString("LIVE_RADIO_ITEM_ID", radioId);
            return this;
        }

    }

}
