/*
 * Fills a full-screen grid with every local artist. Once the views are injected, it builds a grid
 * handler with artist click interactions. It then hands the handler a loader that asks the local
 * content service for all artists via loadDataInBackground. onStart and onStop report to
 * ApplicationStateMonitor.
 */
package com.galravex.nemo.activities.local.artists;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.local.listinteractions.LocalArtistListInteractions;
import com.galravex.nemo.datamodel.localcontent.Artist;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.NemoGridHandler;
import com.melsavia.android.widget.list.DataLoader;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(resName = "frag_fullscreen_grid")
@Instrumented
public class ArtistsFragment extends Fragment implements TraceFieldInterface
{

    private static final Logger logger = LoggerFactory.getLogger(ArtistsFragment.class);

    @ViewById
    GridWithLoadingView itemsView;

    @Bean
    LocalContentService localContentService;

    /**
     * Identical to ArtistsActivity.start: it opens the hosting activity, not this fragment on its
     * own.
     */
    public static void start(Activity fromActivity)
    {
        Intent intent = new Intent(fromActivity, ArtistsActivity_.class);
        fromActivity.startActivity(intent);
    }

    /**
     * Runs after view injection, so itemsView is set only if the frag_fullscreen_grid layout has
     * that id.
     */
    @AfterViews
    protected void afterViews()
    {
        NemoGridHandler<Artist> gridHolder = NemoGridHandler.getInstance(
            itemsView, NemoGridAdapter.Configuration.getNew(),
            new LocalArtistListInteractions(this.getActivity()));

        // Wraps the service call so the handler decides when, and on which thread, the artist list
        // is fetched.
        DataLoader<Artist> dataLoader = new DataLoader<Artist>()
        {
            public List<Artist> loadData()
            {
                return localContentService.getAllArtists();
            }
        };

        gridHolder.loadDataInBackground(dataLoader);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Each onStart report pairs with the onStop report below, which keeps the monitor's
        // started and stopped calls balanced.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

}
