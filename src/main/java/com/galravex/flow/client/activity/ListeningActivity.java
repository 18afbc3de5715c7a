package com.galravex.flow.client.activity;

import java.util.Date;

/**
 * A listening activity, which either represents an on-going/currently active of
 * past activity, depending on the context in which it is used
 * 
 */
public interface ListeningActivity {
    /**
     * Accesses the activity source property
     * 
     * @return the activity source property value
     * @see #setActivitySource
     */
    public abstract TrackActivitySource getActivitySource();

    /**
     * Accesses the listening activity content-item 
     * 
     * @return the listening activity content-item
     * @see #setContentItemID
     */
    public abstract String getContentItemID();

    /**
     * Accesses the listening activity device id
     * 
     * @return the listening activity device id
     * @see #setDeviceID
     */
    public abstract String getDeviceID();

    /**
     * Accesses the listening activity end date.
     * This is only applicable if the activity is not currently active
     * 
     * @return the listening activity end date
     * @see #setEndDate
     */
    public abstract Date getEndDate();

    /**
     * Accesses the listening activity IP address
     * The IP address from which the activity was originated
     * 
     * @return the listening activity IP address
     * @see #setIPAddress
     */
    public abstract String getIPAddress();

    /**
     * Accesses the listening activity ID
     * 
     * @return the listening activity ID
     * @see #setListeningActivityID
     */
    public abstract String getListeningActivityID();

    /**
     * Activity merchant album ID, if the activity relates to a u-track
     * 
     * @return the listening-activity merchant album ID
     * @see #setMerchantAlbumID
     */
    public abstract String getMerchantAlbumID();

    /**
     * Activity merchant ID, if the activity relates to a u-track
     * 
     * @return the listening-activity merchant ID
     * @see #setMerchantID
     */
    public abstract String getMerchantID();

    /**
     * Activity merchant track ID, if the activity relates to a u-track
     * 
     * @return the listening-activity merchant track ID
     * @see #setMerchantTrackID
     */
    public abstract String getMerchantTrackID();

    /**
     * Accesses the listening-activity start date
     * 
     * @return the listening-activity start date
     * @see #setStartDate
     */
    public abstract Date getStartDate();

    /**
     * Radio station ID, if the activity relates to a radio station
     * 
     * @return the listening-activity station ID
     * @see #setStationID
     */
    public abstract String getStationID();

    /**
     * Accesses the activity status property
     * 
     * @return the activity status property value
     * @see #setStatus
     */
    public abstract ListeningActivityStatus getStatus();

    /**
     * Accesses the listening-activity user ID
     * 
     * @return the listening-activity user ID
     * @see #setUserID
     */
    public abstract String getUserID();

    /**
     * Checks if the activity source property is set
     * 
     * @return true if the activity source property has a value, or false
     *         otherwise
     */
    public abstract boolean hasActivitySource();

    /**
     * Checks if there is a content-item ID present in the activity
     * 
     * @return true if there is a content-item ID present in the activity, or
     *         false otherwise
     */
    public abstract boolean hasContentItemID();

    /**
     * Checks if there is a device ID present in the activity
     * 
     * @return true if there is a device ID present in the activity, or false
     *         otherwise
     */
    public abstract boolean hasDeviceID();

    /**
     * Checks if an end-date is stored in the activity
     * 
     * @return true if an end-date is stored in the activity, or false otherwise
     */
    public abstract boolean hasEndDate();

    /**
     * Checks if there is an IP address present in the activity
     * 
     * @return true if there is an IP address present in the activity, or false
     *         otherwise
     */
    public abstract boolean hasIPAddress();

    /**
     * Checks if there is an activity ID present in the activity
     * 
     * @return true if there is an activity ID present in the activity, or false
     *         otherwise
     */
    public abstract boolean hasListeningActivityID();

    /**
     * Checks if there is a merchant album ID present in the activity
     * 
     * @return true if there is a merchant album ID present in the activity, or
     *         false otherwise
     */
    public abstract boolean hasMerchantAlbumID();

