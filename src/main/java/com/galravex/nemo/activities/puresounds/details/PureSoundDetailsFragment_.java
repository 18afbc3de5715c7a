/*
 * Generated subclass that wires up the annotated fragment. onCreate fills the argument field and
 * the service beans before the base onCreate runs. onCreateView keeps the inflated root and then
 * binds views and click listeners against it. findViewById searches only that stored root. Methods
 * marked to run on the UI thread are overridden to post the base call through a Handler, and
 * runtime exceptions there are logged rather than rethrown. A static builder creates instances
 * carrying the sound id argument.
 */
package com.galravex.nemo.activities.puresounds.details;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galravex.nemo.services.FavouritesService_;
import com.galravex.nemo.services.PureSoundsService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.util.ShareHelper_;
import com.galravex.nemo.widget.TagItemsView;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.calnevia.purelounge.R;

public final class PureSoundDetailsFragment_
        extends PureSoundDetailsFragment {

    private View contentView_;
    /**
     * A Handler built with no looper binds to the looper of the thread that constructs the
     * fragment, and every posted call runs on that thread.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        // Arguments are read first, so soundId is set before the base lifecycle code runs.
        injectFragmentArguments_();
        userService = UserService_.getInstance_(getActivity());
        favouritesService = FavouritesService_.getInstance_(getActivity());
        nowPlayingService = NowPlayingService_.getInstance_(getActivity());
        mPureSoundsService = PureSoundsService_.getInstance_(getActivity());
        shareHelper = ShareHelper_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so base-class code already sees the fields filled.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        tagItemsView = (TagItemsView) findViewById(R.id.tagItemsView);
        descriptionText = (TextView) findViewById(R.id.descriptionText);
        pureSoundImage = (SizeSelectingLoadingImageView) findViewById(R.id.pureSoundImage);
        favouriteButton = (ImageButton) findViewById(R.id.favouriteButton);
        pureSoundName = (TextView) findViewById(R.id.pureSoundName);
        shareButton = (ImageButton) findViewById(R.id.shareButton);
        {
            // A listener is attached only when the view exists in the layout; without it the click
            // handler is simply never wired.
            View view = findViewById(R.id.shareButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PureSoundDetailsFragment_.this.shareButtonClicked(view);
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.favouriteButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PureSoundDetailsFragment_.this.favouriteButtonClicked(view);
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.pureSoundImage);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PureSoundDetailsFragment_.this.pureSoundImageClicked();
                    }
                });
            }
        }
        ((UserService_) userService).afterSetContentView_();
        ((FavouritesService_) favouritesService).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        ((PureSoundsService_) mPureSoundsService).afterSetContentView_();
        ((ShareHelper_) shareHelper).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is stored before binding, because findViewById below depends on contentView_.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        afterSetContentView_();
        return contentView_;
    }

    public View findViewById(int id) {
        // Before onCreateView has run, every lookup returns null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public PureSoundDetailsFragment build() {
            // Built fragments are always the generated subclass, so the wiring above applies to
            // them.
            PureSoundDetailsFragment_ fragment_ = new PureSoundDetailsFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        public FragmentBuilder_ soundId(String soundId) {
            // The key matches the @FragmentArg on soundId, so injectFragmentArguments_ picks the
            // value up.
            args_.putString("PURE_SOUND_ID", soundId);
            return this;
        }

    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // If the key is missing, soundId keeps its current value.
            if (args_.containsKey("PURE_SOUND_ID")) {
                try {
                    soundId = args_.getString("PURE_SOUND_ID");
                } catch (ClassCastException e) {
                    Log.e("PureSoundDetailsFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void onFavouritesChanges() {
        // The base method runs later on the handler's thread rather than during this call, and any
        // runtime exception there is logged and dropped.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    PureSoundDetailsFragment_.super.onFavouritesChanges();
                } catch (RuntimeException e) {
                    Log.e("PureSoundDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void onToggleFavouriteFinished(final boolean isError) {
        // Posting lets the background runnable in the base class return at once, while the button
        // update and toast run on the handler's thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    PureSoundDetailsFragment_.super.onToggleFavouriteFinished(isError);
                } catch (RuntimeException e) {
                    Log.e("PureSoundDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
}
