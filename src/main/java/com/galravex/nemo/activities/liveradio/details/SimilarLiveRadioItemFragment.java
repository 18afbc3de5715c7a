/*
 * Fragment showing a grid of live radios similar to the one whose id arrives in the
 * LIVE_RADIO_ITEM_ID fragment argument. After views are set, it builds a grid handler whose clicks
 * open the radio details and whose cells show name, images and a fixed "radio" content
 * description. The loader looks the radio up by id, asks for as many similar radios as the grid
 * has placeholders, and shows or hides the section depending on whether any came back.
 */
package com.galravex.nemo.activities.liveradio.details;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.nemo.activities.common.BaseSimilarItemFragment;
import com.galravex.nemo.services.LiveRadioService;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.NemoGridHandler;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.DataLoader;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EFragment
public class SimilarLiveRadioItemFragment extends BaseSimilarItemFragment {

    @FragmentArg("LIVE_RADIO_ITEM_ID")
    String radioId;

    @Bean
    LiveRadioService liveRadioService;

    NemoGridHandler<ContentItem> similarLiveRadioGridHandler;

    /**
     * Null until the loader first runs; afterwards it holds the most recently loaded list.
     */
    List<ContentItem> items = null;


    @AfterViews
    void afterViews() {
        // A minimum item count of 0 lets the grid accept an empty result without requiring
        // placeholders to be filled.
        similarLiveRadioGridHandler = NemoGridHandler
                .getInstance(itemsView, NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
                        new ListInteractions<ContentItem>() {

                            @Override
                            public void onObjectClick(ContentItem item) {
                                if (item != null) {
                                    LiveRadioDetailsActivity.start(getActivity(), item);
                                }
                            }

                            @Override
                            public void fillRowData(RowData dataHolder, ContentItem item) {
                                dataHolder.title = item.getName();
                                dataHolder.imageSizeVariants = item.getImages();
                                dataHolder.contentDescription = appContext.getString(R.string.radio);
                            }
                        })
                .loadDataInBackground(new DataLoader<ContentItem>() {

                    @Override
                    public List<ContentItem> loadData() {
                        LiveRadioItem liveRadioItem = liveRadioService.getRadioById(radioId);
                        // An unknown id yields an empty list rather than null; otherwise the
                        // request size follows the grid, so with 6 placeholders the service is
                        // asked for 6 similar radios.
                        items = (liveRadioItem != null) ? liveRadioService.getSimilarLiveRadioItemsByCount(liveRadioItem,
                                itemsView.getPlaceholderCount()) : new ArrayList<ContentItem>();
                        // The section is shown only when at least one similar radio was found; an
                        // empty list hides it.
                        setLayoutViewsVisibility(!items.isEmpty());
                        return items;
                    }
                });
    }

    @Override
    protected int getSimilarHeaderStringId() {
        // Supplies the header text that BaseSimilarItemFragment displays above the grid.
        return R.string.similar_radios;
    }

}
