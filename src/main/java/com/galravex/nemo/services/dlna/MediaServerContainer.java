/*
 * Holds one content-directory container of a media server and its children, which load lazily and
 * in pages. setChildren stores the first batch with its fetch position and total count, then sorts
 * each child into typed lists: albums, audio items, plain containers, artists and playlists. Page
 * requests later grow these lists by browsing the server until the requested range is covered,
 * everything is fetched or a fetch fails. The typed lists stay null until setChildren runs with
 * non-null children, so the has... queries and the typed getters depend on that call. setChildren,
 * the sublist copy and the merge of fetched batches lock on the instance, but the browse itself
 * runs outside the lock.
 */
package com.galravex.nemo.services.dlna;

import com.melsavia.util.Ref;
import com.calnevia.upnp.service.cd.CDAudioItem;
import com.calnevia.upnp.service.cd.CDContainer;
import com.calnevia.upnp.service.cd.CDItem;
import com.calnevia.upnp.service.cd.CDMusicAlbum;
import com.calnevia.upnp.service.cd.CDMusicArtist;
import com.calnevia.upnp.service.cd.CDObject;
import com.calnevia.upnp.service.cd.CDPlaylistContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaServerContainer {
	
	public static int INITIAL_MAX_CHILDREN = 200;
	
	private static final Logger logger = LoggerFactory.getLogger(MediaServerContainer.class);
	
	List<CDObject> children = null; //All/mixed children
	/**
	 * Starts at -1, so before setChildren hasLoadedAllChildren reports true (0 >= -1).
	 */
	int totalNumberOfChildren = -1;
	/**
	 * Server-side index where the next browse starts; only loadNextPage advances it after
	 * setChildren, under the instance lock.
	 */
	int fetchIndex = 0;
	
	List<CDMusicAlbum> childrenMusicAlbums = null; //Music albums
	List<CDAudioItem> childrenAudioItems = null; //Audio items
	List<CDContainer> childrenPlainContainers = null; //Plain containers like genres
	List<CDMusicArtist> childrenMusicArtists = null; //Artists
	List<CDPlaylistContainer> childrenPlaylistContainers = null; //Playlists
	
	/**
	 * Set once any non-audio item is seen; neither setChildren nor anything else resets it.
	 */
	boolean doesContainNotSupportedFilteredItems = false;
	
	final MediaServer mediaServer;
	
	final String id;
	final CDContainer cdContainer;
	
	private List<String> coverUrlsList;

	public MediaServerContainer(MediaServer mediaServer, CDContainer cdContainer) {
		this.mediaServer = mediaServer;
		this.id = cdContainer.getId();
		this.cdContainer = cdContainer;
	}

	public String getMediaServerUdn() {
		return mediaServer.getUdn();
	}
	
	public String getId() {
		return id;
	}

	public boolean isRoot(){
		// "0" is the root object ID defined by the UPnP ContentDirectory service.
		return id.equals("0");
	}
	
	public String getParentId() {
		return cdContainer.getParentID();
	}
	
	/**
	 * True for the root itself and whenever the parent ID is missing, empty or the root ID.
	 */
	public boolean isParentRoot() {
		String parentId = cdContainer.getParentID();
		return isRoot() 
				|| parentId == null
				|| parentId.isEmpty()
				|| parentId.equals("0");
	}
	
	public CDContainer getCdContainer() {
		return cdContainer;
	}

	public String getTitle() {
		return cdContainer.getTitle();
	}	
	
	public List<CDObject> getChildren() {
		return children;
	}

	public List<String> getCoverUrlsList() {
		return coverUrlsList;
	}
	
	public void setCoverUrlsList(List<String> coverUrlsList) {
		this.coverUrlsList = coverUrlsList;
	}

	synchronized void setChildren(List<CDObject> children, int fetchIndex,
			int totalNumberOfChildren) {
		this.children = children;
		this.totalNumberOfChildren = totalNumberOfChildren;
		this.fetchIndex = fetchIndex;
		
		prepareChildrenSubsets();
	}
	
	public boolean hasLoadedInitialChildren() {
		return children != null;
	}
	
	public boolean hasLoadedAllChildren() {
		return fetchIndex >= totalNumberOfChildren;
	}
	
	public int countChildren() {
		// Before loading, this falls back to the server-reported child count, or 0 if that is
		// unknown; after loading it counts only the children fetched so far, not the total.
		return children != null ? children.size() : (cdContainer.getChildCount() != null ? cdContainer.getChildCount().intValue() : 0);
	}
	
	public List<CDMusicAlbum> getChildrenMusicAlbums() {
		return childrenMusicAlbums;
	}

	public List<CDAudioItem> getChildrenAudioItems() {
		return childrenAudioItems;
	}
	
	/**
	 * Any container that is not an album, artist or playlist counts as plain, so every container
	 * lands in exactly one typed list; items and null give false.
	 */
	public static boolean isPlainContainer(CDObject cdObject) {
		boolean isPlain = false;
		
		if (cdObject instanceof CDContainer) {
			CDContainer cdContainer = (CDContainer) cdObject;
			
			if (!(cdContainer instanceof CDMusicAlbum) // is not a music album
					&& !(cdContainer instanceof CDMusicArtist) // is not a music artist
					&& !(cdContainer instanceof CDPlaylistContainer)) { // is not a playlist
			
				isPlain = true;
			}
		}
		
		return isPlain;
	}
	
	public List<CDContainer> getChildrenPlainContainers() {
		// Unlike the other typed getters, this returns an empty list rather than null before
		// children are loaded.
		return children == null ? Collections.<CDContainer>emptyList() : childrenPlainContainers;
	}
	
	public List<CDMusicArtist> getChildrenMusicArtists() {
		return childrenMusicArtists;
	}
	
	public List<CDPlaylistContainer> getChildrenPlaylistContainers() {
		return childrenPlaylistContainers;
	}
	
	/**
	 * Needs prepareChildrenSubsets to have run, since each typed list is null until then.
	 */
	public boolean hasAnySupportedContainers() {
		return !childrenMusicAlbums.isEmpty()
				|| !childrenAudioItems.isEmpty()
				|| !childrenPlainContainers.isEmpty()
				|| !childrenMusicArtists.isEmpty()
				|| !childrenPlaylistContainers.isEmpty();
	}
	
	/**
	 * Each hasOnly... check is true when exactly its own list is non-empty and the other four are
	 * empty.
	 */
	public boolean hasOnlyArtistsChildren() {
		return childrenMusicAlbums.isEmpty()
				&& childrenAudioItems.isEmpty()
				&& childrenPlainContainers.isEmpty()
				&& !childrenMusicArtists.isEmpty()
				&& childrenPlaylistContainers.isEmpty();
	}

	public boolean hasOnlyAlbumsChildren() {
		return !childrenMusicAlbums.isEmpty()
				&& childrenAudioItems.isEmpty()
				&& childrenPlainContainers.isEmpty()
				&& childrenMusicArtists.isEmpty()
				&& childrenPlaylistContainers.isEmpty();
	}
	
	public boolean hasOnlyTracksChildren() {
		return childrenMusicAlbums.isEmpty()
				&& !childrenAudioItems.isEmpty()
				&& childrenPlainContainers.isEmpty()
				&& childrenMusicArtists.isEmpty()
				&& childrenPlaylistContainers.isEmpty();
	}

	public boolean hasOnlyPlaylistsChildren() {
		return childrenMusicAlbums.isEmpty()
				&& childrenAudioItems.isEmpty()
				&& childrenPlainContainers.isEmpty()
				&& childrenMusicArtists.isEmpty()
				&& !childrenPlaylistContainers.isEmpty();
	}
	
	public boolean hasOnlyPlainContainersChildren() {
		return childrenMusicAlbums.isEmpty()
				&& childrenAudioItems.isEmpty()
				&& !childrenPlainContainers.isEmpty()
				&& childrenMusicArtists.isEmpty()
				&& childrenPlaylistContainers.isEmpty();
	}
	
	/**
	 * False both for a container with no supported children and for a mixed one; non-audio items
	 * sit in no list, so audio items next to them still count as only tracks.
	 */
	public boolean hasHomogenicChildren() {
		return hasOnlyAlbumsChildren()
				|| hasOnlyTracksChildren()
				|| hasOnlyPlainContainersChildren()
				|| hasOnlyArtistsChildren()
				|| hasOnlyPlaylistsChildren();
	}

	public boolean doesContainNotSupportedFilteredItems() {
		return doesContainNotSupportedFilteredItems;
	}
	
	/**
	 * Fresh lists are built on every call so a repeated setChildren starts from zero instead of
	 * adding the same children twice.
	 */
	private void prepareChildrenSubsets() {
		if (children != null) { //If there is any child to categorize
			childrenMusicAlbums = new ArrayList<CDMusicAlbum>(5);
			childrenAudioItems = new ArrayList<CDAudioItem>(10);
			childrenPlainContainers = new ArrayList<CDContainer>(10);
			childrenMusicArtists = new ArrayList<CDMusicArtist>(5);
			childrenPlaylistContainers = new ArrayList<CDPlaylistContainer>(5);
			
			for (CDObject child : children) {
				classifyChild(child);
			}
		}
	}

	private void classifyChild(CDObject child) {
		// Items other than audio items go into no list; they only raise the unsupported flag.
		if (child instanceof CDItem) { //Item?
			
			if (child instanceof CDAudioItem) { //Audio Item?
				childrenAudioItems.add((CDAudioItem) child);
				
			} else { //Not Audio Item
				doesContainNotSupportedFilteredItems = true;
			}
			
		} else if (child instanceof CDContainer) { //Container?
			if (child instanceof CDMusicAlbum) { //Album?
				childrenMusicAlbums.add((CDMusicAlbum) child);
				
			} else if (isPlainContainer(child)) { //Generic Container?
				childrenPlainContainers.add((CDContainer) child);
				
			} else if (child instanceof CDMusicArtist) { //Artist?
				childrenMusicArtists.add((CDMusicArtist) child);
				
			} else if (child instanceof CDPlaylistContainer) { //Playlist?
				childrenPlaylistContainers.add((CDPlaylistContainer) child);
			}
		}
	}

	/**
	 * pageIndex is zero-based; pages index into all children in server order.
	 */
	public List<CDObject> getChildrenPage(int pageIndex, int pageSize) {
		return getChildrenPage(children, pageIndex, pageSize);
	}
	
	public List<CDMusicAlbum> getChildrenMusicAlbumsPage(int pageIndex, int pageSize) {
		return getChildrenPage(childrenMusicAlbums, pageIndex, pageSize);
	}

	public List<CDAudioItem> getChildrenAudioItemsPage(int pageIndex, int pageSize) {
		return getChildrenPage(childrenAudioItems, pageIndex, pageSize);
	}
	
	public List<CDContainer> getChildrenPlainContainersPage(int pageIndex, int pageSize) {
		return getChildrenPage(childrenPlainContainers, pageIndex, pageSize);
	}
	
	public List<CDMusicArtist> getChildrenMusicArtistsPage(int pageIndex, int pageSize) {
		return getChildrenPage(childrenMusicArtists, pageIndex, pageSize);
	}

	/**
	 * Works for any of the typed lists, because each fetched batch is merged into children and
	 * classified into all of them.
	 */
	public <T> List<T> getChildrenPage(List<T> childrenCollection, int pageIndex, int pageSize) {
		logger.debug("getChildrenPage() pageIndex: {} pageSize:{}", pageIndex, pageSize);
		
		// Example: pageIndex 2 and pageSize 50 give the range 100 to 150.
		int initialIndex = pageIndex * pageSize;
		int endIndex = initialIndex + pageSize;
		
		// A typed list can need several browses, since a batch may hold few children of that type;
		// the loop ends when the range is covered, all children are fetched or a fetch fails.
		while (endIndex > childrenCollection.size() //The collection doesn't have enough items for this request?
				&& !hasLoadedAllChildren()) { //We haven't yet loaded all data?
			logger.debug("getChildrenPage() No enough children. endIndex: {}  children of type now: {}  hasLoadedAllChildren:{}", endIndex, childrenCollection.size(), hasLoadedAllChildren());
			boolean success = loadNextPage();
			if (!success) {
				logger.debug("getChildrenPage() loadNextPage failed");
				break;
			}
		}
		
		// Clamping keeps subList in bounds: with 120 entries the range 100..150 becomes 100..120,
		// and with 80 entries both ends become 80, giving an empty page.
		if (initialIndex > childrenCollection.size()) {
			initialIndex = childrenCollection.size();
		}

		if (endIndex > childrenCollection.size()) {
			endIndex = childrenCollection.size();
		}
		
		logger.debug("getChildrenPage() getting sublist: initialIndex: {} endIndex: {}  childrenCollectionSize: {}", initialIndex, endIndex, childrenCollection.size());
		// Copying under the lock keeps loadNextPage from appending to the list mid-copy, and the
		// caller gets a list that later merges do not change.
		synchronized (this) {
			return new ArrayList<T>(childrenCollection.subList(initialIndex, endIndex));
		}
	}

	/**
	 * Requires children to be set first, since new batches are appended to it.
	 */
	private boolean loadNextPage() {
		boolean loaded = false;
		
		// Remembered so a batch merged by another thread during this unlocked browse can be
		// detected afterwards.
		final int initialIndex = fetchIndex;
		Ref<Integer> indexAfterFetchRef = new Ref<Integer>();

		// The browse fills indexAfterFetchRef with the server index that follows the returned
		// batch.
		List<CDObject> newChildren = mediaServer.browseCDObjectChildren(getId(), initialIndex, indexAfterFetchRef, 4);
		logger.debug("loadNextPage() newChildren size: {}  indexAfterFetchRef: {} ", newChildren != null ? "" + newChildren.size() : "null", indexAfterFetchRef.getValue());
		
		// A missing next index or a null or empty batch counts as failure, which stops the loop in
		// getChildrenPage.
		if (indexAfterFetchRef.getValue() != null && newChildren != null && !newChildren.isEmpty()) {

			synchronized (MediaServerContainer.this) {
				
				// fetchIndex past the starting point means another thread already merged this
				// range; the batch is dropped, but true is still returned so the caller re-checks
				// the list sizes.
				if (fetchIndex > initialIndex) { // Other thread won the race
					loaded = true;
					
				} else {
					//Add new children
					children.addAll(newChildren);
						
					// Advanced in the same locked block as the append so children and fetchIndex
					// always agree.
					fetchIndex = indexAfterFetchRef.getValue();
					loaded = true;
					
					//Classify children
					for (CDObject newChild : newChildren) {
						classifyChild(newChild);
							
						//Cache new containers
						if (newChild instanceof CDContainer) {
							// Each new child container is handed to the media server through
							// cacheNewContainer.
							mediaServer.cacheNewContainer((CDContainer) newChild);
						}
					}
				}
			}
		}
		
		return loaded;
	}
	
}
