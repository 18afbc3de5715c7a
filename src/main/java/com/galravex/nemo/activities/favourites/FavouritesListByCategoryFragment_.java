/*
 * Subclass of FavouritesListByCategoryFragment that fills in the parent's fields and reposts three
 * of its UI methods to a Handler. In onCreate, init_ reads the "FAVOURITE_CATEGORY" argument and
 * fetches the helper and service singletons before the parent's onCreate runs. onCreateView keeps
 * the view the parent inflates, and afterSetContentView_ then finds the child views inside it and
 * binds the two filter buttons. findViewById searches only that stored view. builder() creates
 * instances with the category already placed in the argument Bundle.
 */
package com.galravex.nemo.activities.favourites;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galravex.nemo.datamodel.me.favourites.FavouriteCategoryGroup;
import com.galravex.nemo.services.FavouritesService_;
import com.galravex.nemo.services.LiveRadioService_;
import com.galravex.nemo.services.OnDemandService_;
import com.galravex.nemo.services.PureSoundsService_;
import com.galravex.nemo.util.ShareHelper_;
import com.galravex.nemo.util.label.FavouriteLabelHelper_;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.calnevia.purelounge.R;

public final class FavouritesListByCategoryFragment_
    extends FavouritesListByCategoryFragment
{

    private View contentView_;
    /**
     * Created with the no-argument constructor when the field is initialised, so it is bound to
     * the Looper of the thread that constructs the fragment. Every posted Runnable runs on that
     * thread.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        // Arguments are injected first, so favouriteCategory is already set when the services are
        // fetched and when the parent's onCreate runs.
        injectFragmentArguments_();
        labelHelper = FavouriteLabelHelper_.getInstance_(getActivity());
        onDemandService = OnDemandService_.getInstance_(getActivity());
        pureSoundsService = PureSoundsService_.getInstance_(getActivity());
        liveRadioService = LiveRadioService_.getInstance_(getActivity());
        shareHelper = ShareHelper_.getInstance_(getActivity());
        favouritesService = FavouritesService_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate so the parent's onCreate already sees the injected
        // argument and services.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Called from onCreateView only after contentView_ is stored. If a lookup finds nothing, the
     * matching field stays null.
     */
    private void afterSetContentView_() {
        listView = ((ListWithLoadingView) findViewById(R.id.listView));
        filters = ((ViewGroup) findViewById(R.id.filters));
        labelFilter = ((Button) findViewById(R.id.labelFilter));
        genreFilter = ((Button) findViewById(R.id.genreFilter));
        {
            View view = findViewById(R.id.labelFilter);
            // A layout without this button gets no listener instead of a NullPointerException.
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
        ((FavouriteLabelHelper_) labelHelper).afterSetContentView_();
        ((OnDemandService_) onDemandService).afterSetContentView_();
        ((PureSoundsService_) pureSoundsService).afterSetContentView_();
        ((LiveRadioService_) liveRadioService).afterSetContentView_();
        ((ShareHelper_) shareHelper).afterSetContentView_();
        ((FavouritesService_) favouritesService).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before afterSetContentView_ because every findViewById call in it searches
        // contentView_.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        afterSetContentView_();
        return contentView_;
    }

    public View findViewById(int id) {
        // Before onCreateView, or if the parent returned no view, every lookup yields null.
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
            if (args_.containsKey("FAVOURITE_CATEGORY")) {
                try {
                    // Throws ClassCastException when the stored Serializable is another type. The
                    // catch logs it and leaves favouriteCategory at its prior value.
                    favouriteCategory = ((FavouriteCategoryGroup) args_.getSerializable("FAVOURITE_CATEGORY"));
                } catch (ClassCastException e) {
                    Log.e("FavouritesListByCategoryFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
        }
    }
    
    @Override
    public void setListListeners() {
        // The parent method runs on a later pass of the handler's Looper, not during this call, so
        // callers return before the listeners exist. A RuntimeException inside it is logged and
        // swallowed instead of reaching the caller.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // The qualified super call reaches the parent's implementation. A plain call
                    // would hit this override again and post itself endlessly.
                    FavouritesListByCategoryFragment_.super.setListListeners();
                } catch (RuntimeException e) {
                    Log.e("FavouritesListByCategoryFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showFavouritesInUi() {
        // Same deferral as setListListeners. Posts from one thread run in the order they were
        // posted.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FavouritesListByCategoryFragment_.super.showFavouritesInUi();
                } catch (RuntimeException e) {
                    Log.e("FavouritesListByCategoryFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showFilters() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FavouritesListByCategoryFragment_.super.showFilters();
                } catch (RuntimeException e) {
                    Log.e("FavouritesListByCategoryFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_ {

        /**
         * Holds the arguments passed to the fragment in build. It stays empty unless
         * favouriteCategory is called first.
         */
        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FavouritesListByCategoryFragment build() {
            FavouritesListByCategoryFragment_ fragment_ = new FavouritesListByCategoryFragment_();
            // If favouriteCategory was never called, the Bundle lacks the key and the fragment
            // keeps its default category.
            fragment_.setArguments(args_);
            return fragment_;
        }

        public FragmentBuilder_ favouriteCategory(FavouriteCategoryGroup favouriteCategory) {
            args_.putSerializable("FAVOURITE_CATEGORY", favouriteCategory);
            return this;
        }

    }

}
