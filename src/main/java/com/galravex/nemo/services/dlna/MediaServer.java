/*
 * Wraps one UPnP media server: it browses container metadata and children through the
 * ContentDirectory service and caches containers by id. getContainer first looks up or browses a
 * container's metadata, then loads its first batch of children once, caching any child containers
 * it finds; browseCDObjectChildren fetches later pages. Update-id callbacks from the subscription
 * clear the whole cache or drop single entries. A separate lost and rediscovered state lets
 * shouldBePurged report a device that has failed to come back. The cache map is guarded by locking
 * on itself, and each container is guarded by locking on the container.
 */
package com.galravex.nemo.services.dlna;

import com.melsavia.util.Ref;
import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPException;
import com.calnevia.upnp.service.ContentDirectory1;
import com.calnevia.upnp.service.cd.CDContainer;
import com.calnevia.upnp.service.cd.CDObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaServer implements UpdateIdChangeListener {
	
	private static final Logger logger = LoggerFactory.getLogger(MediaServer.class);
	
	/**
	 * Page size used only by browseCDObject; browseCDObjectChildren takes its page size from the
	 * caller.
	 */
	private static int MAX_CHILDREN_PER_REQUEST = 100;
	
	private final String udn;
	private final UPnPDevice uPnPDevice;
	private final ContentDirectory1 upnpContentDirectory1;
	
	/**
	 * Loss state: setTemporaryLost sets the flag and loss time, setStartedDiscoveryAgain stamps
	 * the first rediscovery attempt, and setRediscoveredAfterLost zeroes all three.
	 */
	private boolean isTemporaryLost = false;
	private long tempLostTime = 0;
	private long startDiscoveryAgainTime = 0;
	
	
	/**
	 * Highest system update id seen; only a larger id, or zero, clears the cache.
	 */
	private long lastUpdateId = 0;
	
	/**
	 * Holds containers fetched by metadata and child containers found while loading children,
	 * keyed by container id.
	 */
	private HashMap<String, MediaServerContainer> containersCache = new HashMap<String, MediaServerContainer>();

	/**
	 * Subscribes this instance for update-id events during construction; a failure to get the
	 * service or to subscribe becomes an IllegalArgumentException carrying the UDN, the name and
	 * the cause's message.
	 */
	public MediaServer(UPnPDevice uPnPDevice) throws IllegalArgumentException {
		this.uPnPDevice = uPnPDevice;
		this.udn = uPnPDevice.getUDN();	
		try {
			upnpContentDirectory1 = new ContentDirectory1(uPnPDevice);
			
			MediaServerSubscriptionHelper mediaServerSubscriptionHelper = new MediaServerSubscriptionHelper(upnpContentDirectory1);
			mediaServerSubscriptionHelper.subscribeForSystemOrContainerUpdateIdChanges(this);
		} catch (Exception e) {
			throw new IllegalArgumentException(String.format("Cannot obtain ContentDirectory1 service of uPnPDevice (UDN:%s Name:%s). Exception: %s", uPnPDevice.getUDN(), uPnPDevice.getFriendlyName(), e.getMessage()));
		}
	}

	public String getUdn() {
		return udn;
	}

	public String getName() {
		return uPnPDevice.getFriendlyName();
	}
	
	public UPnPDevice getUPnPDevice() {
		return uPnPDevice;
	}
	
	public boolean isTemporaryLost() {
		return isTemporaryLost;
	}
	
	public long getTempLostTime() {
		return tempLostTime;
	}
	

	/**
	 * "0" is the root container id defined by the UPnP ContentDirectory standard.
	 */
	public MediaServerContainer getRootContainer() {
		return getContainer("0");
	}

	/**
	 * Gives null when the metadata cannot be fetched or the children cannot be loaded; a container
	 * whose children were loaded earlier comes back without a network call.
	 */
	public MediaServerContainer getContainer(String containerId) {
		logger.debug("Device: {}: getContainer id={}", getName(), containerId);

		MediaServerContainer container = getContainerMeta(containerId);
		if (container != null) {
			boolean childrenDownloaded = fetchContainerChildren(container);
			return childrenDownloaded ? container : null;
		} else {
			return null;
		}
	}
	
	public String getParentContainerId(String containerId) {
		logger.debug("Device: {}: getContainer id={}", getName(), containerId);

		MediaServerContainer container = getContainerMeta(containerId);
		if (container != null) {
			return container.getParentId();
		} else {
			return null;
		}
	}
	
	/**
	 * A null or empty id gives null without browsing. The lookup and the fetch are not one atomic
	 * step, so two threads may both browse, but fetchContainerMeta keeps whichever instance was
	 * cached first.
	 */
	public MediaServerContainer getContainerMeta(String containerId) {
		if (containerId == null || containerId.isEmpty()) 
			return null;
		
		MediaServerContainer container;
		
		synchronized (containersCache) {
			container = containersCache.get(containerId);
		}
		
		if (container == null) {
			logger.debug("Device: {}: container id={} is not in cache -> fetching meta", getName(), containerId);

			container = fetchContainerMeta(containerId);
		}

		return container;
	}
	
	
	/**
	 * Resets startDiscoveryAgainTime so the purge timer starts only at the next rediscovery
	 * attempt.
	 */
	public void setTemporaryLost() {
		isTemporaryLost = true;
		tempLostTime = System.currentTimeMillis();
		startDiscoveryAgainTime = 0;

	}

	/**
	 * Only the first call after a loss sets the time, so the purge window counts from the first
	 * attempt.
	 */
	public void setStartedDiscoveryAgain() {
		if (isTemporaryLost) {
			if (startDiscoveryAgainTime <= 0) {
				startDiscoveryAgainTime = System.currentTimeMillis();
			}
		}
	}
	
	public void setRediscoveredAfterLost() {
		isTemporaryLost = false;
		tempLostTime = 0;
		startDiscoveryAgainTime = 0;
	}

	/**
	 * Example: lost, with rediscovery started at time t; at t+31 s the interval 31000 exceeds
	 * 30000 and the result is true. While the device is not lost, or before any rediscovery
	 * attempt, the result is false.
	 */
	public boolean shouldBePurged() {
		final int DISCOVERY_TIMEOUT = 30;
		
		long now = System.currentTimeMillis();
		
		if (isTemporaryLost() && startDiscoveryAgainTime > 0) {
		   long intervalFromRediscovery = now - startDiscoveryAgainTime;
				   
		   if (intervalFromRediscovery > DISCOVERY_TIMEOUT  * 1000) {
			   logger.debug("Media server {} should be purged: It is lost at {}. Rediscovery start: {}  Seconds from rediscovery: {}",
					   getName(), new Date(tempLostTime), new Date(startDiscoveryAgainTime), intervalFromRediscovery / 1000);
				return true;
		   }
 		}
		return false;
	}
	
	/**
	 * Gives null on a browse exception, an empty result, a non-container, or an id mismatch.
	 */
	private MediaServerContainer fetchContainerMeta(String containerId) {
		final boolean meta = true;
		
		MediaServerContainer container = null;
		List<CDObject> cdObjectMeta;
		try {
			cdObjectMeta = browseCDObject(containerId, meta, null, null);
		} catch (Exception e) {
			logger.error(String.format("Device: %s: Exception while fetching container meta. id: %s", getName(), containerId), e);
			return container;
		}

		if (cdObjectMeta != null && !cdObjectMeta.isEmpty()) {
			CDObject cdObject = cdObjectMeta.get(0);
			// Accepts only a parsed CDContainer.
			if (!(cdObject instanceof CDContainer)) {
				logger.error("Device: {}:  Browse meta data. Returned object is not container. Id: {}  Class: {}   upnpClass: {}",
						getName(), containerId, cdObject.getClass().getSimpleName(), cdObject.getUpnpClass());
			} else if (!cdObject.getId().equals(containerId)) {
				logger.error("Device: {}:  Browse meta data. Returned object has different id than requested. Requested Id: {}  Id of returned object: {}",
						getName(), containerId, cdObject.getId());
			} else {
				CDContainer cdContainer = (CDContainer) cdObject;

				// Checking again under the lock reuses a container another thread cached in the
				// meantime, so children it already loaded are kept.
				synchronized (containersCache) {
					if (!containersCache.containsKey(containerId)) {
						container = new MediaServerContainer(this, cdContainer);
						containersCache.put(containerId, container);
					} else {
						container = containersCache.get(containerId);
					}
				}
			}
		} else {
			logger.error("Device: {}:  Browse meta data of cd object: {} returned nothing", getName(), containerId);
		}

		return container;
	}
	
	private boolean fetchContainerChildren(MediaServerContainer container) {
		// Checks under the container's lock and skips the browse if children are already loaded;
		// the lock is not held during the network call.
		synchronized (container) {
			if (container.hasLoadedInitialChildren())  {
				logger.debug("Device: {}: container id={} has children downloaded and can be returned", getName(), container.getId());
				return true;
			}
		}
		
		logger.debug("Device: {}: container id={} has no children. Need to be downloaded", getName(), container.getId());
		
		List<CDObject> browseChildrenResult;
		// Stays at -1 when the response reported no total.
		int totalMatches = -1;
		int indexAfterFetchRequest = 0;
		
		try {
			Ref<Integer> totalMatchesRef = new Ref<Integer>();
			Ref<Integer> indexAfterFetchRequestRef = new Ref<Integer>();
			browseChildrenResult = browseCDObject(container.getId(), false, indexAfterFetchRequestRef, totalMatchesRef);
			if (totalMatchesRef.getValue() != null) {
				totalMatches = totalMatchesRef.getValue();
			}
			if (indexAfterFetchRequestRef.getValue() != null) {
				indexAfterFetchRequest = indexAfterFetchRequestRef.getValue();
			}
		} catch (Exception e) {
			logger.error(String.format("Device: %s: Exception while fetching children of container id: %s", getName(), container.getId()), e);
			return false;
		}
		
		if (browseChildrenResult == null) {
			logger.debug("Device: {}: container id={} Children cannot be downloadde. Result null.", getName(), container.getId());
		} else {
			synchronized (container) {
				// Another thread may have stored children while this one was browsing; its result
				// is kept and this one's is dropped.
				if (container.hasLoadedInitialChildren()) {
					return true;
				}
				container.setChildren(browseChildrenResult, indexAfterFetchRequest, totalMatches);
			}
			
			// Caching child containers lets later getContainer calls on them skip the metadata
			// browse.
			for (CDObject child : browseChildrenResult) {
				if (child instanceof CDContainer) {
					cacheNewContainer((CDContainer) child);
				}
			}
			
			return true;
		}
		
		return false;
	}


	/**
	 * Pages in MAX_CHILDREN_PER_REQUEST steps until totalMatches is reached or
	 * INITIAL_MAX_CHILDREN are collected. The out index tells where to continue. Example: 100 per
	 * page, 250 total, and a large enough limit give requests at 0, 100, 200, ending at index 250.
	 * A UPnPException gives null.
	 */
	private List<CDObject> browseCDObject(String cdObjectId, boolean browseMetaOnly, Ref<Integer> outIndexAfterFetchRef, Ref<Integer> outRotalRef) {
		logger.debug("Device: {}: browseItem id: {}  meta: {}", uPnPDevice.getFriendlyName(), cdObjectId, browseMetaOnly);
		List<CDObject> resultChildren = null;
		// Offset of the next requested child; it grows by each response's NumberReturned.
		int initialIndex = 0;

		do {
			ContentDirectory1.BrowseResponse browse;
			try {
				browse = upnpContentDirectory1.browse(cdObjectId, browseMetaOnly, initialIndex, MAX_CHILDREN_PER_REQUEST);

				int totalMatches = browse.getTotalMatches();
				if (outRotalRef != null) {
					outRotalRef.setValue(totalMatches);
				}
				
				logger.debug("BrowseResponse: initialIndex: {} number returned: {}   total: {}", initialIndex, browse.getNumberReturned(), totalMatches);

				// Allocated once the first response arrives, sized for INITIAL_MAX_CHILDREN.
				if (resultChildren == null) {
					resultChildren = new ArrayList<CDObject>(MediaServerContainer.INITIAL_MAX_CHILDREN);
				}
				
				List<CDObject> cdObjects = browse.getResult();
				
				int parsedItemsNum = cdObjects != null ? cdObjects.size() : 0;
				if (parsedItemsNum != browse.getNumberReturned()) {
					logger.warn("Returned items: {} parsed: {}", browse.getNumberReturned(), parsedItemsNum);  
				}

				// An empty page while the total is still positive stops the loop; the out index
				// stays at the current offset, so nothing is counted as fetched.
				if ( (cdObjects == null || cdObjects.isEmpty()) && totalMatches > 0) {
					logger.error("Browse response is empty, although total number of items is {}. Sth is wrong.", totalMatches);
					
					if (outIndexAfterFetchRef != null) {
						outIndexAfterFetchRef.setValue(initialIndex);
					}
					break;
				}
				
				if (cdObjects != null) {
					resultChildren.addAll(cdObjects);
				}
				// Advances by the server's NumberReturned rather than the parsed count, so items
				// that failed to parse are skipped, not requested again. A total of zero ends the
				// loop after the first request.
				initialIndex += browse.getNumberReturned();

				// Stop once everything is fetched or the initial chunk limit is reached
				if (initialIndex >= totalMatches || resultChildren.size() >= MediaServerContainer.INITIAL_MAX_CHILDREN) {
					logger.debug("All children fetched. Size: {}", resultChildren.size());
					if (outIndexAfterFetchRef != null) {
						outIndexAfterFetchRef.setValue(initialIndex);
					}
					break;
				}
				
			} catch (UPnPException e) {
				logger.error("Device: " + uPnPDevice.getFriendlyName() + ": Exception on browse:", e);
				return null;
			}
		} while(true);
		
		return resultChildren;
	}
	
	/**
	 * Makes a single request with no paging loop. The out index is the start plus NumberReturned,
	 * so a start of 200 with 50 returned gives 250. Errors give an empty list rather than null, so
	 * callers see a failure the same way as no children.
	 */
	public List<CDObject> browseCDObjectChildren(String cdObjectId, int initialIndex, Ref<Integer> outIndexAfterFetchRef, int maxChildrenPerRequest) {
		logger.debug("Device: {}: browseCDObjectChildren id: {}  requestInitialIndex: {}", uPnPDevice.getFriendlyName(), cdObjectId, initialIndex);
		List<CDObject> resultList;
		final boolean browseMetaOnly = false;
		
		try {
			ContentDirectory1.BrowseResponse browse = upnpContentDirectory1.browse(cdObjectId,  browseMetaOnly, initialIndex, maxChildrenPerRequest);
			
			int totalMatches = browse.getTotalMatches();
			logger.debug("BrowseResponse: initialIndex: {} number returned: {}   total: {}", initialIndex, browse.getNumberReturned(), totalMatches);

			List<CDObject> responseList =  browse.getResult();
			resultList = responseList != null ? responseList : Collections.<CDObject>emptyList();

			logger.debug("Children fetched. Size: {}", resultList.size());
			if (outIndexAfterFetchRef != null) {
				outIndexAfterFetchRef.setValue(initialIndex + browse.getNumberReturned());
			}
		} catch (UPnPException e) {
			logger.error("Device: " + uPnPDevice.getFriendlyName() + ": Exception on browse:", e);
			return Collections.emptyList();
		}
		return resultList;
	}
	
	/**
	 * Caches only objects whose upnpClass starts with "object.container", and keeps any existing
	 * entry, so a cached container that already has its children is not replaced.
	 */
	public void cacheNewContainer(CDContainer newContainer) {
		if (newContainer != null && newContainer.getUpnpClass().startsWith("object.container")) {
			synchronized (containersCache) {
				if (!containersCache.containsKey(newContainer.getId())) {
					containersCache.put(newContainer.getId(), new MediaServerContainer(this, newContainer));
				}
			}
		}
	}

	@Override
	public void onSystemUpdateIdChanged(long newSystemUpdateId) {
		synchronized (containersCache) {
			if (newSystemUpdateId > lastUpdateId || newSystemUpdateId == 0) {
				containersCache.clear();
				lastUpdateId = newSystemUpdateId;
			}
		}
	}

	@Override
	public void onContainerUpdateIdsChanged(String updatedContainersIds) {
		logger.debug("onContainerUpdateIdsChanged {}", updatedContainersIds);
		clearCacheForContainers(updatedContainersIds);
	}
	
	/**
	 * Example: "12,4,15,7" removes containers 12 and 15 and skips the update ids 4 and 7. Only the
	 * cache entry goes away; code still holding the old MediaServerContainer keeps that object.
	 */
	private void clearCacheForContainers(String updatedContainersIds) {
		if (updatedContainersIds != null) {
			// The list alternates container ids and their update ids
			String[] updateIdsArray = updatedContainersIds.split(",");
			for (int index = 0; index < updateIdsArray.length; index += 2) {
				String containerId = updateIdsArray[index];
				synchronized (containersCache) {
					containersCache.remove(containerId);
				}
			}
		}
	}
}
