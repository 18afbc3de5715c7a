/*
 * Wraps one episode held on the native side and reads its properties lazily. Each getX and hasX
 * checks a private fetched flag and calls the native loadX only while that flag is false, then
 * returns the cached field. No Java code here writes the cached fields or flags, so only the
 * native updateProperties and loadX calls can fill them. Setters, relations such as getParent and
 * getSimilarContent, and clone go straight to native code, and finalize calls releaseCObject when
 * the wrapper is collected.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;

import java.util.Date;

public class EpisodeImpl implements Episode {

    /**
     * Stored from the constructor and left to the native methods; no Java code in this class reads
     * it.
     */
    protected long cObject;
    protected Client client;

    /**
     * Cached property values; each is meaningful only once its matching fetched flag is true.
     */
    private String contentItemID;
    private ContentType contentType;
    private String description;
    private int duration;
    private boolean isRecordable;
    private String lastUpdatedBy;
    private Date lastUpdatedTime;
    private String name;
    private Date publicationDate;

    /**
     * One flag per property. While a flag stays false, both the getter and the has-check call the
     * load method again on every call, so a load that leaves the flag false costs a native round
     * trip each time.
     */
    private boolean isContentItemIDFetched;
    private boolean isContentTypeFetched;
    private boolean isDescriptionFetched;
    private boolean isDurationFetched;
    private boolean isIsRecordableFetched;
    private boolean isLastUpdatedByFetched;
    private boolean isLastUpdatedTimeFetched;
    private boolean isNameFetched;
    private boolean isPublicationDateFetched;

    /**
     * Presence flags returned by the hasX methods. The matching getter still returns its field,
     * which keeps its Java default such as 0 or null unless native code writes it.
     */
    private boolean hasContentItemID;
    private boolean hasContentType;
    private boolean hasDescription;
    private boolean hasDuration;
    private boolean hasIsRecordable;
    private boolean hasLastUpdatedBy;
    private boolean hasLastUpdatedTime;
    private boolean hasName;
    private boolean hasPublicationDate;

    public EpisodeImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;
        // Called only after both fields are stored, so any native read of them during this call
        // sees the new values.
        updateProperties();
    }

    protected native void updateProperties();

    // Begin: Additionally generated code

    @Override
    protected void finalize() {
        // Runs only when the garbage collector finalizes the wrapper, so when the native object is
        // released depends on the collector.
        releaseCObject();
    }

    public native EpisodeImpl clone();

    @Override
    public String getContentItemID() {
        // Example: on the first getContentItemID call the flag is false, so loadContentItemID
        // runs; once the native load has set the flag, later calls return the cached field without
        // crossing into native code.
        if (!isContentItemIDFetched) loadContentItemID();
        return contentItemID;
    }

    @Override
    public ContentType getContentType() {
        if (!isContentTypeFetched) loadContentType();
        return contentType;
    }

    @Override
    public String getDescription() {
        if (!isDescriptionFetched) loadDescription();
        return description;
    }

    /**
     * getDetails, getParent, getProtocolInfo, getSimilarContent and their has-checks skip the
     * fetched-flag cache and ask native code on every call.
     */
    public native EpisodeImpl getDetails();

    @Override
    public int getDuration() {
        if (!isDurationFetched) loadDuration();
        return duration;
    }

    @Override
    public boolean getIsRecordable() {
        if (!isIsRecordableFetched) loadIsRecordable();
        return isRecordable;
    }

    @Override
    public String getLastUpdatedBy() {
        if (!isLastUpdatedByFetched) loadLastUpdatedBy();
        return lastUpdatedBy;
    }

    @Override
    public Date getLastUpdatedTime() {
        if (!isLastUpdatedTimeFetched) loadLastUpdatedTime();
        return lastUpdatedTime;
    }

    @Override
    public String getName() {
        if (!isNameFetched) loadName();
        return name;
    }

    public native ShowItemImpl getParent();

    public native ProtocolListImpl getProtocolInfo();

    @Override
    public Date getPublicationDate() {
        if (!isPublicationDateFetched) loadPublicationDate();
        return publicationDate;
    }

    public native ContentItemsImpl getSimilarContent();

    @Override
    public boolean hasContentItemID() {
        // Shares the getter's flag, so calling hasContentItemID first triggers the same load that
        // getContentItemID would.
        if (!isContentItemIDFetched) loadContentItemID();
        return hasContentItemID;
    }

    @Override
    public boolean hasContentType() {
        if (!isContentTypeFetched) loadContentType();
        return hasContentType;
    }

    @Override
    public boolean hasDescription() {
        if (!isDescriptionFetched) loadDescription();
        return hasDescription;
    }

    public native boolean hasDetails();

    @Override
    public boolean hasDuration() {
        if (!isDurationFetched) loadDuration();
        return hasDuration;
    }

    @Override
    public boolean hasIsRecordable() {
        if (!isIsRecordableFetched) loadIsRecordable();
        return hasIsRecordable;
    }

    @Override
    public boolean hasLastUpdatedBy() {
        if (!isLastUpdatedByFetched) loadLastUpdatedBy();
        return hasLastUpdatedBy;
    }

    @Override
    public boolean hasLastUpdatedTime() {
        if (!isLastUpdatedTimeFetched) loadLastUpdatedTime();
        return hasLastUpdatedTime;
    }

    @Override
    public boolean hasName() {
        if (!isNameFetched) loadName();
        return hasName;
    }

    public native boolean hasParent();

    public native boolean hasProtocolInfo();

    @Override
    public boolean hasPublicationDate() {
        if (!isPublicationDateFetched) loadPublicationDate();
        return hasPublicationDate;
    }

    public native boolean hasSimilarContent();

    public native void loadContentItemID();

    public native void loadContentType();

    public native void loadDescription();

    public native void loadDuration();

    public native void loadIsRecordable();

    public native void loadLastUpdatedBy();

    public native void loadLastUpdatedTime();

    public native void loadName();

    public native void loadPublicationDate();

    public native void releaseCObject();

    /**
     * The setters are native and leave the Java fetched flags untouched. Whether a later getter
     * returns the new value depends on what the native side writes back to the cached fields.
     */
    public native void setContentItemID(String contentItemID);

    public native void setContentType(ContentType contentType);

    public native void setDescription(String description);

    public native void setDuration(int duration);

    public native void setIsRecordable(boolean isRecordable);

    public native void setLastUpdatedBy(String lastUpdatedBy);

    public native void setLastUpdatedTime(Date lastUpdatedTime);

    public native void setName(String name);

    public native void setPublicationDate(Date publicationDate);

    // End: Additionally generated code

}
