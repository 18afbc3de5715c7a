/*
 * Shows the albums of one genre full-screen by placing a GenreFragment in the content container.
 * Callers go through start, which passes the genre's name and id as extras; the name sets the
 * title and the id is forwarded to the fragment. Up navigation returns to the all-genres page of
 * PureMusicViewAllActivity.
 */
package com.galravex.nemo.activities.puremusicviewall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.calnevia.purelounge.R;

@EActivity
public class GenreActivity extends BaseNemoActivity {

    private static final String GENRE_NAME = "GENRE_NAME";
    private static final String GENRE_ID = "GENRE_ID";
    @ViewById ListWithLoadingView listView;
    @Extra(GENRE_ID) String genreId;
    @Extra(GENRE_NAME) String genreName;

    /**
     * Puts both name and id into the intent, because onCreate uses the name for the title and the
     * id for the fragment.
     */
    public static void start(Activity fromActivity, MusicGenre genre) {
        Intent i = new Intent(fromActivity, GenreActivity_.class);
        i.putExtra(GENRE_NAME, genre.getName());
        i.putExtra(GENRE_ID, genre.getId());
        fromActivity.startActivity(i);
    }

    @Bean MusicService musicService;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar shows the translated genre name, not the raw one.
        getSupportActionBar().setTitle(MusicService.GenreNameTranslator.translate(genreName));

        GenreFragment frag = GenreFragment_.builder().genreId(genreId).build();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Using replace means that when onCreate runs again, the new fragment takes the place of
        // any fragment already in the container.
        ft.replace(R.id.content, frag).commit();
    }

    @Override
    protected Intent getUpIntent() {
        Intent upIntent = new Intent(this, PureMusicViewAllActivity_.class);
        // Opens the pager on its genres tab.
        upIntent.putExtra(PureMusicViewAllActivity.INITIAL_PAGE, PureMusicViewAllActivity.PAGE_GENRES);
        return upIntent;
    }
}
