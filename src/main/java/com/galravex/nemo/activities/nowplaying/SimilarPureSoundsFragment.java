/*
 * Lists pure sound shows similar to the one now playing in an endless, paged list. A tap opens
 * that show's details in place of the current screen. The mapper, loader and click handler are all
 * typed on ShowItem, so no ContentItem cast is involved. onUpdate stores the show and sets up the
 * list again.
 */
package com.galravex.nemo.activities.nowplaying;

import android.view.View;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.activities.puresounds.details.PureSoundDetailsActivity;
import com.galravex.nemo.services.PureSoundsService;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessListHandler;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;

import java.util.List;

@EFragment(resName = "frag_similar_endless_fullscreen_list")
public class SimilarPureSoundsFragment extends BaseSimilarFragment {

    @ViewById
    ListWithLoadingView listView;

    @Bean
    PureSoundsService pureSoundService;

    ShowItem showItem;

    @Override
    public void onUpdate(Object dataToBeUpdated) {
        // Only a ShowItem is accepted; a null update or any other object leaves the list as it is.
        if (dataToBeUpdated != null && dataToBeUpdated instanceof ShowItem) {
            showItem = (ShowItem) dataToBeUpdated;
            initSimilarPureSounds();
        }
    }

    private void initSimilarPureSounds() {
        NemoEndlessListHandler.getInstance(getActivity(), listView,
                NemoListAdapter.Configuration.getNew().setShowUrlImages(), new ListDataMapper<ShowItem>() {
                    @Override
                    public void fillRowData(RowData rowData, ShowItem object) {
                        rowData.title = object.getName();
                        rowData.imageSizeVariants = object.getImages();
                    }
                },
                new PageableDataLoader<ShowItem>() {
                    @Override
                    public List<ShowItem> loadData(int page) {
                        // Each page request passes the stored show and the page number straight to
                        // the service. The field is read at load time, so the latest accepted show
                        // is used.
                        return pureSoundService.getSimilarPureSounds(showItem, page);
                    }
                }, new ListAdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(ListAdapterView parent, View view, int position, long id) {

                        // The cast is to ShowItem because the list is built from ShowItem data; a
                        // null item is ignored.
                        final ShowItem model = (ShowItem) parent.getAdapter().getItem(position);

                        if (model != null) {
                            // Finishing first keeps this screen off the back stack before the
                            // details activity opens.
                            getActivity().finish();
                            PureSoundDetailsActivity.start(getActivity(), model);
                        }
                    }
                }).init();
    }
}
