/*
 * Singleton service that reads the current user's purchased tracks and playing history. Each
 * public method hands its work to exceptionHandler as a ReturningRunnable, so failures while
 * fetching are dealt with there instead of reaching the caller. History lists are built from
 * recently played content, recently played tracks or both. Each list is filtered through
 * appConfiguration and then cut to the requested page. ExceptionHandler and UserService are set by
 * the AndroidAnnotations subclass, and appConfiguration is set by Dagger in afterInject.
 */
package com.galravex.nemo.services;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.content.RecentContentItem;
import com.galravex.flow.client.flowsongs.RecentTrack;
import com.galravex.flow.client.flowsongs.Tracks;
import com.galravex.flow.client.users.User;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.CustomizedAppConfiguration;
import com.galravex.nemo.datamodel.me.history.HistoryRecentItem;
import com.galravex.nemo.services.util.ListGetter;
import com.galravex.nemo.services.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class MeService {
	private static final Logger logger = LoggerFactory.getLogger(MeService.class);

	@Bean
	ExceptionHandler exceptionHandler;

	@Bean
	UserService userService;

	@Inject
	CustomizedAppConfiguration appConfiguration;

	@AfterInject
	void afterInject() {
		// Dagger fills appConfiguration here, after the AndroidAnnotations fields are set. Every
		// history method depends on this having run.
		NemoApplication.objectGraph.inject(this);
	}

	/**
	 * Gets all tracks that the user purchased.
	 */
	public Tracks getPurchasedTracks() {
		return exceptionHandler.run(new ReturningRunnable<Tracks>() {
			@Override
			public Tracks run() throws Exception {
				Tracks purchasedTracks = userService.getUser().getFlowSongs().getTracks().getPurchasedTracks();
				ListGetter.getElements(purchasedTracks);
				return purchasedTracks;
			}
		});
	}

	public List<HistoryRecentItem> getHistoryRecentItems(final int pageNo) {
		return exceptionHandler.runList(new ReturningRunnable<List<HistoryRecentItem>>() {
			@Override
			public List<HistoryRecentItem> run() throws Exception {
				User user = userService.getUser();
				List<RecentContentItem> recentContentItems = user.getRecentlyPlayedContent();					
				List<RecentTrack> recentTracks = user.getRecentlyPlayedTracks();		
				List<HistoryRecentItem> historyRecentItems = HistoryRecentItem.createList(recentContentItems, recentTracks);
				// Filtering happens before paging, so pages are counted over the kept items only
				// and a page is not shortened by removals.
				return ListUtil.getPageFromList(appConfiguration.filterItemsFromPlayingHistory(historyRecentItems), pageNo);			
			}
		});
	}

	public List<HistoryRecentItem> getTrackHistoryRecentItems(final int pageNo) {
		return exceptionHandler.runList(new ReturningRunnable<List<HistoryRecentItem>>() {
			@Override
			public List<HistoryRecentItem> run() throws Exception {
				User user = userService.getUser();
				List<RecentTrack> recentTracks = user.getRecentlyPlayedTracks();		
				// Only recently played tracks feed this list.
				List<HistoryRecentItem> historyRecentItems = HistoryRecentItem.createListFromTracks(recentTracks);
				return ListUtil.getPageFromList(appConfiguration.filterItemsFromPlayingHistory(historyRecentItems), pageNo);			
			}
		});
	}

	public List<HistoryRecentItem> getOtherHistoryRecentItems(final int pageNo) {
		return exceptionHandler.runList(new ReturningRunnable<List<HistoryRecentItem>>() {
			@Override
			public List<HistoryRecentItem> run() throws Exception {
				User user = userService.getUser();
				List<RecentContentItem> recentContentItems = user.getRecentlyPlayedContent();					
				// Only recently played content items feed this list.
				List<HistoryRecentItem> historyRecentItems = HistoryRecentItem.createListFromContentItems(recentContentItems);
				return ListUtil.getPageFromList(appConfiguration.filterItemsFromPlayingHistory(historyRecentItems), pageNo);			
			}
		});
	}
	
	/**
	 * Picks, through HistoryRecentItem.getFirstItem, between the first content item and the first
	 * track that survive the filter. Either candidate may be null when its list is empty or
	 * everything is filtered out.
	 */
	public HistoryRecentItem getHistoryRecentItem() {		
		return exceptionHandler.run(new ReturningRunnable<HistoryRecentItem>() {
			@Override
			public HistoryRecentItem run() throws Exception {
				User user = userService.getUser();
				HistoryRecentItem recentContentItem = null;
				HistoryRecentItem recentTrack = null;
				for(RecentContentItem item : user.getRecentlyPlayedContent()) {
					// Each item is wrapped in a one-element list because the filter works on
					// lists. An empty result means the item was removed, so the loop tries the
					// next one, and it stops at the first kept item.
					List<HistoryRecentItem> recentItems = appConfiguration.filterItemsFromPlayingHistory(getOneElemListForRecentContentItem(item));
					if (!recentItems.isEmpty()) {
						recentContentItem = recentItems.get(0);
						break;	
					}
				}	
				for(RecentTrack track : user.getRecentlyPlayedTracks()) {
					List<HistoryRecentItem> recentTracks = appConfiguration.filterItemsFromPlayingHistory(getOneElemListForRecentTrack(track));
					if (!recentTracks.isEmpty()) {
						recentTrack = recentTracks.get(0);
						break;	
					}
				}
				return HistoryRecentItem.getFirstItem(recentContentItem, recentTrack);
			}
		});
	}
	
	/**
	 * Builds the single-item list the filter needs for one content item.
	 * getOneElemListForRecentTrack below does the same for a track.
	 */
	private List<HistoryRecentItem> getOneElemListForRecentContentItem(RecentContentItem item) {
		List<HistoryRecentItem> items = new ArrayList<HistoryRecentItem>();
		items.add(HistoryRecentItem.getHistoryRecentContentItem(item));
		return items;
	}
	
	private List<HistoryRecentItem> getOneElemListForRecentTrack(RecentTrack track) {
		List<HistoryRecentItem> items = new ArrayList<HistoryRecentItem>();
		items.add(HistoryRecentItem.getHistoryRecentTrack(track));
		return items;
	}

}
