package com.calnevia.upnp.service;

import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPException;
import com.calnevia.upnp.service.cd.CDObject;
import com.calnevia.upnp.xml.cd.CDBrowseResultUtil;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper class for UPnP ContentDirectory:1 
 */
public class ContentDirectory1 extends AbstractService {

	// Action and argument names for the invoker 
	static final String BROWSE = "Browse";

	private static final String OBJECT_ID = "ObjectID";
	private static final String BROWSE_FLAG = "BrowseFlag";
	private static final String BROWSE_METADATA = "BrowseMetadata";
	private static final String BROWSE_DIRECT_CHILDREN = "BrowseDirectChildren";
	private static final String FILTER = "Filter";
	private static final String FILTER_ALL = "*";
	private static final String STARTING_INDEX = "StartingIndex";
	private static final String REQUESTED_COUNT = "RequestedCount";
	private static final String SORT_CRITERIA = "SortCriteria";
	private static final String RESULT = "Result";
	private static final String NUMBER_RETURNED = "NumberReturned";
	private static final String TOTAL_MATCHES = "TotalMatches";
	private static final String UPDATE_ID = "UpdateID";

	// Default values
	public static final int REQUESTED_COUNT_ALL = 0;
	public static final String ROOT_OBJECT_ID = "0";
	private static final String SORT_CRITERIA_NONE = "";

	public static String SERVICE_TYPE = "urn:schemas-upnp-org:service:ContentDirectory:1";

	static Map<String, Class<?>> argMap;

	private static final Logger logger = LoggerFactory.getLogger(ContentDirectory1.class);

	static {
		argMap = new HashMap<String, Class<?>>();
		argMap.put(OBJECT_ID, String.class);
		argMap.put(BROWSE_FLAG, String.class);
		argMap.put(FILTER, String.class);
		argMap.put(STARTING_INDEX, Integer.class);
		argMap.put(REQUESTED_COUNT, String.class);
		argMap.put(NUMBER_RETURNED, Integer.class);
		argMap.put(TOTAL_MATCHES, Integer.class);

		// The Result is parsed separately by our own deserializer in browse(), so its
		// argument class hardly matters here.
		argMap.put(RESULT, String.class);
		
		// TODO: UpdateID field can be present for _all_ service operations (only optionally at Device Arch level 1)
		// Probably we need to handle this more coherently on the invoker interface level. It is left out of argMap for now. 
	}


	public ContentDirectory1(UPnPDevice device) throws MalformedURLException, ServiceNotPresentException {
		// Unlike the other wrappers, this needs the exact ContentDirectory:1 type. A device
		// listing only another version makes this throw ServiceNotPresentException.
		super(device, getDeviceService(device, SERVICE_TYPE));
	}


	/**
	 * Perform browse network invokation to this directory service.  
	 * 
	 * @param objectId            Object id to browse
	 * @param getMetadataOnly     If you just want to retrieve metadata for the passed objectId 
	 * @param startingIndex       0-based starting index of the result
	 * @param requestedCount      Maximum number of the requested results
	 * @return                    A wrapper for the result result pieces and counts.  
	 *                            Note total number of results depends on the browse mode and context.
	 *                            (For example: getMetadataOnly passed for a container would typically result in
	 *                            total items of 1)
	 * @throws UPnPException      If there was a problem with network connection or invokation 
	 */
	public BrowseResponse browse(String objectId, boolean getMetadataOnly, int startingIndex, int requestedCount)
			throws UPnPException {

		// Create arguments
		LinkedHashMap<String, Object> inArgs = new LinkedHashMap<String, Object>();
		inArgs.put(OBJECT_ID, objectId);
		inArgs.put(BROWSE_FLAG, getMetadataOnly ? 
						BROWSE_METADATA : 
						BROWSE_DIRECT_CHILDREN);
		inArgs.put(FILTER, FILTER_ALL);
		// Numeric arguments are sent as their decimal strings, for example 25 becomes "25".
		inArgs.put(STARTING_INDEX, "" + startingIndex);
		inArgs.put(REQUESTED_COUNT, "" + requestedCount);
		// An empty sort criteria string asks for no particular sort order.
		inArgs.put(SORT_CRITERIA, SORT_CRITERIA_NONE);

		// Invoke service method
		HashMap<String, Object> outArgs = invoker.invoke(SERVICE_TYPE, BROWSE, inArgs, argMap);

		// A null or empty output map is reported as error code 0.
		if (outArgs == null || outArgs.isEmpty()) {
			throw new UPnPException(0, "No out arguments of browse invokation");
		}
		
		BrowseResponseImpl browseResponse = new BrowseResponseImpl();
		
		// Counts absent from the response keep their defaults: 0 returned, 0 total matches, and an
		// update ID of -1.
		Integer numberReturned = (Integer) outArgs.get(NUMBER_RETURNED);
		if (numberReturned != null) {
			browseResponse.setNumberReturned(numberReturned);
		}
		Integer totalMatches = (Integer) outArgs.get(TOTAL_MATCHES);
		if (totalMatches != null) {
			browseResponse.setTotalMatches(totalMatches);
		}
		Integer updateId = (Integer) outArgs.get(UPDATE_ID);
		if (updateId != null) {
			browseResponse.setUpdateId(updateId);
		}
		
		// Result receives special treatment - we have our own parsing and deserialization scheme for it 
		String resultString = (String) outArgs.get(RESULT);

		// Extract from result all CDObject instances //
		List<CDObject> resultObjects = CDBrowseResultUtil.getCDObjectsFromResult(resultString);
		browseResponse.setResult(resultObjects);

		return browseResponse;
	}

	
	/**
	 * A wrapper class for browse result pieces and their counts.
	 */
	public static interface BrowseResponse {
		List<CDObject> getResult();
		int getNumberReturned();
		int getTotalMatches();
		long getUpdateId();
	}

	/**
	 * Fields are set only through private setters, so instances are filled in by browse() alone.
	 */
	private static class BrowseResponseImpl implements BrowseResponse {
		List<CDObject> result; 
		int numberReturned;
		int totalMatches;
		long updateId;

		BrowseResponseImpl() {
			numberReturned = 0;
			totalMatches = 0;
			updateId = -1; // 0 is a bit misleading, so -1
		}
		
		private void setResult(List<CDObject> result) {
			this.result = result;
		}
		private void setNumberReturned(int numberReturned) {
			this.numberReturned = numberReturned;
		}
		private void setTotalMatches(int totalMatches) {
			this.totalMatches = totalMatches;
		}
		private void setUpdateId(long updateId) {
			this.updateId = updateId;
		}
		
		public List<CDObject> getResult() { return this.result; }
		public int getNumberReturned() { return this.numberReturned; }
		public int getTotalMatches() { return this.totalMatches; }
		public long getUpdateId() { return this.updateId; }
	}
}
