/*
 * Shows an endlessly paged grid of live radios for one category kind and value, both received as
 * fragment arguments from LiveRadiosListByCategoryActivity. The grid adapter asks the page loader
 * for each page number and uses the data mapper to turn every LiveRadioItem into a row. Tapping a
 * row opens that radio's details screen.
 */
package com.galravex.nemo.activities.liveradio;

import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.activities.liveradio.details.LiveRadioDetailsActivity;
import com.galravex.nemo.datamodel.liveradio.LiveRadioCategory;
import com.galravex.nemo.services.LiveRadioService;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

import java.util.List;

/**
 * The frag_fullscreen_grid layout supplies the itemsView grid.
 */
@EFragment(resName = "frag_fullscreen_grid")
public class LiveRadiosListByCategoryFragment extends BaseNemoFragment {  
	
	@ViewById
	GridWithLoadingView itemsView;
	
	@Bean
	LiveRadioService liveRadioService;
	
	/**
	 * The argument keys are the activity's constants, so these fields and the builder call in that
	 * activity must stay in step.
	 */
	@FragmentArg(LiveRadiosListByCategoryActivity.CATEGORY_ITEM_VALUE)
	String categoryValue;
	
	@FragmentArg(LiveRadiosListByCategoryActivity.LIVE_RADIO_CATEGORY)
	LiveRadioCategory liveRadioCategory;
	
	@AfterViews
	protected void afterViews() {
		
		itemsView.setAdapter(new NemoEndlessGridAdapter<LiveRadioItem>(getActivity(), NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
				new ListDataMapper<LiveRadioItem>() {
			
			@Override
			public void fillRowData(RowData rowData, LiveRadioItem liveRadioItem) {
				rowData.title = liveRadioItem.getName();
				rowData.imageSizeVariants = liveRadioItem.getImages();
				// Every row gets the generic radio string as its accessibility description, not
				// the station name.
				rowData.contentDescription = getString(R.string.radio);
			}
		}, 
				new PageableDataLoader<LiveRadioItem>() {

			@Override
			public List<LiveRadioItem> loadData(int pageNum) {
				// Each requested page number goes straight to the service together with the
				// category kind and value from the arguments.
				return liveRadioService.getRadiosByCategory(liveRadioCategory, categoryValue, pageNum);
			}
			
		}));
		
		itemsView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(ListAdapterView parent, View view, int position, long id) {
				
				// The item is looked up by position in the grid's adapter, and a position that
				// yields null does nothing.
				LiveRadioItem item = (LiveRadioItem) itemsView.getAdapter().getItem(position);
				if (item != null) {
					LiveRadioDetailsActivity.start(getActivity(), item);	
				}
			}
			
		});		
	}

}
