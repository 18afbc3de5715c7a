/*
 * Compact now-playing panel that shows the current item's title, subtitle and image, plus an entry
 * point to the full-screen player. The display is refreshed by updateAll and on every played-item
 * change. While the activity is resumed, a click listener on the fullscreen button opens
 * NowPlayingActivity; if the layout lacks that button, the controls block is used instead, and the
 * listener is removed on pause. The subtitle and images may arrive from background loads, and
 * infoPanelItem lets late callbacks drop results for an item no longer shown.
 */
package com.galravex.nemo.widget.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.core.Image;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.services.nowplaying.MediaDetailsLaunchService;
import com.galravex.nemo.services.nowplaying.MediaIdService;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.calnevia.purelounge.R;

import java.util.List;

/**
 * Basic controls & info panel of the currently played media item.
 */
@EViewGroup(resName = "wdgt_now_playing_info_panel")
public class NowPlayingInfoPanel extends BaseNowPlayingControlPanel {

	@ViewById
	TextView itemDesc;

	@ViewById
	TextView artistTextView;

	@ViewById
	ImageButton fullscreenButton;

	@ViewById
	SizeSelectingLoadingImageView imageView;

	@Bean
	MediaIdService mediaIdService;

	@Bean
	MediaDetailsLaunchService mediaDetailsLaunchService;

	/**
	 * Resolved once in afterViews; null when the layout has neither a fullscreen button nor a
	 * controls block, in which case listener changes are skipped.
	 */
	View fullScreenInitiatorView;

	/**
	 * Item most recently passed through updateInfo, compared by identity in background callbacks.
	 */
	MediaItem infoPanelItem;

	@Click
	void imageViewClicked() {
		// Does nothing when no item is currently played; otherwise it records the last played item
		// ID before opening the details screen.
		MediaItem currentItem = nowPlayingService.getCurrentlyPlayedMediaItem();
		if (currentItem != null) {
			mediaIdService.setLastPlayedMediaItemID(getContext());
			mediaDetailsLaunchService.openAppropriateMediaDetails(getContext(), false);
		}
	}

	public NowPlayingInfoPanel(Context context) {
		// Constructors chain to the three-argument form with null attributes and a defStyle of 0.
		this(context, null);
	}

	public NowPlayingInfoPanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NowPlayingInfoPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		// Called after super.afterViews so the child views are bound before the initiator view is
		// looked up.
		initFullScreenInitiatorView();
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// The listener is attached only while resumed, and updateAll refreshes anything that
		// changed during the pause.
		setFullScreenInitiatorClickListener(onFullscreenListener);
		updateAll();
	}

	@Override
	public void onActivityPause() {
		super.onActivityPause();
		setFullScreenInitiatorClickListener(null);
	}

	@Override
	public void updateAll() {
		super.updateAll();
		updateInfo();
	}

	@Override
	void updateButtons() {
		super.updateButtons();
		updateFullscreenButton();
	}

	@Override
	public void onPlayedMediaItemChanged() {
		super.onPlayedMediaItemChanged();
		updateInfo();
	}

	private void initFullScreenInitiatorView() {
		fullScreenInitiatorView = determineFullScreenInitiatorView();
	}

	private View determineFullScreenInitiatorView() {
		View v = findViewById(R.id.fullscreenButton);
		if (v == null) {
			v = findViewById(R.id.nowPlayingControlsBlock);
		}
		return v;
	}

	private void setFullScreenInitiatorClickListener(View.OnClickListener listener) {
		if (fullScreenInitiatorView != null) {
			fullScreenInitiatorView.setOnClickListener(listener);
		}
	}

	/**
	 * Uses getCurrentlyPlayedMediaItemOrFirst rather than the plain getter used for image clicks;
	 * the context is cast to Activity, which throws if the panel is hosted elsewhere.
	 */
	View.OnClickListener onFullscreenListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			MediaItem currentItem = nowPlayingService.getCurrentlyPlayedMediaItemOrFirst();
			if (currentItem != null) {
				NowPlayingActivity.start((Activity) getContext());
			}
		}

	};

	void updateInfo() {
		final MediaItem currentItem = nowPlayingService.getCurrentlyPlayedMediaItem();
		// Set before any background request starts. For example, if item A is requested and then
		// item B, A's late callback finds infoPanelItem is B and returns without touching the
		// views.
		infoPanelItem = currentItem;
		// With no current item, the text and image keep whatever they last showed.
		if (currentItem != null) {

			String title = currentItem.getTitle();
			itemDesc.setText(title);
			itemDesc.setContentDescription(getContext().getString(R.string.now_playing) + ": " + title);

			// When the subtitle is ready it is set immediately; otherwise the container name is
			// fetched in the background.
			if ( ! doesSubtitleNeedsBackgroundLoading(currentItem)) {
				artistTextView.setText(getSubtitle(currentItem));
				artistTextView.setContentDescription(getContext().getString(R.string.now_playing_desc) + " " + getSubtitle(currentItem));
			} else {
				currentItem.getContainerNameInBackground(new MediaItem.OnContainerNameListener() {
					
					@Override
					public void onContainerName(String name) {
						if (infoPanelItem != currentItem) {
							return;
						}
						artistTextView.setText(name);
						artistTextView.setContentDescription(getContext().getString(R.string.now_playing_desc) + " " + name);
					}
				});
			}

            if ( ! currentItem.areImagesNeedBackgroundLoading()) {
            	imageView.setImageSizeVariants(currentItem.getImageSizeVariants(true));
            } else {
            	currentItem.getImageSizeVariantsInBackground(true, new MediaItem.OnImagesListener() {
    				
    				@Override
    				public void onImages(List<Image> sizeVariants) {
    					if (infoPanelItem != currentItem) {
    						return;
    					}
    					imageView.setImageSizeVariants(sizeVariants);
    				}
    			});
            }

		}
	}

    String getSubtitle(MediaItem currentItem) {
        // The artist name is preferred; the container name is used only when the artist name is
        // null.
        return (currentItem.getArtistName() != null) ? currentItem.getArtistName() : currentItem.getContainerName();
    }
    
    boolean doesSubtitleNeedsBackgroundLoading(MediaItem currentItem) {
        // Background loading is needed only when there is no artist name and the container name
        // itself must be loaded.
        return (currentItem.getArtistName() == null && currentItem.doesContainerNameNeedBackgroundLoading());
    }

	void updateFullscreenButton() {
		if (fullscreenButton != null) {
			MediaItem currentItem = nowPlayingService.getCurrentlyPlayedMediaItemOrFirst();
			// Disabled whenever no item is available; the check is skipped when the layout has no
			// fullscreen button.
			fullscreenButton.setEnabled(currentItem != null);
		}
	}

}
