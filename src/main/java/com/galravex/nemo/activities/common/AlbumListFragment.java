package com.galravex.nemo.activities.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.nemo.activities.album.AlbumActivity;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.AlbumListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;

import java.util.List;

/**
 * Endless grid of albums, fetched page by page from loadData. A tap opens the album.
 */
@EFragment
public abstract class AlbumListFragment extends BaseNemoFragment {

	@ViewById
	protected GridWithLoadingView itemsView;

	/**
	 * Subclasses name no layout of their own, so the grid layout is inflated here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_fullscreen_grid, container, false);
	}

	@AfterViews
	protected void afterViews() {
		// No minimum item count is set. The endless adapter asks for pages as the grid scrolls.
		itemsView.setAdapter(new NemoEndlessGridAdapter(getActivity(), NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
				new AlbumListInteractions(getActivity()), new PageableDataLoader<Album>() {

					@Override
					public List<Album> loadData(int pageNumber) {
						return AlbumListFragment.this.loadData(pageNumber);
					}
				}));

		itemsView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(ListAdapterView parent, View view, int position, long id) {
				// A slot without an album, such as a placeholder, is ignored.
				Album album = (Album) parent.getAdapter().getItem(position);
				if (album != null) {
					AlbumActivity.start(getActivity(), album);
				}
			}
		});

		((TextView) itemsView.getEmptyView()).setText(R.string.no_content_available);
	}

	/**
	 * One page of albums. Runs on a background thread, so it must not touch views.
	 */
	protected abstract List<Album> loadData(int pageNo);
}
