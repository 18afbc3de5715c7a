/*
 * Adds dependency and view wiring to RadioHistoryFragment. onCreate assigns the music, now-playing
 * and me services before the superclass onCreate. onCreateView uses the superclass view if there
 * is one, and otherwise inflates the history layout. It then binds the history list and tab group,
 * calls afterSetContentView_ on each service, and finally calls afterViews. Because afterViews
 * runs last, it can rely on both the views and the services.
 */
package com.galravex.nemo.activities.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.galravex.nemo.services.MeService_;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.melsavia.android.widget.list.BaseListWithLoadingView;
import com.calnevia.purelounge.R;

public final class RadioHistoryFragment_
    extends RadioHistoryFragment
{

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that the superclass never sees null services.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        this.pureMusicService = PureMusicService_.getInstance_(getActivity());
        this.nowPlayingService = NowPlayingService_.getInstance_(getActivity());
        this.meService = MeService_.getInstance_(getActivity());
    }

    private void afterSetContentView_() {
        // Both lookups read contentView_. They give null for an id that is not in the inflated
        // layout.
        this.historyListView = ((BaseListWithLoadingView) findViewById(R.id.historyListView));
        this.historyTabsRadioGroup = ((RadioGroup) findViewById(R.id.historyTabsRadioGroup));
        ((PureMusicService_) pureMusicService).afterSetContentView_();
        ((NowPlayingService_) nowPlayingService).afterSetContentView_();
        ((MeService_) meService).afterSetContentView_();
        // Called only after the views are bound and the services are notified, so afterViews can
        // use both.
        afterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout from the fragment's resource name. Passing false
        // keeps the view detached, and the framework adds it to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.actv_me_history_fragment, container, false);
        }
        afterSetContentView_();
        return contentView_;
    }

    /**
     * Returns null until onCreateView has set contentView_.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static RadioHistoryFragment_.FragmentBuilder_ builder() {
        return new RadioHistoryFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public RadioHistoryFragment build() {
            RadioHistoryFragment_ fragment_ = new RadioHistoryFragment_();
            // The fragment gets the builder's Bundle, which is empty because no arguments can be
            // added.
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
