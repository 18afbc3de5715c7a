/*
 * Lists shows similar to the show of the episode now playing, page by page. A tap replaces the
 * current screen with that show's on-demand details. onUpdate accepts only an Episode, stores it
 * and sets up the endless list again. The loader reads the stored episode on every page request.
 */
package com.galravex.nemo.activities.nowplaying;

import android.view.View;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.Episode;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity;
import com.galravex.nemo.services.OnDemandService;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessListHandler;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;

import java.util.List;

@EFragment(resName = "frag_similar_endless_fullscreen_list")
public class SimilarOnDemandsFragment extends BaseSimilarFragment {

    @ViewById
    ListWithLoadingView listView;

    @Bean
    OnDemandService onDemandService;

    Episode episodeItem;

    @Override
    public void onUpdate(Object dataToBeUpdated) {
        // A null update, or any object that is not an Episode, is ignored.
        if (dataToBeUpdated != null && dataToBeUpdated instanceof Episode) {
            episodeItem = (Episode) dataToBeUpdated;
            initSimilarOndemands();

        }
    }

    private void initSimilarOndemands() {
        NemoEndlessListHandler.getInstance(getActivity(), listView,
                NemoListAdapter.Configuration.getNew().setShowUrlImages(), new ListDataMapper<ContentItem>() {
                    @Override
                    public void fillRowData(RowData rowData, ContentItem object) {
                        // Rows carry only the name and the image variants; no content description
                        // is set.
                        rowData.title = object.getName();
                        rowData.imageSizeVariants = object.getImages();
                    }
                },
                new PageableDataLoader<ContentItem>() {
                    @Override
                    public List<ContentItem> loadData(int page) {
                        // Makes two service calls per page. The episode is first resolved to its
                        // parent show, and that show's similar shows are then fetched for the
                        // given page.
                        return onDemandService.getSimilarShowItems(onDemandService.getEpisodeParentShowItem(episodeItem), page);
                    }
                }, new ListAdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(ListAdapterView parent, View view, int position, long id) {

                        final ContentItem model = (ContentItem) parent.getAdapter().getItem(position);

                        if (model != null) {
                            // The current activity is finished before the details screen starts,
                            // so this screen is taken off the back stack.
                            getActivity().finish();
                            OnDemandDetailsActivity.start(getActivity(), model);
                        }
                    }
                }).init();
    }
}
