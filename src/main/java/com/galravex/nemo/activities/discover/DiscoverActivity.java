package com.galravex.nemo.activities.discover;

import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.common.BaseExplorationLevelActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.calnevia.purelounge.R;

@EActivity
public class DiscoverActivity extends BaseExplorationLevelActivity implements InfoAboutOfflinePlaylistsDialogFragment.OnGoToMyPlaylistsListener {

	public static final int PAGE_RECOMMENDED = 0;

	private static PageDef[] PAGES;

	DiscoverActivity() {
		PAGES = new PageDef[] {
				new PageDef(PAGE_RECOMMENDED, R.string.tab_title_recommended, RecommendedFragment_.class)
		};
	}

	@Override
	protected PageDef[] determinePageDefsToShow() {
		return PAGES;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The flag is stored before the dialog is shown, so the offline-playlists notice appears
		// at most once, even if the activity resumes again.
		if (apiService.isAvailable() && offlineCacheStatusService.isOfflineCacheEnabled() && !offlineCacheStatusService.getOfflineInfoShown()) {
			offlineCacheStatusService.storeOfflineInfoShown(true);
			InfoAboutOfflinePlaylistsDialogFragment dialog = new InfoAboutOfflinePlaylistsDialogFragment();
			dialog.setOnGoToOfflineListener(this);
			dialog.show(getSupportFragmentManager(), "InfoAboutOfflinePlaylists");
		}

		// Without the API this screen has nothing to show. It starts MusicActivity and finishes
		// itself, so the notice above is only offered while the API is available.
		if(!apiService.isAvailable()) {
			MusicActivity_.intent(this).start();
			finish();
		}
	}

	@Override
	public void onGoToMyPlaylists() {
		// page index of the playlists tab in MusicActivity
		MusicActivity_.intent(this).initialPage(3).start();
	}
}
