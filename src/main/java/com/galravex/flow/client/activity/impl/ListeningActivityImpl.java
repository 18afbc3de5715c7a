/*
 * Java view of a native listening-activity object identified by the cObject handle, serving reads
 * from a lazily filled cache. Each of the thirteen properties has three private members: an
 * isXFetched flag, a hasX flag and a value field. getX and hasX test the same fetched flag, call
 * the native loadX while it is false, then return the cached member, so whichever of the two runs
 * first pays for the native call. Setters, clone, updateProperties and releaseCObject are native,
 * and finalize calls releaseCObject when the object is collected.
 */
package com.galravex.flow.client.activity.impl;

import com.galravex.flow.client.activity.ListeningActivity;
import com.galravex.flow.client.activity.ListeningActivityStatus;
import com.galravex.flow.client.activity.TrackActivitySource;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;

import java.util.Date;

/**
 * A listening activity, which either represents an on-going/currently active of
 * past activity, depending on the context in which it is used
 * 
 */
public class ListeningActivityImpl implements ListeningActivity {
    /**
     * Fetched flags, one per property, all starting false. While one is false, the matching getter
     * and has-check call the native load method. No Java statement in this class assigns any of
     * them.
     */
    private boolean isActivitySourceFetched;
    private boolean isContentItemIDFetched;
    private boolean isDeviceIDFetched;
    private boolean isEndDateFetched;
    private boolean isIPAddressFetched;
    private boolean isListeningActivityIDFetched;
    private boolean isMerchantAlbumIDFetched;
    private boolean isMerchantIDFetched;
    private boolean isMerchantTrackIDFetched;
    private boolean isStartDateFetched;
    private boolean isStationIDFetched;
    private boolean isStatusFetched;
    private boolean isUserIDFetched;
    /**
     * Presence flags returned by the has-methods. Like the fetched flags, they start false and no
     * Java statement in this class writes them.
     */
    private boolean hasActivitySource;
    private boolean hasContentItemID;
    private boolean hasDeviceID;
    private boolean hasEndDate;
    private boolean hasIPAddress;
    private boolean hasListeningActivityID;
    private boolean hasMerchantAlbumID;
    private boolean hasMerchantID;
    private boolean hasMerchantTrackID;
    private boolean hasStartDate;
    private boolean hasStationID;
    private boolean hasStatus;
    private boolean hasUserID;
    /**
     * Cached property values returned by the getters; each starts as null, and no Java statement
     * in this class assigns them.
     */
    private TrackActivitySource activitySource; // Source of the activity
    private String contentItemID; // Content item ID per the asset currently
                                  // being listened to
    private String deviceID; // Device ID relating to the activity
    private Date endDate; // Activity end date
    private String ipAddress; // IP address from which the activity was
                              // originated
    private String listeningActivityID; // Activity ID
    private String merchantAlbumID; // Merchant album ID, if the activity
                                    // relates to a u-track
    private String merchantID; // A merchant ID per the activity
    private String merchantTrackID; // Merchant track ID, if the activity
                                    // relates to a u-track
    private Date startDate; // Activity start date
    private String stationID; // Radio station ID, if the activity relates to a
                              // radio station
    private ListeningActivityStatus status; // A status per the activity.
    private String userID; // Activity original user ID
    /**
     * Native handle and client, protected so subclasses can reach them; in the Java code here only
     * the constructor touches them.
     */
    protected long cObject;
    /**
     * Declared as the Client interface even though the constructor takes a ClientImpl, so code
     * holding the field sees only the interface type.
     */
    protected Client client;

    public ListeningActivityImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        // Runs after both fields are assigned, so the handle and the client are already set when
        // the native refresh executes. Because the method is overridable, a subclass override is
        // what runs here.
        this.updateProperties();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#clone()
     */
    @Override
    public native ListeningActivityImpl clone();

