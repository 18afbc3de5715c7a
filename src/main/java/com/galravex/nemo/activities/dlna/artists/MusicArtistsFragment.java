/*
 * Shows the music artists under one media server container as a full-screen grid that loads page
 * by page. afterViews wires an endless grid adapter whose loader requests pages of PAGE_SIZE
 * artists from the container. A single MusicArtistsListInteractions object both fills each cell
 * and handles item clicks. The container is looked up on the first page load and cached for later
 * pages.
 */
package com.galravex.nemo.activities.dlna.artists;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.dlna.BaseMediaServerContainersFragment;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.melsavia.android.widget.list.OnObjectItemClickListener;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.purelounge.R;
import com.calnevia.upnp.service.cd.CDMusicArtist;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(resName = "frag_fullscreen_grid")
@SuppressWarnings({"UnusedDeclaration"})
public class MusicArtistsFragment extends BaseMediaServerContainersFragment {

	private static final Logger logger = LoggerFactory.getLogger(MusicArtistsFragment.class);

	private static int PAGE_SIZE = 100;

	@FragmentArg("UDN")
	String mediaServerUdn;

	@FragmentArg("ID")
	String containerId;

	@Bean
	MediaServersCollection mediaServersCollection;

	@ViewById
	GridWithLoadingView itemsView;


	// Stays null until a lookup succeeds, so a failed lookup is tried again on the next page
	// request.
	MediaServerContainer mediaServerContainer = null;

	@AfterViews
	protected void afterViews() {
		MusicArtistsListInteractions musicArtistsListInteractions = new MusicArtistsListInteractions(getActivity(), mediaServerUdn);

		// A zero minimum item count and the no_artist placeholder drawable configure how the grid
		// draws its cells.
		NemoEndlessGridAdapter<CDMusicArtist> musicArtistsEndlessGridAdapter = new NemoEndlessGridAdapter<CDMusicArtist>(
				getActivity(),
				NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0).setCustomPlaceHolderResourceId(R.drawable.no_artist),
				musicArtistsListInteractions,
				new PageableDataLoader<CDMusicArtist>() {
					@Override
					public List<CDMusicArtist> loadData(int page) {
						if (mediaServerContainer == null) {
							mediaServerContainer = mediaServersCollection.getMediaServerContainer(mediaServerUdn, containerId);
						}
						// Returns null when the container cannot be found; otherwise the page
						// number is passed straight to the container with PAGE_SIZE, here 100.
						return mediaServerContainer != null ? mediaServerContainer.getChildrenMusicArtistsPage(page, PAGE_SIZE) : null;
					}
				},
				PAGE_SIZE);
		itemsView.setAdapter(musicArtistsEndlessGridAdapter);
		// Clicks go to the same interactions object the adapter uses, so taps open the artist's
		// screen.
		itemsView.setOnItemClickListener(new OnObjectItemClickListener<CDMusicArtist>(musicArtistsListInteractions));

	}

}
