/*
 * Similar-sounds page. After the views are bound, it builds a grid handler over itemsView with a
 * minimum item count of 0. The grid loads its data in the background: it first fetches the sound
 * for soundId, then asks the service for similar sounds, one per placeholder slot in the view.
 * Tapping a result opens that sound's own details screen.
 */
package com.galravex.nemo.activities.puresounds.details;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.activities.common.BaseSimilarItemFragment;
import com.galravex.nemo.services.PureSoundsService;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.NemoGridHandler;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.DataLoader;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EFragment
public class SimilarPureSoundsItemFragment extends BaseSimilarItemFragment {

    @FragmentArg("PURE_SOUND_ID")
    String soundId;

    @Bean
    PureSoundsService pureSoundsService;

    NemoGridHandler<ShowItem> similarPureSoundsGridHandler;

    @Override
    protected int getSimilarHeaderStringId() {
        return R.string.similar_sounds;
    }

    @AfterViews
    void afterViews() {

        similarPureSoundsGridHandler = NemoGridHandler.getInstance(itemsView, NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0), new ListInteractions<ShowItem>() {

                    @Override
                    public void fillRowData(RowData rowData, ShowItem showItem) {
                        rowData.title = showItem.getName();
                        rowData.imageSizeVariants = showItem.getImages();
                    }

                    @Override
                    public void onObjectClick(ShowItem item) {
                        if (item != null) {
                            // Opens a new details activity for the clicked sound, which shows its
                            // own similar page in turn.
                            PureSoundDetailsActivity.start(getActivity(), item);
                        }
                    }
                }
        ).loadDataInBackground(new DataLoader<ShowItem>() {

            @Override
            public List<ShowItem> loadData() {
                // The sound is looked up again by id, because only the id arrives as an argument.
                ShowItem pureSoundsDetails = pureSoundsService.getSoundById(soundId);
                // A missing sound yields an empty list, so the isEmpty check and the return never
                // see null.
                items = pureSoundsDetails != null ? pureSoundsService.getSimilarPureSoundsByCount(pureSoundsDetails, itemsView.getPlaceholderCount()) : new ArrayList<ShowItem>();
                // The header and grid views are shown only when at least one similar sound was
                // found.
                setLayoutViewsVisibility(!items.isEmpty());
                return items;
            }
        });
    }

    /**
     * Holds the most recently loaded list, and stays null until the loader has run.
     */
    List<ShowItem> items = null;
}
