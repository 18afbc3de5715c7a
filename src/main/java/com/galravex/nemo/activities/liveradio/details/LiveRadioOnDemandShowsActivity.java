/*
 * Activity listing a live radio's on-demand shows, page by page. It is opened through start with
 * the radio's id and name as extras; onCreate puts the name and a fixed subtitle in the action
 * bar. After views are set, the radio item is looked up by id off the main thread, then the list
 * adapter is installed on the UI thread, its loader fetching each page of shows from
 * LiveRadioService. Tapping a show opens its on-demand details, and Up navigation returns to the
 * radio details with the same id and name.
 */
package com.galravex.nemo.activities.liveradio.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity;
import com.galravex.nemo.services.LiveRadioService;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessAdapter;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

import java.util.List;

@EActivity
public class LiveRadioOnDemandShowsActivity extends BaseNemoActivity {

    private static final String LIVE_RADIO_ID = "LIVE_RADIO_ID";
    private static final String LIVE_RADIO_NAME = "LIVE_RADIO_NAME";

    @ViewById
    ListWithLoadingView listView;

    @Bean
    LiveRadioService liveRadioService;

    @Extra(LIVE_RADIO_ID)
    String liveRadioItemID;

    @Extra(LIVE_RADIO_NAME)
    String liveRadioName;


    LiveRadioItem liveRadioItem;

    /**
     * Only the id and name travel in the Intent; the full item is fetched again by id once the
     * views exist.
     */
    public static void start(Activity fromActivity, LiveRadioItem radioItem) {
        Intent showShowsListIntent = new Intent(fromActivity, LiveRadioOnDemandShowsActivity_.class);
        showShowsListIntent.putExtra(LIVE_RADIO_ID, radioItem.getContentItemID());
        showShowsListIntent.putExtra(LIVE_RADIO_NAME, radioItem.getName());
        fromActivity.startActivity(showShowsListIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_liveradio_ondemand_shows_activity;
    }

    @Override
    protected Intent getUpIntent() {
        // These keys are string literals rather than this class's constants; the id goes under
        // LIVE_RADIO_ITEM_ID, not LIVE_RADIO_ID.
        Intent detailsIntent = new Intent(this, LiveRadioDetailsActivity_.class);
        detailsIntent.putExtra("LIVE_RADIO_ITEM_ID", liveRadioItemID);
        detailsIntent.putExtra("LIVE_RADIO_NAME", liveRadioName);
        return detailsIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // liveRadioName comes from the LIVE_RADIO_NAME extra, so the title is shown before the
        // radio item itself has loaded.
        getSupportActionBar().setTitle(liveRadioName);
        getSupportActionBar().setSubtitle(getString(R.string.view_all_popular_shows));
    }

    @AfterViews
    protected void afterViews() {
        initLiveRadioItem();
    }

    void initLiveRadioItem() {
        // The lookup runs on the background executor to keep it off the main thread;
        // initOnDemandShowsList is marked @UiThread, so the adapter work returns to the UI thread
        // afterwards.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                liveRadioItem = liveRadioService.getRadioById(liveRadioItemID);
                initOnDemandShowsList();
            }
        });
    }

    @UiThread
    void initOnDemandShowsList() {
        // If no radio matched the id, no adapter is set and the list stays empty.
        if (liveRadioItem != null) {
            // The loader receives a page number and returns that page of shows from the service;
            // each row shows the show name and its image variants.
            listView.setAdapter(new NemoEndlessAdapter(this, NemoListAdapter.Configuration.getNew().setShowUrlImages(),
                    new ListInteractions<ShowItem>() {


                        @Override
                        public void fillRowData(RowData dataHolder, ShowItem item) {
                            dataHolder.title = item.getName();
                            dataHolder.imageSizeVariants = item.getImages();
                        }

                        @Override
                        public void onObjectClick(ShowItem item) {
                            OnDemandDetailsActivity.start(LiveRadioOnDemandShowsActivity.this, item);
                        }
                    },
                    new PageableDataLoader<ShowItem>() {


                        @Override
                        public List<ShowItem> loadData(int pageNumber) {
                            return liveRadioService.getLiveRadioOnDemandsAll(liveRadioItem, pageNumber);
                        }
                    }));

            // A second click path besides onObjectClick; positions whose adapter item is null are
            // ignored instead of opening details.
            listView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(ListAdapterView parent, View view, int position, long id) {
                    ShowItem item = (ShowItem) parent.getAdapter().getItem(position);
                    if (item != null) {
                        OnDemandDetailsActivity.start(LiveRadioOnDemandShowsActivity.this, item);
                    }
                }
            });
        }
    }
}
