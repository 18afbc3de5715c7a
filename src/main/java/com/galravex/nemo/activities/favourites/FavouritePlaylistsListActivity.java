/*
 * Activity that hosts the favourite playlists fragment in the basic activity layout. start
 * launches the generated subclass so that its annotation-driven wiring applies. getUpIntent sends
 * up navigation to MusicActivity_ with an INITIAL_PAGE extra of 2. onCreate sets the subtitle and
 * places the fragment.
 */
package com.galravex.nemo.activities.favourites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.calnevia.purelounge.R;

@EActivity
public class FavouritePlaylistsListActivity extends BaseNemoActivity {

    public static void start(Activity fromActivity) {
        // The generated "_" subclass is the class that is actually started, not this one.
        final Intent intent = new Intent(fromActivity, FavouritePlaylistsListActivity_.class);
        fromActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_basic_activity;
    }

    @Override
    protected Intent getUpIntent() {
        Intent upIntent = new Intent(this, MusicActivity_.class);
        // The page is passed as the extra INITIAL_PAGE with value 2; the fragment's own browse
        // page is a separate value, 3.
        upIntent.putExtra("INITIAL_PAGE", 2);
        return upIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subtitle is set on every creation, including recreation, since it is not part of the
        // restored fragment.
        getSupportActionBar().setSubtitle(R.string.playlists);

        // The builder yields the wired subclass. On recreation the framework restores the
        // fragment in R.id.content, so a new one is only placed there on first creation.
        if (savedInstanceState == null) {
            FavouritePlaylistsListFragment fragment = FavouritePlaylistsListFragment_.builder().build();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content, fragment).commit();
        }
    }
}
