/*
 * Chooses which tabs the music screen shows, based on whether the API service is available, the
 * user's login state and permissions, and per-feature configs. determinePageDefsToShow picks one
 * of two builders. Each builder appends the static PageDef entries in a fixed order, so the order
 * of the adds is the tab order.
 */
package com.galravex.nemo.activities.music;

import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.common.BaseExplorationLevelActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.activities.me.MusicHistoryFragment_;
import com.galravex.nemo.activities.me.PurchasedContentFragment_;
import com.galravex.nemo.application.config.MusicConfig;
import com.galravex.nemo.application.config.PlaylistsConfig;
import com.galravex.nemo.application.config.YourMusicConfig;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@EActivity
public class MusicActivity extends BaseExplorationLevelActivity {

	public static final int PAGE_MUSIC_LIBRARY = 0;
	public static final int PAGE_BROWSE = 1;
	public static final int PAGE_FAVOURITES = 2;
	public static final int PAGE_PLAYLISTS = 3;
	public static final int PAGE_PLAYLISTS_OFFLINE = 1;
	public static final int PAGE_HISTORY = 5;
	public static final int PAGE_PURCHASED_CONTENT = 6;
	
	/**
	 * Each PageDef ties a page id, a tab title resource and the fragment class that renders the
	 * tab.
	 */
	private static final PageDef PAGE_DEF_MUSIC_LIBRARY = new PageDef(PAGE_MUSIC_LIBRARY, R.string.tab_title_music_library, MusicLibraryFragment_.class, null);
	private static final PageDef PAGE_DEF_BROWSE = new PageDef(PAGE_BROWSE, R.string.tab_title_pure_music, BrowseFragment_.class, null);
	private static final PageDef PAGE_DEF_FAVOURITES = new PageDef(PAGE_FAVOURITES, R.string.tab_title_favourites, FavouritesFragment_.class, null);
	private static final PageDef PAGE_DEF_MY_PLAYLISTS = new PageDef(PAGE_PLAYLISTS, R.string.tab_title_my_playlists, MyPlaylistsFragment_.class, null);
	private static final PageDef PAGE_DEF_PLAYLISTS_OFFLINE = new PageDef(PAGE_PLAYLISTS_OFFLINE, R.string.tab_title_my_playlists_offline, MyPlaylistsFragment_.class);
	private static final PageDef PAGE_DEF_HISTORY = new PageDef(PAGE_HISTORY, R.string.tab_title_history, MusicHistoryFragment_.class);
	private static final PageDef PAGE_DEF_PURCHASED = new PageDef(PAGE_PURCHASED_CONTENT, R.string.tab_title_purchased_content, PurchasedContentFragment_.class);

	@Inject MusicConfig musicConfig;
	@Inject PlaylistsConfig playlistsConfig;
	@Inject YourMusicConfig yourMusicConfig;

	@Override
	protected boolean requiresOnlineMode() {
		return false;
	}
	
	@Override
	protected PageDef[] determinePageDefsToShow() {
		return apiService.isAvailable() ? getPagesToShow() : getOfflinePagesToShow(); 
	}

	/**
	 * Offline tabs: the music library always, plus offline playlists for a logged-in user or when
	 * the offline cache is enabled.
	 */
	private PageDef[] getOfflinePagesToShow() {
		List<PageDef> pagesList = new ArrayList<PageDef>();

		pagesList.add(PAGE_DEF_MUSIC_LIBRARY);

		if (userService.isLoggedIn() || offlineCacheStatusService.isOfflineCacheEnabled()) {
			pagesList.add(PAGE_DEF_PLAYLISTS_OFFLINE);
		}

		return pagesList.toArray(new PageDef[pagesList.size()]);
	}

	/**
	 * Example: a logged-in user with pure music supported, music-library config hidden, music
	 * browse visible, the playlists tab hidden by the evaluator and no my-tracks permission gets
	 * [Browse, Favourites, History].
	 */
	private PageDef[] getPagesToShow() {
		List<PageDef> pagesList = new ArrayList<PageDef>();
		
		if (yourMusicConfig.isVisibleInBrowse()) {
			pagesList.add(PAGE_DEF_MUSIC_LIBRARY);
		}
		
		if (musicConfig.isVisibleInBrowse() && pureMusicService.isPureMusicSupported()) {
			pagesList.add(PAGE_DEF_BROWSE);
		}
		
		// Favourites, playlists and history all need a logged-in user and pure music support;
		// playlists also need the visibility evaluator's approval for this activity.
		if (userService.isLoggedIn() && pureMusicService.isPureMusicSupported()) {
			pagesList.add(PAGE_DEF_FAVOURITES);
			
			if (playlistsConfig.getPlaylistsVisibilityEvaluator().isPlaylistsTabVisible(this)) {
				pagesList.add(PAGE_DEF_MY_PLAYLISTS);
			}
			
			pagesList.add(PAGE_DEF_HISTORY);
		}
		
		if (userService.hasMyTracksPermission()) {
			pagesList.add(PAGE_DEF_PURCHASED);
		}
		
		return pagesList.toArray(new PageDef[pagesList.size()]);
	}

}
