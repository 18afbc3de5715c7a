/*
 * Shows the media that is playing now. On a phone it uses a ViewPager with a title indicator over
 * a now-playing page and a queue page. On a tablet it places a now-playing fragment into the
 * content view and either keeps a queue column or hides it and centres the left column. While
 * resumed it listens to NowPlayingService events and forwards them to the control panel, the pages
 * and the preview view. The queue is shown unless no media item is assigned or the current item is
 * an infinite stream.
 */
package com.galravex.nemo.activities.nowplaying;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.AbstractNemoActivity;
import com.galravex.nemo.activities.common.BaseExplorationLevelActivity;
import com.galravex.nemo.services.NetworkStateService;
import com.galravex.nemo.services.nowplaying.MediaIdService;
import com.galravex.nemo.services.nowplaying.MediaIdService_;
import com.galravex.nemo.services.nowplaying.MediaPlayerService;
import com.galravex.nemo.services.nowplaying.NowPlayingEventsListener;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.PlayerTransitionListener;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.widget.NemoTitlePageIndicator;
import com.galravex.nemo.widget.nowplaying.NowPlayingControlPanel;
import com.galravex.nemo.widget.nowplaying.PreviewView;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(resName="actv_now_playing_activity")
public class NowPlayingActivity extends AbstractNemoActivity implements NowPlayingEventsListener, PlayerTransitionListener {
    private static final Logger logger = LoggerFactory.getLogger(NowPlayingActivity.class);
    
    @Bean MediaIdService mediaIdService;
    @Bean NowPlayingService nowPlayingService;
    @Bean NetworkStateService networkStateService;
    
    /**
     * Container whose id receives the tablet now-playing fragment through a fragment transaction.
     */
    @ViewById LinearLayout content;
    
    /*
     * This part of the layout belongs to the tablet UI. Will be null on phone. It is centered when the right column
     * (tracks page) is hidden.
     */
    @ViewById RelativeLayout contentLeftColumn;
    
    /*
     * This part of the layout belongs to the tablet UI. Will be null on phone.  
     */
    @ViewById LinearLayout contentRightColumn;
    
    /**
     * Only the phone paths use the indicator, which shows the titles of the pager pages.
     */
    @ViewById NemoTitlePageIndicator indicator;
    @ViewById ViewPager pager;
    @ViewById PreviewView previewView;
    @ViewById NowPlayingControlPanel controlPanel;
    @ViewById TextView playedMediaErrorMessage;
    @ViewById ViewGroup streamingInfoOverlay;
    
    /**
     * Set only in initPhonePages, so it is null on tablet; updatePhonePages checks the isTablet
     * flag before it touches this field.
     */
    NowPlayingPagerAdapter pagerAdapter;
    
    /*
     * Tablet-only fragments; null on phone.
     */
    NowPlayingFragment tabletNowPlayingFragment;
    /**
     * Looked up from the layout rather than created here, and left null when the tablet queue
     * column is hidden.
     */
    QueueFragment_ tabletQueueFragment;
    
    /**
     * The intent targets NowPlayingActivity_ rather than this class. After the launch request, the
     * service singleton records the last played media item id.
     */
    public static void start(Activity activity) {
        logger.debug("NowPlayingActivity.start");
        Intent intent = new Intent(activity, NowPlayingActivity_.class);
        activity.startActivity(intent);
        MediaIdService_.getInstance_(activity).setLastPlayedMediaItemID(activity);
        logger.debug("NowPlayingActivity.start end");
    }
    
    /**
     * On tablet nothing is launched from here.
     */
    public static void startIfPhoneUi(Activity activity) {
        if (!activity.getResources().getBoolean(R.bool.isTablet)) {
            start(activity);
        }
    }
    
    @Override
    protected boolean hasSearchAction() {
    	return false;
    }
    
    @Override
    protected boolean hasHelpAction() {
    	return true;
    }
    
    @Override
    protected boolean hasSettingsAction() {
    	return true;
    }
    
    /**
     * Returns false only when a media item is playing and that item can play without internet;
     * with no current item, online mode is required.
     */
    @Override
    protected boolean requiresOnlineMode() {
		final MediaItem item = nowPlayingService.getCurrentlyPlayedMediaItem();
		return (item == null) || item.doesPlayingRequiresInternet() ? true : false;
    }
    
