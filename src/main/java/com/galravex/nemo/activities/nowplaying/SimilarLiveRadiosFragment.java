/*
 * Shows live radios similar to the one now playing as an endless, paged list with images, and
 * opens a details screen for a tapped entry. onUpdate accepts only a LiveRadioItem, stores it and
 * sets up the list handler again. The page loader reads the stored item on every request, so the
 * item last passed to onUpdate drives every later page.
 */
package com.galravex.nemo.activities.nowplaying;

import android.view.View;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.nemo.activities.liveradio.details.LiveRadioDetailsActivity;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity;
import com.galravex.nemo.activities.puresounds.details.PureSoundDetailsActivity;
import com.galravex.nemo.services.LiveRadioService;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessListHandler;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EFragment(resName = "frag_similar_endless_fullscreen_list")
public class SimilarLiveRadiosFragment extends BaseSimilarFragment {

    @ViewById
    ListWithLoadingView listView;

    @Bean
    LiveRadioService liveRadioService;

    LiveRadioItem liveRadioItem;

    @Override
    public void onUpdate(Object dataToBeUpdated) {
        // A null update, or any object that is not a LiveRadioItem, is ignored and leaves the
        // current list in place.
        if (dataToBeUpdated != null && dataToBeUpdated instanceof LiveRadioItem) {
            liveRadioItem = (LiveRadioItem) dataToBeUpdated;
            initSimilarLiveRadios();

        }
    }

    private void initSimilarLiveRadios() {
        // Every accepted update calls getInstance and init again on the same list view.
        NemoEndlessListHandler.getInstance(getActivity(), listView,
                NemoListAdapter.Configuration.getNew().setShowUrlImages(), new ListDataMapper<ContentItem>() {
                    @Override
                    public void fillRowData(RowData rowData, ContentItem liveRadioContentItem) {
                        rowData.title = liveRadioContentItem.getName();
                        rowData.imageSizeVariants = liveRadioContentItem.getImages();
                        // Every row gets the same content description, the radio string, whatever
                        // the item's own content type.
                        rowData.contentDescription = appContext.getString(R.string.radio);
                    }
                },
                new PageableDataLoader<ContentItem>() {
                    @Override
                    public List<ContentItem> loadData(int page) {
                        // The page number is passed through unchanged. With no stored item, each
                        // page is an empty list.
                        return (liveRadioItem != null) ? liveRadioService.getSimilarLiveRadioItems(liveRadioItem, page) : new ArrayList<ContentItem>();
                    }
                }, new ListAdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(ListAdapterView parent, View view, int position, long id) {

                        // The adapter item at the clicked position; if it is null, the click does
                        // nothing.
                        final ContentItem contentItem = (ContentItem) parent.getAdapter().getItem(position);

                        if (contentItem != null) {
                            // Picks the screen by content type: LIVERADIOS opens live radio
                            // details, PURESOUNDS opens pure sound details, and any other type
                            // falls through to on-demand details.
                            if (contentItem.getContentType().equals(ContentType.LIVERADIOS)) {
                                LiveRadioDetailsActivity.start(getActivity(), contentItem);
                            } else if (contentItem.getContentType().equals(ContentType.PURESOUNDS)) {
                                PureSoundDetailsActivity.start(getActivity(), contentItem);
                            } else {
                                OnDemandDetailsActivity.start(getActivity(), contentItem);
                            }
                        }
                    }
                }).init();
    }
}