    /**
     * Checks if there is a merchant ID present in the activity
     * 
     * @return true if there is a merchant ID present in the activity, or false
     *         otherwise
     */
    public abstract boolean hasMerchantID();

    /**
     * Checks if there is a merchant-track ID present in the activity
     * 
     * @return true if there is a merchant-track ID present in the activity, or
     *         false otherwise
     */
    public abstract boolean hasMerchantTrackID();

    /**
     * Checks if there is a start-date present in the activity
     * 
     * @return true if there is a start-date present in the activity, or false
     *         otherwise
     */
    public abstract boolean hasStartDate();

    /**
     * Checks if there is an optional station id present in the activity
     * 
     * @return true if there is an optional station id present in the activity,
     *         or false otherwise
     */
    public abstract boolean hasStationID();

    /**
     * Checks if the activity status property is set
     * 
     * @return true if the activity status property has a value, or false
     *         otherwise
     */
    public abstract boolean hasStatus();

    /**
     * Checks to see if there is a user ID present in the activity
     * 
     * @return true if there is a user ID present in the activity, or false
     *         otherwise
     */
    public abstract boolean hasUserID();

    /**
     * Modifies the activity source property
     * 
     * @param activitySource
     *            the activity source property of type TrackActivitySource
     * @see #getActivitySource()
     */
    public abstract void setActivitySource(TrackActivitySource activitySource);

    /**
     * Modifies content-item ID per the asset currently being listened to.
     * 
     * @param contentItemID
     *            content-item ID per the asset currently being listened to.
     * @see #getContentItemID()
     */
    public abstract void setContentItemID(String contentItemID);

    /**
     * Modifies the device ID relating to this activity.
     * 
     * @param deviceID
     *            the device ID relating to this activity.
     * @see #getDeviceID()
     */
    public abstract void setDeviceID(String deviceID);

    /**
     * Modifies activity end date.
     * 
     * @param endDate
     *            activity end date.
     * @see #getEndDate()
     */
    public abstract void setEndDate(Date endDate);

    /**
     * Modifies the activity IP address.
     * 
     * @param iPAddress
     *            the activity IP address.
     * @see #getIPAddress()
     */
    public abstract void setIPAddress(String iPAddress);

    /**
     * Modifies the listening activity ID
     * 
     * @param listeningActivityID
     *            the listening activity ID
     * @see #getListeningActivityID()
     */
    public abstract void setListeningActivityID(String listeningActivityID);

    /**
     * Modifies the merchant album ID, if the activity relates to a u-track.
     * 
     * @param merchantAlbumID
     *            the merchant album ID, if the activity relates to a u-track.
     * @see #getMerchantAlbumID()
     */
    public abstract void setMerchantAlbumID(String merchantAlbumID);

    /**
     * Modifies the merchant ID
     * 
     * @param merchantID
     *            the merchant ID
     * @see #getMerchantID()
     */
    public abstract void setMerchantID(String merchantID);

    /**
     * Modifies the track ID, if the activity relates to a u-track.
     * 
     * @param merchantTrackID
     *            the merchant track ID.
     * @see #getMerchantTrackID()
     */
    public abstract void setMerchantTrackID(String merchantTrackID);

    /**
     * Modifies activity start date
     * 
     * @param startDate
     *            activity start date
     * @see #getStartDate()
     */
    public abstract void setStartDate(Date startDate);

    /**
     * Modifies the radio station ID, if the activity relates to a radio
     * station.
     * 
     * @param stationID
     *            the radio station ID.
     * @see #getStationID()
     */
    public abstract void setStationID(String stationID);

    /**
     * Modifies the activity status property.
     * 
     * @param status
     *            the activity status property
     * @see #getStatus()
     */
    public abstract void setStatus(ListeningActivityStatus status);

    /**
     * Modifies the activity original user ID.
     * 
     * @param userID
     *            the activity original user ID
     * @see #getUserID()
     */
    public abstract void setUserID(String userID);

    /**
     * Returns a copy of this object
     * 
     * @return a copy of this ListeningActivity object
     */
    public abstract ListeningActivity clone();
}
