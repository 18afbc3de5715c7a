/*
 * Shows one artist's screen. The caller passes the artist's merchant ID as an intent extra, and
 * onCreate puts an ArtistInfoFragment built with that ID into the content container. Once the
 * views are bound, the artist is fetched off the main thread so its name can become the action bar
 * title. The artist field is written on the background thread and read when the title is set.
 */
package com.galravex.nemo.activities.artist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.services.MusicService;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.calnevia.purelounge.R;

@EActivity
public class ArtistActivity extends BaseNemoActivity {

    public static final String ARTIST_ID = "ARTIST_ID";

    public static void start(Activity fromActivity, Artist artist) {
        Intent intent = new Intent(fromActivity, ArtistActivity_.class);
        intent.putExtra(ARTIST_ID, artist.getMerchantArtistID());
        fromActivity.startActivity(intent);
    }

    @Extra(ARTIST_ID)
    String artistId;

    @Bean
    MusicService musicService;

    Artist artist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace removes whatever fragment the content container already holds, so each creation
        // leaves only one info fragment in it.
        ArtistInfoFragment frag = ArtistInfoFragment_.builder().artistId(artistId).build();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, frag).commit();
        
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_artist_activity;
    }

    @Override
    protected Intent getUpIntent() {
        return new Intent(this, MusicActivity_.class);
    }

    @AfterViews
    protected void afterViews() {
        loadArtist();
    }

    /**
     * Load an artist data
     */
    void loadArtist() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // If the lookup returns null, no title update is posted and the action bar keeps
                // its current title.
                artist = musicService.getArtistById(artistId);
                
                if (artist != null) {
                    updateTitle();
                }
            }
        });
    }

    /**
     * Marked to run on the UI thread because the loader calls it from its background runnable, and
     * the action bar must be touched on the main thread.
     */
    @UiThread
    void updateTitle() {
        getSupportActionBar().setTitle(artist.getName());
    }

}