    /**
     * Recording the dismissal in the service makes later updatePreviewText calls pass the
     * dismissed flag to the preview view.
     */
    @Click
    void dismissPreviewClicked() {
        previewView.setVisibility(View.GONE);
        nowPlayingService.setPreviewTextDismissed();
    }
    
    /**
     * The pages must exist before update(), because update() reads pagerAdapter and the tablet
     * fragments.
     */
    @AfterViews
    protected void afterViews() {
        logger.debug("NowPlayingActivity.afterViews start");
        if (getResources().getBoolean(R.bool.isTablet)) {
            initTabletPages();
        } else {
            initPhonePages();
        }
        nowPlayingService.registerEventsListener(this);
        
        // Enables the home button so that up navigation can use getUpIntent.
        getSupportActionBar().setHomeButtonEnabled(true);
        
        update();
        
        logger.debug("NowPlayingActivity.afterViews end");
    }
    
    /**
     * On tablet the queue column is chosen once, at setup; later item changes only refresh the
     * fragments and do not change the columns.
     */
    private void initTabletPages() {
        // On tablet the now playing fragment is created manually and placed into the content view.
        tabletNowPlayingFragment = new NowPlayingFragment_();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // commit() schedules the transaction and does not run it at once.
        ft.replace(R.id.content, tabletNowPlayingFragment).commit();
        if (determineVisibilityOfTracksFragment()) {
            initTabletTrackPages();
        } else {
            initTabletStreamPages();
        }
    }
    
    /**
     * Hides the queue column and centres the left column through its LinearLayout gravity. Needs
     * the tablet layout, because both columns are null on phone.
     */
    private void initTabletStreamPages() {
        contentRightColumn.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLeftColumn.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        contentLeftColumn.setLayoutParams(lp);
    }
    
    /**
     * The queue fragment is declared in the tablet layout and is only fetched by id here.
     */
    private void initTabletTrackPages() {
        
        tabletQueueFragment = (QueueFragment_) getSupportFragmentManager().findFragmentById(R.id.queueFragment);
    }
    