    /**
     * Ties the native object's lifetime to garbage collection: finalizing the wrapper calls
     * releaseCObject without first testing cObject in Java.
     */
    protected void finalize() {
        this.releaseCObject();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#getActivitySource()
     */
    @Override
    public TrackActivitySource getActivitySource() {
        // The first call, with isActivitySourceFetched false, goes to the native
        // loadActivitySource; a later call, or one after hasActivitySource, returns the cached
        // enum directly.
        if (!isActivitySourceFetched)
            loadActivitySource();
        return activitySource;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#getContentItemID()
     */
    @Override
    public String getContentItemID() {
        // Shares isContentItemIDFetched with hasContentItemID, so whichever of the two runs first
        // triggers the single native load.
        if (!isContentItemIDFetched)
            loadContentItemID();
        return contentItemID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#getDeviceID()
     */
    @Override
    public String getDeviceID() {
        // Trace: on a new object getDeviceID() finds the flag false, calls loadDeviceID(), then
        // returns deviceID; a second call finds the flag set by the load and returns deviceID with
        // no native call.
        if (!isDeviceIDFetched)
            loadDeviceID();
        return deviceID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#getEndDate()
     */
    @Override
    public Date getEndDate() {
        // Returns the cached Date reference itself, not a copy, so a caller that changes it also
        // changes what later getEndDate calls return.
        if (!isEndDateFetched)
            loadEndDate();
        return endDate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#getIPAddress()
     */
    @Override
    public String getIPAddress() {
        // Loads through loadIPAddress, the same native call hasIPAddress uses, before returning
        // the cached string.
        if (!isIPAddressFetched)
            loadIPAddress();
        return ipAddress;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#getListeningActivityID
     * ()
     */
    @Override
    public String getListeningActivityID() {
        // The native loadListeningActivityID runs only while isListeningActivityIDFetched is
        // false.
        if (!isListeningActivityIDFetched)
            loadListeningActivityID();
        return listeningActivityID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#getMerchantAlbumID()
     */
    @Override
    public String getMerchantAlbumID() {
        // After an earlier hasMerchantAlbumID call this returns the cached field without a second
        // native load.
        if (!isMerchantAlbumIDFetched)
            loadMerchantAlbumID();
        return merchantAlbumID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#getMerchantID()
     */
    @Override
    public String getMerchantID() {
        // Returns merchantID as cached; its value comes from loadMerchantID, since no Java code
        // here writes the field.
        if (!isMerchantIDFetched)
            loadMerchantID();
        return merchantID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#getMerchantTrackID()
     */
    @Override
    public String getMerchantTrackID() {
        // The first access loads the merchant track ID through loadMerchantTrackID.
        if (!isMerchantTrackIDFetched)
            loadMerchantTrackID();
        return merchantTrackID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#getStartDate()
     */
    @Override
    public Date getStartDate() {
        // Like getEndDate, this hands out the cached Date object rather than a copy.
        if (!isStartDateFetched)
            loadStartDate();
        return startDate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#getStationID()
     */
    @Override
    public String getStationID() {
        // The first access runs loadStationID; after that stationID is returned directly.
        if (!isStationIDFetched)
            loadStationID();
        return stationID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#getStatus()
     */
    @Override
    public ListeningActivityStatus getStatus() {
        // Returns the cached ListeningActivityStatus, loading it through loadStatus on first
        // access.
        if (!isStatusFetched)
            loadStatus();
        return status;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#getUserID()
     */
    @Override
    public String getUserID() {
        // The has-check for the user ID shares this flag and this load.
        if (!isUserIDFetched)
            loadUserID();
        return userID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#hasActivitySource()
     */
    @Override
    public boolean hasActivitySource() {
        // Reads the presence flag instead of testing activitySource for null, so the answer is
        // whatever the load stored in hasActivitySource.
        if (!isActivitySourceFetched)
            loadActivitySource();
        return hasActivitySource;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#hasContentItemID()
     */
    @Override
    public boolean hasContentItemID() {
        // Calling this first still runs loadContentItemID, so a later getContentItemID makes no
        // native call.
        if (!isContentItemIDFetched)
            loadContentItemID();
        return hasContentItemID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#hasDeviceID()
     */
    @Override
    public boolean hasDeviceID() {
        // Lets a caller check for a device ID before calling getDeviceID; both methods use the
        // same fetched flag.
        if (!isDeviceIDFetched)
            loadDeviceID();
        return hasDeviceID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#hasEndDate()
     */
    @Override
    public boolean hasEndDate() {
        // Loads the end date if its fetched flag is still false, then returns the cached presence
        // flag.
        if (!isEndDateFetched)
            loadEndDate();
        return hasEndDate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#hasIPAddress()
     */
    @Override
    public boolean hasIPAddress() {
        // Shares isIPAddressFetched with getIPAddress, so once the load has set that flag neither
        // method calls loadIPAddress again.
        if (!isIPAddressFetched)
            loadIPAddress();
        return hasIPAddress;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#hasListeningActivityID
     * ()
     */
    @Override
    public boolean hasListeningActivityID() {
        // Answers from the cached hasListeningActivityID flag, not from the ID string.
        if (!isListeningActivityIDFetched)
            loadListeningActivityID();
        return hasListeningActivityID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#hasMerchantAlbumID()
     */
    @Override
    public boolean hasMerchantAlbumID() {
        // Loads the merchant album ID when needed and reports whether one was present.
        if (!isMerchantAlbumIDFetched)
            loadMerchantAlbumID();
        return hasMerchantAlbumID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#hasMerchantID()
     */
    @Override
    public boolean hasMerchantID() {
        // Returns the cached hasMerchantID flag; the merchantID value itself is not examined.
        if (!isMerchantIDFetched)
            loadMerchantID();
        return hasMerchantID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#hasMerchantTrackID()
     */
    @Override
    public boolean hasMerchantTrackID() {
        // Presence check for the merchant track ID, loaded lazily in the same way as its getter.
        if (!isMerchantTrackIDFetched)
            loadMerchantTrackID();
        return hasMerchantTrackID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#hasStartDate()
     */
    @Override
    public boolean hasStartDate() {
        // Presence check for the start date, sharing isStartDateFetched with getStartDate.
        if (!isStartDateFetched)
            loadStartDate();
        return hasStartDate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#hasStationID()
     */
    @Override
    public boolean hasStationID() {
        // Triggers loadStationID on first use, then reports whether a station ID was present.
        if (!isStationIDFetched)
            loadStationID();
        return hasStationID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#hasStatus()
     */
    @Override
    public boolean hasStatus() {
        // Loads the status first while isStatusFetched is still false, then reports whether one is
        // held.
        if (!isStatusFetched)
            loadStatus();
        return hasStatus;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#hasUserID()
     */
    @Override
    public boolean hasUserID() {
        // Presence check for the user ID, backed by the same lazy load as getUserID.
        if (!isUserIDFetched)
            loadUserID();
        return hasUserID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#setActivitySource(com.
     * galravex.flow.client.activity.TrackActivitySource)
     */
    @Override
    public native void setActivitySource(TrackActivitySource activitySource);

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#setContentItemID(java
     * .lang.String)
     */
    @Override
    public native void setContentItemID(String contentItemID);

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#setDeviceID(java.lang
     * .String)
     */
    @Override
    public native void setDeviceID(String deviceID);

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#setEndDate(java.util
     * .Date)
     */
    @Override
    public native void setEndDate(Date endDate);

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#setIPAddress(java.
     * lang.String)
     */
    @Override
    public native void setIPAddress(String iPAddress);

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#setListeningActivityID
     * (java.lang.String)
     */
    @Override
    public native void setListeningActivityID(String listeningActivityID);

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#setMerchantAlbumID(
     * java.lang.String)
     */
    @Override
    public native void setMerchantAlbumID(String merchantAlbumID);

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#setMerchantID(
     * java.lang.String)
     */
    @Override
    public native void setMerchantID(String merchantID);

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#setMerchantTrackID(
     * java.lang.String)
     */
    @Override
    public native void setMerchantTrackID(String merchantTrackID);

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#setStartDate(java.util
     * .Date)
     */
    @Override
    public native void setStartDate(Date startDate);

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#setStationID(java.lang
     * .String)
     */
    @Override
    public native void setStationID(String stationID);

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galravex.flow.client.activity.ListeningActivity#setStatus(com.galravex.
     * flow.client.activity.ListeningActivityStatus)
     */
    @Override
    public native void setStatus(ListeningActivityStatus status);

    /*
     * (non-Javadoc)
     * 
     * @see com.galravex.flow.client.activity.ListeningActivity#setUserID(java.
     * lang.String)
     */
    @Override
    public native void setUserID(String userID);

    /**
     * Native loaders, one per property. The getters and has-checks call them only while the
     * fetched flag is false; because they are public, they can also be called directly to run a
     * load again.
     */
    public native void loadActivitySource();

    public native void loadContentItemID();

    public native void loadDeviceID();

    public native void loadEndDate();

    public native void loadIPAddress();

    public native void loadListeningActivityID();

    public native void loadMerchantAlbumID();

    public native void loadMerchantID();

    public native void loadMerchantTrackID();

    public native void loadStartDate();

    public native void loadStationID();

    public native void loadStatus();

    public native void loadUserID();

    /**
     * Called from the constructor; a subclass may override it, and the constructor then reaches
     * that override.
     */
    protected native void updateProperties();

    /**
     * Called from finalize; because it is public, it can also be called before the wrapper is
     * collected.
     */
    public native void releaseCObject();
}
