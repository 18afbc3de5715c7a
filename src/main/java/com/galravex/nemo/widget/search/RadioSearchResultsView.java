/*
 * Shows radio search results as three rows of live radios, on-demand shows and pure sounds, each
 * with its own search service and its own list interactions. init labels the header and fetches
 * the three services. setupRows rebuilds the row views, and setupListInteractions builds, from the
 * given activity, how each item fills a row cell and which details screen a click opens. loadData
 * then starts one background load per row: it searches with the inherited query and passes the
 * results through limitResultsAndPrepareView for that row. loadData dereferences the row fields,
 * so setupRows must run before it.
 */
package com.galravex.nemo.widget.search;

import android.content.Context;
import android.util.AttributeSet;

import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.liveradio.details.LiveRadioDetailsActivity;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity;
import com.galravex.nemo.activities.puresounds.details.PureSoundDetailsActivity;
import com.galravex.nemo.activities.search.SearchViewAllOnDemandsActivity_;
import com.galravex.nemo.activities.search.SearchViewAllRadiosActivity_;
import com.galravex.nemo.activities.search.SearchViewAllSoundsActivity_;
import com.galravex.nemo.services.LiveRadioService;
import com.galravex.nemo.services.LiveRadioService_;
import com.galravex.nemo.services.OnDemandService;
import com.galravex.nemo.services.OnDemandService_;
import com.galravex.nemo.services.PureSoundsService;
import com.galravex.nemo.services.PureSoundsService_;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.NemoGridHandler;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.DataLoader;
import com.calnevia.purelounge.R;

import java.util.List;

public class RadioSearchResultsView extends AbstractSearchResultsView {

	/**
	 * Replaced by every setupRows call. The background loaders read this field when they run, not
	 * when loadData starts them, so they always use the current row.
	 */
	private SearchItemsRowView radiosRow;

	private SearchItemsRowView onDemandsRow;

	private SearchItemsRowView soundsRow;

	/**
	 * Set once in init and reused by every background search in loadData.
	 */
	private LiveRadioService liveRadioService;

	private OnDemandService onDemandService;

	private PureSoundsService pureSoundsService;

	/**
	 * Built by setupListInteractions and passed to the grid handler in loadData. While it is still
	 * null, loadData hands the handler a null here.
	 */
	private ListInteractions<LiveRadioItem> radioListInteractions;

	private ListInteractions<ShowItem> onDemandListInteractions;

	private ListInteractions<ShowItem> soundsListInteractions;

	public RadioSearchResultsView(Context context) {
		super(context);
	}

	public RadioSearchResultsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadioSearchResultsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Fetches the three search services through their generated getInstance_ accessors, so
	 * loadData needs no context of its own.
	 */
	@Override
	protected void init(Context context) {
		super.init(context);
		header.setText(R.string.radio);
		liveRadioService = LiveRadioService_.getInstance_(context);
		onDemandService = OnDemandService_.getInstance_(context);
		pureSoundsService = PureSoundsService_.getInstance_(context);
	}

	@Override
	public void setupRows(Context context) {
		// Clears the rows of an earlier call, so a repeated setup leaves only the three new rows.
		itemRows.removeAllViews();
		radiosRow = new SearchItemsRowView(context);
		onDemandsRow = new SearchItemsRowView(context);
		soundsRow = new SearchItemsRowView(context);
		// Each row gets its title and the search activity that its "view all" control opens.
		setupRow(radiosRow, R.string.live_radios, SearchViewAllRadiosActivity_.class);
		setupRow(onDemandsRow, R.string.on_demand, SearchViewAllOnDemandsActivity_.class);
		setupRow(soundsRow, R.string.pure_sounds, SearchViewAllSoundsActivity_.class);
	}
	@Override
	public void setupListInteractions(final BaseNemoActivity activity) {
		radioListInteractions = new ListInteractions<LiveRadioItem>() {
			@Override
			public void fillRowData(RowData rowData, LiveRadioItem radio) {
				rowData.title = radio.getName();
				rowData.imageSizeVariants = radio.getImages();
				// The content description is the category label, not the item name, so every radio
				// cell reads the same.
				rowData.contentDescription = activity.getString(R.string.radio);
			}

			@Override
			public void onObjectClick(LiveRadioItem radio) {
				LiveRadioDetailsActivity.start(activity, radio);
			}
		};

		onDemandListInteractions = new ListInteractions<ShowItem>() {
			@Override
			public void fillRowData(RowData rowData, ShowItem show) {
				rowData.title = show.getName();
				rowData.imageSizeVariants = show.getImages();
				rowData.contentDescription = activity.getString(R.string.show);
			}

			@Override
			public void onObjectClick(ShowItem show) {
				OnDemandDetailsActivity.start(activity, show);
			}
		};

		// Pure sounds use the same ShowItem type as on-demand shows. Only the description string
		// and the details activity differ, so the choice of handler alone decides which screen a
		// click opens.
		soundsListInteractions = new ListInteractions<ShowItem>() {
			@Override
			public void fillRowData(RowData row, ShowItem show) {
				row.title = show.getName();
				row.imageSizeVariants = show.getImages();
				row.contentDescription = activity.getString(R.string.pure_sound);
			}

			@Override
			public void onObjectClick(ShowItem show) {
				PureSoundDetailsActivity.start(activity, show);
			}
		};
	}

	@Override
	public void loadData() {
		// Each row gets its own grid handler on its own grid view. The three loads run
		// independently, so rows can finish in any order.
		NemoGridHandler.<LiveRadioItem> getInstance(radiosRow.getItemsContainerGridView(),
				NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0), radioListInteractions)
				.loadDataInBackground(new DataLoader<LiveRadioItem>() {
					@Override
					public List<LiveRadioItem> loadData() {
						// The query is read when the background loader runs. The results go
						// through limitResultsAndPrepareView, which also receives the row, before
						// they reach the grid.
						List<LiveRadioItem> liveRadios = liveRadioService.searchLiveRadios(query, 0);
						return limitResultsAndPrepareView(radiosRow, liveRadios);
					}
				});

		NemoGridHandler.<ShowItem> getInstance(onDemandsRow.getItemsContainerGridView(),
				NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0), onDemandListInteractions)
				.loadDataInBackground(new DataLoader<ShowItem>() {
					@Override
					public List<ShowItem> loadData() {
						List<ShowItem> onDemands = onDemandService.search(query, 0);
						return limitResultsAndPrepareView(onDemandsRow, onDemands);
					}
				});

		NemoGridHandler.<ShowItem> getInstance(soundsRow.getItemsContainerGridView(),
				NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0), soundsListInteractions)
				.loadDataInBackground(new DataLoader<ShowItem>() {
					@Override
					public List<ShowItem> loadData() {
						List<ShowItem> sounds = pureSoundsService.search(query, 0);
						return limitResultsAndPrepareView(soundsRow, sounds);
					}
				});
	}
}
