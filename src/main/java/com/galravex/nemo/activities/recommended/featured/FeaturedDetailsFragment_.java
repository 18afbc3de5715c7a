/*
 * Extends FeaturedDetailsFragment and fills its fields before the base code runs. onCreate reads
 * the content ID from the fragment arguments and gets both services, then calls the base onCreate.
 * onCreateView keeps the view returned by the base method, looks up the four child views inside it
 * and tells both services that the content view is set. findViewById searches only that stored
 * view, so it returns null until onCreateView has run. The nested builder puts the content ID into
 * a Bundle and sets it as the arguments of a new instance.
 */
package com.galravex.nemo.activities.recommended.featured;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravex.nemo.services.DiscoverService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.widget.image.LoadingImageView;
import com.melsavia.android.widget.StaticGridOrListWithLoadingView;
import com.calnevia.purelounge.R;

public final class FeaturedDetailsFragment_
    extends FeaturedDetailsFragment
{

    /**
     * Root view from the base onCreateView; it stays null before that call.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the base class already has its arguments and services
        // when its own onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        nowPlayingService = NowPlayingService_.getInstance_(getActivity());
        discoverService = DiscoverService_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Must follow the assignment above, because the lookups go through findViewById, which
        // searches contentView_.
        afterSetContentView_();
        return contentView_;
    }

    private void afterSetContentView_() {
        // If an id is not in the returned view, the field is set to null.
        itemsView = ((StaticGridOrListWithLoadingView) findViewById(R.id.itemsView));
        featuredImage = ((LoadingImageView) findViewById(R.id.featuredImage));
        featuredTitleTextView = ((TextView) findViewById(R.id.featuredTitleTextView));
        featuredDescTextView = ((TextView) findViewById(R.id.featuredDescTextView));
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        ((DiscoverService_) discoverService).afterSetContentView_();
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static FeaturedDetailsFragment_ .FragmentBuilder_ builder() {
        return new FeaturedDetailsFragment_ .FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or with no content ID key, nemoFeaturedContentID keeps its prior
        // value.
        if (args_ != null) {
            if (args_.containsKey("NEMO_FEATURED_CONTENT_ID")) {
                try {
                    nemoFeaturedContentID = args_.getString("NEMO_FEATURED_CONTENT_ID");
                } catch (ClassCastException e) {
                    Log.e("FeaturedDetailsFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        /**
         * Private, so instances come only from builder().
         */
        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Returns the base type, so callers never see this subclass.
         */
        public FeaturedDetailsFragment build() {
            FeaturedDetailsFragment_ fragment_ = new FeaturedDetailsFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        /**
         * Returns this so calls chain, as in builder().nemoFeaturedContentID(id).build().
         */
        public FeaturedDetailsFragment_ .FragmentBuilder_ nemoFeaturedContentID(String nemoFeaturedContentID) {
            args_.putString("NEMO_FEATURED_CONTENT_ID", nemoFeaturedContentID);
            return this;
        }

    }

}
