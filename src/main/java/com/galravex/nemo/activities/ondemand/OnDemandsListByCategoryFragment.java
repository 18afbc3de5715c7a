/*
 * Shows the on-demand shows for one category value as an endlessly paged grid and opens a show's
 * details on tap. The category and value arrive as fragment arguments. After the views are bound,
 * the grid gets an adapter that pulls pages from OnDemandService and maps each ShowItem to a row.
 * It also gets a click listener that looks up the tapped item in that adapter.
 */
package com.galravex.nemo.activities.ondemand;

import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity;
import com.galravex.nemo.datamodel.ondemand.OnDemandCategory;
import com.galravex.nemo.services.OnDemandService;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

import java.util.List;

@EFragment(resName="frag_fullscreen_grid")
public class OnDemandsListByCategoryFragment extends BaseNemoFragment {

    @Bean OnDemandService onDemandService;

    @FragmentArg("ONDEMAND_CATEGORY") OnDemandCategory onDemandCategory;
    @FragmentArg("CATEGORY_ITEM_VALUE") String categoryItemValue;

    @ViewById GridWithLoadingView itemsView;

    @AfterViews
    void afterViews() {

        itemsView
                .setAdapter(new NemoEndlessGridAdapter<ShowItem>(getActivity(),

                        NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),

                        new ListDataMapper<ShowItem>() {

                            @Override
                            public void fillRowData(RowData rowData, ShowItem item) {

                                // Each cell shows the show's name and image variants, while the
                                // content description is the same generic show string for every
                                // cell.
                                rowData.title = item.getName();
                                rowData.imageSizeVariants = item.getImages();
                                rowData.contentDescription = getString(R.string.show);

                            }
                        },
                        new PageableDataLoader<ShowItem>() {

                            @Override
                            public List<ShowItem> loadData(int pageNumber) {
                                // Each page request passes the page number straight through with
                                // the fragment's category and value, so both arguments must be set
                                // before the grid asks for data.
                                List<ShowItem> items = onDemandService
                                        .getShowsByCategory(onDemandCategory, categoryItemValue, pageNumber);
                                return items;
                            }
                        }));

        itemsView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(ListAdapterView parent, View view, int position, long id) {
                // The item is read back from the adapter by position, and a null result is
                // ignored, so details open only for an actual show.
                ShowItem item = (ShowItem) parent.getAdapter().getItem(position);

                if (item != null) {
                    OnDemandDetailsActivity.start(getActivity(), item);
                }
            }
        });

    }

}
