/*
 * Shows in a full-screen grid the albums MusicService returns for one year, loaded page by page,
 * and opens an album's screen when a cell is tapped. The year arrives as a fragment argument under
 * the YEAR key, and all the wiring happens in afterViews, once the views have been injected.
 */
package com.galravex.nemo.activities.puremusicviewall;

import android.view.View;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.nemo.activities.album.AlbumActivity;
import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.AlbumListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

import java.util.List;

@EFragment(resName = "frag_fullscreen_grid")
public class YearFragment extends BaseNemoFragment {

	/**
	 * Argument key that the year field below is injected from, so whoever builds this fragment
	 * must use the same key.
	 */
	static final String YEAR = "year";

	@Bean
	MusicService musicService;

	@FragmentArg(YEAR)
	int year;

	@ViewById
	GridWithLoadingView itemsView;

	@AfterViews
	protected void afterViews() {
		// Every page number the endless adapter asks for goes to getMusicByYear together with the
		// year argument, so the grid's contents depend only on that one value.
		itemsView.setAdapter(new NemoEndlessGridAdapter(getActivity(), NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0), new AlbumListInteractions(getActivity()),
				new PageableDataLoader<Album>() {

					@Override
					public List<Album> loadData(int pageNumber) {
						return musicService.getMusicByYear(year, pageNumber);
					}
				}));

		itemsView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(ListAdapterView adapter, View view, int position, long id) {
				// The cast holds because the loader above feeds the adapter only Album lists.
				Album album = (Album) adapter.getAdapter().getItem(position);
				AlbumActivity.start(getActivity(), album);
			}
		});

		((TextView) itemsView.getEmptyView()).setText(R.string.no_content_available);
	}

}
