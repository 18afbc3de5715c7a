/*
 * A fragment subclass that wires dependencies into PurchasedContentFragment around the framework
 * lifecycle. onCreate fills the six service fields from their getInstance_ factories before the
 * superclass onCreate runs. onCreateView stores the view returned by the superclass, then looks up
 * the list widget in it and calls afterSetContentView_ on each service. If the superclass returns
 * no view, no layout is inflated here, so findViewById yields null and listView stays null. A
 * static builder creates instances with an empty argument Bundle.
 */
package com.galravex.nemo.activities.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.FavouritesService_;
import com.galravex.nemo.services.MeService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.calnevia.purelounge.R;

public final class PurchasedContentFragment_
    extends PurchasedContentFragment
{

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Services are assigned first so that they are already set when the superclass onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        this.userService = UserService_.getInstance_(getActivity());
        this.favouritesService = FavouritesService_.getInstance_(getActivity());
        this.meService = MeService_.getInstance_(getActivity());
        this.nowPlayingService = NowPlayingService_.getInstance_(getActivity());
        this.pureMusicService = PureMusicService_.getInstance_(getActivity());
        this.apiService = APIService_.getInstance_(getActivity());
    }

    private void afterSetContentView_() {
        // The lookup goes through this class's findViewById, so it returns null when no content
        // view was created.
        this.listView = ((ListWithLoadingView) findViewById(R.id.listView));
        ((UserService_) userService).afterSetContentView_();
        ((FavouritesService_) favouritesService).afterSetContentView_();
        ((MeService_) meService).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        ((PureMusicService_) pureMusicService).afterSetContentView_();
        ((APIService_) apiService).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView_ must be stored before afterSetContentView_ runs, because every view lookup
        // there reads this field.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        afterSetContentView_();
        return contentView_;
    }

    /**
     * Searches only inside the fragment's own content view, and returns null before onCreateView
     * has stored one.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static PurchasedContentFragment_.FragmentBuilder_ builder() {
        return new PurchasedContentFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public PurchasedContentFragment build() {
            PurchasedContentFragment_ fragment_ = new PurchasedContentFragment_();
            // Each build creates a new fragment that gets the builder's Bundle, which is empty
            // because the builder has no setters.
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
