/*
 * Shows the albums of one release year by placing a YearFragment in the content container, with
 * the year as the action bar subtitle. Callers go through start, which passes the year as an
 * extra. Up returns to PureMusicViewAllActivity on its year tab with that year, so the year list
 * can reselect it.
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
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.calnevia.purelounge.R;

@EActivity
public class YearActivity extends BaseNemoActivity {

    // intent extra key for the year
    static final String YEAR = "year";
    @ViewById ListWithLoadingView listView;
    @Bean MusicService musicService;
    @Extra(YEAR) int year;

    public static void start(Activity fromActivity, int year) {
        Intent i = new Intent(fromActivity, YearActivity_.class);
        i.putExtra(YEAR, year);
        fromActivity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(R.string.tab_title_release_year);
        getSupportActionBar().setSubtitle(String.valueOf(year));

        // The fragment receives the same year that was passed to this activity.
        YearFragment frag = YearFragment_.builder().year(year).build();

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Using replace means that when onCreate runs again, the new fragment takes the place of
        // any fragment already in the container.
        ft.replace(R.id.content, frag).commit();

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected Intent getUpIntent() {
        Intent upIntent = new Intent(this, PureMusicViewAllActivity_.class);
        // Opens the pager on its year tab.
        upIntent.putExtra(PureMusicViewAllActivity.INITIAL_PAGE, PureMusicViewAllActivity.PAGE_BY_YEAR);
        // Sent back so BrowseByYearFragment selects this year's decade and row.
        upIntent.putExtra(PureMusicViewAllActivity.INITIAL_YEAR, year);
        return upIntent;
    }
}