    /**
     * The adapter constructor adds both pages as visible. updatePhonePages later hides the queue
     * page when needed, and notifyDataSetChanged refreshes the indicator titles.
     */
    protected void initPhonePages() {
        pagerAdapter = new NowPlayingPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);
        indicator.notifyDataSetChanged();
    }
    
    /**
     * While this activity is in front, the volume keys change the music stream.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // This activity should control media volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Slide in animation should be done only when this activity is newly created
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.darken);
        
    }
    
    /**
     * The animation is set after super.finish() so that it replaces the default exit transition.
     */
    @Override
    public void finish() {
        super.finish();
        
        // Slide out animation should be done whenever this activity is finished
        overridePendingTransition(R.anim.lighten, R.anim.slide_out_bottom);
    }
    
    /**
     * Registers the listeners removed in onPause again, then calls update() to pick up any change
     * missed while paused.
     */
    @Override
    protected void onResume() {
        logger.debug("NowPlayingActivity.onResume start");
        super.onResume();
        nowPlayingService.registerEventsListener(this);
        nowPlayingService.registerStateChangeListener(this);
        update();
        controlPanel.onActivityResume();
        logger.debug("NowPlayingActivity.onResume start");
    }
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		logger.debug("onWindowsFocusChanged: {}", hasFocus);
	}
    
    /**
     * Unregistering stops service callbacks from reaching the views while the activity is not in
     * front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        nowPlayingService.unregisterEventsListener(this);
        nowPlayingService.unregisterStateChangeListener(this);
        controlPanel.onActivityPause();
    }
    
    public void onChangeTrack(MediaItem mediaItem) {
        nowPlayingService.changeTrack(mediaItem);
    }
    
    /**
     * Listener on transition started event
     */
    @Override
    public void onTransitionStarted(MediaPlayerService.PlayerState transitionPlayerState) {
        controlPanel.onTransitionStarted();
    }
    
    /**
     * Listener on transition finished event
     */
    @Override
    public void onTransitionFinished(MediaPlayerService.PlayerState transitionPlayerState) {
        controlPanel.onTransitionFinished();
    }
    
    /**
     * Listener on played item in playlist changed
     */
    @Override
    public void onPlayedMediaItemChanged() {
        controlPanel.onPlayedMediaItemChanged();
        updatePhonePages();
        updateTabletPages();
        updatePreviewText();
    }
    
    /**
     * Example: when the current item is an infinite stream, the visible pages become
     * [NOW_PLAYING_PAGE_ID] and the queue is not updated. Either fragment may be null when the
     * adapter holds none yet.
     */
    private void updatePhonePages() {
        if (!getResources().getBoolean(R.bool.isTablet)) {
            
            final boolean tracksFragmentVisibility = determineVisibilityOfTracksFragment();
            pagerAdapter.changePageVisibility(tracksFragmentVisibility);
            indicator.notifyDataSetChanged();
            /*
             * Update named fragments on PHONE-mode layout file only.
             */
            NowPlayingFragment nowPlayingFragment = pagerAdapter.getNowPlayingFragment();
            if (nowPlayingFragment != null)
                nowPlayingFragment.update();
            QueueFragment queueFragment = pagerAdapter.getTracksFragment();
            
            // update queue fragment only if present and it is actually showing
            if (tracksFragmentVisibility && queueFragment != null)
                queueFragment.updateQueue();
        }
    }
    
    /**
     * Both tablet fragments are null-checked, because the queue fragment is never set when the
     * column is hidden.
     */
    private void updateTabletPages() {
        if (getResources().getBoolean(R.bool.isTablet)) {
            /*
             * Update named fragments on TABLET-mode layout file only.
             */
            if (tabletNowPlayingFragment != null)
                tabletNowPlayingFragment.update();
            /*
             * The tablet queue is updated even when it is hidden, so it stays current.
             */
            if (tabletQueueFragment != null)
                tabletQueueFragment.updateQueue();
        }
    }
    
    @Override
    public void onPlayOrPause() {
        controlPanel.onPlayOrPause();
    }
    
    /**
     * No action is taken when the media player changes.
     */
    @Override
    public void onMediaPlayerChanged() {
    }
    
    /**
     * Full refresh of pages, control panel and preview, used after the views are set up and on
     * resume.
     */
    void update() {
        updatePhonePages();
        updateTabletPages();
        controlPanel.onPlayedMediaItemChanged();
        updatePreviewText();
        controlPanel.updateAll();
    }
    
    /**
     * The third argument is true only for a logged-in user who also has the unlimited tracks
     * permission.
     */
    void updatePreviewText() {
        previewView.updatePreview(nowPlayingService.getCurrentlyPlayedMediaItem(),
                nowPlayingService.isCurrentPreviewTextDismissed(), 
                userService.isLoggedIn() && userService.hasUnlimitedTracksPermission());
    }
    
    /**
     * Uses the current item or, failing that, the first one. Example: if that item is null the
     * result is false; if it is a finite stream the result is true; if it is infinite the result
     * is false.
     */
    boolean determineVisibilityOfTracksFragment() {
            /*
             * Tracks Fragment should be always visible EXCEPT of instances when played stream IS NOT YET ASSIGNED, or its type is 'infinite'.
             */
        final MediaItem currentMediaItem = nowPlayingService.getCurrentlyPlayedMediaItemOrFirst();
        return (currentMediaItem != null)
                && !currentMediaItem.isInfiniteStream() && true ? true : false;
    }
    
	/**
	 * The target activity is chosen by API availability. CLEAR_TOP reuses an instance of it
	 * already in the task and finishes the activities above it.
	 */
	@Override
	protected Intent getUpIntent() {
		
        final Intent i = new Intent(this, BaseExplorationLevelActivity.determineActivityToOpen(apiService.isAvailable()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        return i;
	}    
    
	/**
	 * Returns true whatever super returns, so the panel is always prepared for display.
	 */
	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		super.onPreparePanel(featureId, view, menu);
		
		return true;
	}
    
	/**
	 * Shows or hides the queue page again when the API state changes; on tablet updatePhonePages
	 * does nothing.
	 */
	@Override
	public void onApiAvailable(boolean isUp) {
		super.onApiAvailable(isUp);
		
		updatePhonePages();
	}
}
