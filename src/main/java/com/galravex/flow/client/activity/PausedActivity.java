package com.galravex.flow.client.activity;

import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.users.Device;

import java.util.Date;

/**
 * An object representing a paused activity, which either represents an
 * on-going/currently active or past activity, depending on the context in which
 * it is used
 * 
 */
public interface PausedActivity {
    /**
     * Gets the byte offset in the media item for this PausedActivity object.
     * 
     * @return Byte offset in media item for this paused activity
     * @see #setByteOffset
     */
    public abstract int getByteOffset();

    /**
     * Gets the (optional) ContentItem for this PausedActivity object.
     * 
     * @return ContentItem for this paused activity
     */
    public abstract ContentItem getContentItem();

    /**
     * Gets the (optional) content-item-ID for this paused activity object.
     * 
     * @return Content-item-ID for this paused activity
     * @see #setContentItemID
     */
    public abstract String getContentItemID();

    /**
     * Gets the (optional) device for this PausedActivity object.
     * 
     * @return Device for this paused activity
     */
    public abstract Device getDevice();

    /**
     * Gets the (optional) device-id for this PausedActivity object.
     * 
     * @return device-id for this paused activity
     * @see #setDeviceID
     */
    public abstract String getDeviceID();

    /**
     * Gets the (optional) name of the item for this PausedActivity object.
     * 
     * @return name of the item for this paused activity
     * @see #setItemName
     */
    public abstract String getItemName();

    /**
     * Gets the merchant id for this PausedActivity object.
     * 
     * @return Merchant id for this paused activity
     * @see #setMerchantID
     */
    public abstract String getMerchantID();

    /**
     * Gets the merchant track id for this PausedActivity object.
     * 
     * @return Merchant track id for this paused activity
     * @see #setMerchantTrackID
     */
    public abstract String getMerchantTrackID();

    /**
     * Gets the identifier (database id).
     * 
     * @return Identifier (database id)
     * @see #setPausedActivityID
     */
    public abstract String getPausedActivityID();

    /**
     * Gets the time for paused at for this PausedActivity object.
     * 
     * @return Time for paused at for this paused activity
     * @see #setPausedTime
     */
    public abstract Date getPausedTime();

    /**
     * Gets the time offset in the media item for this PausedActivity object.
     * 
     * @return Time offset in media item for this paused activity
     * @see #setTimeOffset
     */
    public abstract int getTimeOffset();

    /**
     * Gets the (optional) Track for this PausedActivity object.
     * 
     * @return Track for this paused activity
     */
    public abstract Track getTrack();

    /**
     * Checks if this PausedActivity has byte offset
     * 
     * @return true if this PausedActivity has byte offset
     * @see #setByteOffset
     */
    public abstract boolean hasByteOffset();

    /**
     * Checks if this PausedActivity has a content item
     * 
     * @return true if this PausedActivity has a content item
     */
    public abstract boolean hasContentItem();

    /**
     * Checks if this PausedActivity has a content-item-ID
     * 
     * @return true if this PausedActivity has a content-item-ID
     * @see #setContentItemID
     */
    public abstract boolean hasContentItemID();

    /**
     * Checks if this PausedActivity has a device
     * 
     * @return true if this PausedActivity has a device
     */
    public abstract boolean hasDevice();

    /**
     * Checks if this PausedActivity has a Device ID
     * 
     * @return true if this PausedActivity has a Device ID
     * @see #setDeviceID
     */
    public abstract boolean hasDeviceID();

    /**
     * Checks if this PausedActivity has an item name
     * 
     * @return true if this PausedActivity has an item name
     * @see #setItemName
     */
    public abstract boolean hasItemName();

    /**
     * Checks if this PausedActivity has an merchant ID
     * 
     * @return true if this PausedActivity has an merchant ID
     * @see #setMerchantID
     */
    public abstract boolean hasMerchantID();

    /**
     * Checks if this PausedActivity has an merchant-track-ID
     * 
     * @return true if this PausedActivity has an merchant-track-ID
     * @see #setMerchantTrackID
     */
    public abstract boolean hasMerchantTrackID();

    /**
     * Checks to see if there is a paused activity ID present in the paused
     * activity
     * 
     * @return true if there is a paused activity ID present in the paused
     *         activity
     * @see #setPausedActivityID
     */
    public abstract boolean hasPausedActivityID();

    /**
     * Checks to see if there is a paused time set in the paused activity
     * 
     * @return true if there is a paused time set in the paused activity
     * @see #setPausedTime
     */
    public abstract boolean hasPausedTime();

    /**
     * Checks to see if there is a time offset stored in this paused activity
     * 
     * @return true if there is a time offset stored in this paused activity
     * @see #setTimeOffset
     */
    public abstract boolean hasTimeOffset();

    /**
     * Checks if this PausedActivity has a Track
     * 
     * @return true if this PausedActivity has a Track
     */
    public abstract boolean hasTrack();

    /**
     * Removes this paused activity.
     */
    public abstract void remove();

    /**
     * Modifies the byte offset of the paused activity.
     *
     * @see #getByteOffset
     */
    public abstract void setByteOffset(int byteOffset);

    /**
     * Modifies the content-item ID of the paused activity; it is read back with getContentItemID
     * and checked with hasContentItemID.
     */
    public abstract void setContentItemID(String contentItemID);

    /**
     * Modifies the device ID that reports the paused activity; read back with getDeviceID and
     * checked with hasDeviceID.
     */
    public abstract void setDeviceID(String deviceID);

    /**
     * Modifies the item name; read back with getItemName and checked with hasItemName.
     */
    public abstract void setItemName(String itemName);

    /**
     * Modifies the merchant ID; read back with getMerchantID and checked with hasMerchantID.
     */
    public abstract void setMerchantID(String merchantID);

    /**
     * Modifies the merchant track ID; read back with getMerchantTrackID and checked with
     * hasMerchantTrackID.
     */
    public abstract void setMerchantTrackID(String merchantTrackID);

    /**
     * Modifies the identifier (database id); read back with getPausedActivityID and checked with
     * hasPausedActivityID.
     */
    public abstract void setPausedActivityID(String pausedActivityID);

    /**
     * Modifies paused time of the paused activity.
     * 
     * @see #getPausedTime
     */
    public abstract void setPausedTime(Date pausedTime);

    /**
     * Modifies the time offset in the media item; read back with getTimeOffset and checked with
     * hasTimeOffset. Like the byte offset it is an int, so values stop at 2147483647.
     */
    public abstract void setTimeOffset(int timeOffset);

    /**
     * Modifies the user ID of the paused activity; this interface declares no getter or has-check
     * for it.
     */
    public abstract void setUserID(String userID);

    /**
     * Returns a copy of this object
     * 
     * @return a copy of this PausedActivity object
     */
    public abstract PausedActivity clone();
}
