/*
 * Lists the audio tracks of one directory in pages and starts playback when a track is tapped. The
 * PATH fragment argument picks the directory, with the service's main directory used when it is
 * null. The endless adapter asks the pageable loader for successive pages of PAGE_SIZE tracks. The
 * first load fetches the directory content and caches it in directoryContent. Later pages and the
 * click handler reuse that cached content. On a click, the whole directory's track list is built
 * in the background and handed to NowPlayingService together with the clicked track and a
 * container describing the directory.
 */
package com.galravex.nemo.activities.local.filesystem;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.local.BaseLocalContainersFragment;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.datamodel.localcontent.FSTrack;
import com.galravex.nemo.services.localcontent.FSContentService;
import com.galravex.nemo.services.localcontent.FSDirectoryContent;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.widget.contextmenu.ContextAction;
import com.galravex.nemo.widget.contextmenu.filesystem.FSTrackContextAction;
import com.galravex.nemo.widget.contextmenu.filesystem.FSTrackContextMenuHandler;
import com.galravex.nemo.widget.tracklist.DoubleLineTracksListAdapter;
import com.galravex.nemo.widget.tracklist.FSTracksEndlessListAdapter;
import com.galravex.nemo.widget.tracklist.FSTracksListAdapter;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.BaseListWithLoadingView;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.melsavia.android.widget.list.OnObjectItemClickListener;
import com.melsavia.android.widget.list.PageableDataLoader;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(resName = "frag_static_fullscreen_list")
public class FSTracksFragment extends BaseLocalContainersFragment {

	private static final Logger logger = LoggerFactory.getLogger(FSTracksFragment.class);

	@ViewById
	BaseListWithLoadingView listView;

	@FragmentArg("PATH")
	String thisDirectoryPath;

	@Bean
	FSContentService contentService;
	@Bean
	NowPlayingService nowPlayingService;

	/**
	 * Given both to the service as the page length and to the endless adapter, so the adapter's
	 * page size matches what each load returns.
	 */
	private static int PAGE_SIZE = 100;
	/**
	 * Shared by the page loader and the click handler; the service is queried for the directory
	 * only while this is still null.
	 */
	FSDirectoryContent directoryContent = null;

	@Override
	public void onStart() {
		super.onStart();
		// The long-press menu on each track offers only the ALBUM action.
		FSTrackContextMenuHandler localTrackContextMenuHandler = new FSTrackContextMenuHandler(getSherlockActivity(), new ContextAction[] { FSTrackContextAction.ALBUM });
		// Rows are two-line track rows that show album and artist and carry the context menu built
		// above.
		FSTracksListAdapter listAdapter = new FSTracksListAdapter((BaseNemoActivity) getActivity(), //
				DoubleLineTracksListAdapter.Configuration.getNew() //
						.setShowAlbumAndArtist() //
						.showContextMenu(localTrackContextMenuHandler));

		// The endless adapter calls this with increasing page numbers; each call resolves the path
		// with the same fallback as the click handler.
		FSTracksEndlessListAdapter endlessListAdapter = new FSTracksEndlessListAdapter(getActivity(), listAdapter, new PageableDataLoader<FSTrack>() {
			@Override
			public List<FSTrack> loadData(int pageNo) {

				String path;
				if (thisDirectoryPath != null) {
					path = thisDirectoryPath;
				} else {
					path = contentService.getMainDirectoryPath();
				}

				// Only the first page reads the directory; every later page slices the cached
				// content, so the directory is not scanned again.
				if (directoryContent == null) {
					directoryContent = contentService.getDirectoryContent(path);
				}
				return contentService.getFSTracksPage(directoryContent, pageNo, PAGE_SIZE);
			}
		}, PAGE_SIZE);

		listView.setAdapter(endlessListAdapter);

		listView.setOnItemClickListener(new OnObjectItemClickListener<FSTrack>(new OnObjectClickListener<FSTrack>() {
			@Override
			public void onObjectClick(final FSTrack clickedTrack) {
				// The queue is built through BackgroundExecutor rather than directly in the click
				// callback.
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						// The queue holds every track in the directory, not just the pages loaded
						// so far, and the clicked track is passed as the current item.
						List<FSTrack> allFSTracks = contentService.getFSTracksForDirectory(directoryContent);
						nowPlayingService.setMediaItemsToPlay(FSTrack.getMediaItemsList(allFSTracks), FSTrack.createMediaItemFor(clickedTrack),
								ContainerInfo.createFSDirectoryContainer(thisDirectoryPath != null ? thisDirectoryPath : contentService.getMainDirectoryPath()));
						// startIfPhoneUi opens the now-playing screen; the queue is set first so
						// that screen sees the new items.
						NowPlayingActivity.startIfPhoneUi(getActivity());
					}
				});
			}
		}));
	}
}
