/*
 * Merges recently played content items and recently played tracks into one list of uniform history
 * entries, each keeping its source object alongside copied display fields. The createList variants
 * fill an ArrayList through addRecentItems and addRecentTracks, then sort it newest first by
 * reversing the natural order that compareTo defines on the last-played date. The single-item
 * factories build the same entries one at a time, and getFirstItem picks the newer of two
 * candidates. Each entry built by these factories holds exactly one of contentItem or track, with
 * the other left null.
 */
package com.galravex.nemo.datamodel.me.history;

import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.RecentContentItem;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.RecentTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HistoryRecentItem implements Comparable<HistoryRecentItem> {

	private String id;
	private List<Image> images;
	private HistoryItemType historyItemType;
	private String name;
	private String description;
	private Date lastPlayedDate;

	/**
	 * For items built by the factories here, exactly one of these two is non-null, so callers can
	 * test which one is set to find the source.
	 */
	private RecentContentItem contentItem;
	private RecentTrack track;

	public HistoryRecentItem(String id, List<Image> images,
			HistoryItemType historyItemType, String name, String description,
			Date lastPlayedDate, RecentContentItem contentItem,	RecentTrack track) {
		this.id = id;
		this.images = images;
		this.historyItemType = historyItemType;
		this.name = name;
		this.description = description;
		this.lastPlayedDate = lastPlayedDate;
		this.contentItem = contentItem;
		this.track = track;
	}

	/**
	 * Both input lists must be non-null, and empty lists give an empty result. Content items are
	 * added before tracks, and because Collections.sort is stable, that order survives only among
	 * items with equal dates.
	 */
	public static List<HistoryRecentItem> createList(
			List<RecentContentItem> recentContentItems, List<RecentTrack> recentTracks) {

		List<HistoryRecentItem> historyRecentItems = new ArrayList<HistoryRecentItem>();

		// add recent content items
		addRecentItems(recentContentItems, historyRecentItems);

		// add recent tracks
		addRecentTracks(recentTracks, historyRecentItems);

		// sort by date, most recent first
		Collections.sort(historyRecentItems, Collections.reverseOrder());

		return historyRecentItems;
	}

	public static List<HistoryRecentItem> createListFromTracks(	List<RecentTrack> recentTracks) {

		List<HistoryRecentItem> historyRecentItems = new ArrayList<HistoryRecentItem>();

		// add recent tracks
		addRecentTracks(recentTracks, historyRecentItems);

		// sort by date, most recent first
		Collections.sort(historyRecentItems, Collections.reverseOrder());

		return historyRecentItems;
	}

	public static List<HistoryRecentItem> createListFromContentItems(List<RecentContentItem> recentContentItems) {
		List<HistoryRecentItem> historyRecentItems = new ArrayList<HistoryRecentItem>();

		// add recent content items
		addRecentItems(recentContentItems, historyRecentItems);

		// sort by date, most recent first
		Collections.sort(historyRecentItems, Collections.reverseOrder());

		return historyRecentItems;
	}

	/**
	 * Takes the images from the album and the description from the artist's name, so each track
	 * needs a non-null album and artist. The merchant track ID becomes the item ID.
	 */
	private static void addRecentTracks(List<RecentTrack> recentTracks,	List<HistoryRecentItem> historyRecentItems) {

		for(RecentTrack recentTrack : recentTracks){
			historyRecentItems.add(new HistoryRecentItem(
					recentTrack.getMerchantTrackID(), recentTrack.getAlbum().getImages(),
					HistoryItemType.TRACKS, recentTrack.getName(), recentTrack.getArtist().getName(),
					recentTrack.getLastPlayedDate(), null, recentTrack));
		}
	}

	/**
	 * The content type is mapped through getHistoryItemType, and the description is copied
	 * straight from the content item.
	 */
	private static void addRecentItems(
			List<RecentContentItem> recentContentItems,
			List<HistoryRecentItem> historyRecentItems) {
		for(RecentContentItem recentContentItem : recentContentItems){
			historyRecentItems.add(new HistoryRecentItem(
					recentContentItem.getContentItemID(), recentContentItem.getImages(),
					getHistoryItemType(recentContentItem.getContentType()), recentContentItem.getName(), recentContentItem.getDescription(),
					recentContentItem.getLastPlayedDate(), recentContentItem, null));
		}
	}

	/**
	 * Returns whichever argument has the later last-played date, the only non-null argument, or
	 * null when both are null. On equal dates the track wins, because only a strictly later
	 * content date selects the content item: with content and track both at 10:00, the track is
	 * returned.
	 */
	public static HistoryRecentItem getFirstItem(HistoryRecentItem mostRecentContentItem, HistoryRecentItem mostRecentTrackItem) {
		HistoryRecentItem contentOrTrackItem;
		if(mostRecentTrackItem != null){
			if(mostRecentContentItem != null){
				if(mostRecentContentItem.getLastPlayedDate().compareTo(mostRecentTrackItem.getLastPlayedDate()) > 0){
					contentOrTrackItem = mostRecentContentItem;
				}else{
					contentOrTrackItem = mostRecentTrackItem;
				}
			}else{
				contentOrTrackItem = mostRecentTrackItem;
			}
		}else{
			if(mostRecentContentItem != null){
				contentOrTrackItem = mostRecentContentItem;
			}else{
				contentOrTrackItem = null;
			}
		}
		return contentOrTrackItem;
	}

	public static HistoryRecentItem getHistoryRecentContentItem(RecentContentItem recentContentItem){

		return new HistoryRecentItem(
				recentContentItem.getContentItemID(), recentContentItem.getImages(),
				getHistoryItemType(recentContentItem.getContentType()), recentContentItem.getName(), recentContentItem.getDescription(),
						recentContentItem.getLastPlayedDate(), recentContentItem, null);
	}

	public static HistoryRecentItem getHistoryRecentTrack(RecentTrack recentTrack){
		return new HistoryRecentItem(recentTrack.getMerchantTrackID(), recentTrack.getAlbum().getImages(),
				HistoryItemType.TRACKS, recentTrack.getName(), recentTrack.getArtist().getName(),
				recentTrack.getLastPlayedDate(), null, recentTrack);
	}

	/**
	 * Any value other than PURESOUNDS, LIVERADIOS or PODCASTS, including null, falls through to
	 * LISTENAGAINS. TRACKS is never produced here; it comes only from the track factories.
	 */
	private static HistoryItemType getHistoryItemType(ContentType contentType) {
		HistoryItemType historyItemType = (contentType == ContentType.PURESOUNDS) ? 	HistoryItemType.PURESOUNDS :
			(contentType == ContentType.LIVERADIOS) ? HistoryItemType.LIVERADIOS :
				(contentType == ContentType.PODCASTS) ? HistoryItemType.PODCASTS : HistoryItemType.LISTENAGAINS;
		return historyItemType;
	}

	public RecentContentItem getContentItem() {
		return contentItem;
	}

	public RecentTrack getTrack() {
		return track;
	}

	public String getId() {
		return id;
	}

	public List<Image> getImages() {
		return images;
	}

	public HistoryItemType getHistoryItemType() {
		return historyItemType;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Date getLastPlayedDate() {
		return lastPlayedDate;
	}

	/**
	 * Natural order is oldest first, so callers reverse it to get newest first. Both dates must be
	 * non-null, or compareTo throws NullPointerException.
	 */
	@Override
	public int compareTo(HistoryRecentItem another) {
		return getLastPlayedDate().compareTo(another.getLastPlayedDate());
	}

}
