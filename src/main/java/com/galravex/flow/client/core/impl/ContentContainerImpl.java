/*
 * Wraps a native content container with nine lazily read properties: display name, id, image URL,
 * description, sorted, name, item count, update id and searchable. For each property, the getter
 * and has-check share a fetched flag. They call that property's native loader while the flag is
 * false and then return the private field. Live radios, similar containers, firmware images and
 * on-demand items come straight from native calls, each with a has method and no Java cache.
 * Construction sets the handle and client before updateProperties, and finalize releases the peer.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.content.impl.LiveRadioItemsImpl;
import com.galravex.flow.client.content.impl.OndemandItemsImpl;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.ContentContainer;
import com.galravex.flow.client.users.impl.FirmwareImagesImpl;

public class ContentContainerImpl implements ContentContainer {

    // Handle to the native peer object
    protected long cObject;
    protected Client client;

    /**
     * The handle and client are assigned first, so updateProperties runs with both set.
     */
    public ContentContainerImpl(long cObject, ClientImpl clientImpl) {
        this.cObject = cObject;
        this.client = clientImpl;

        updateProperties();
    }

    @Override
    protected void finalize() {
        releaseCObject();
    }

    /**
     * Each property uses a value, a has flag and a fetched flag. No Java code here assigns them,
     * so they start as null, 0 or false.
     */
    private String displayName;
    private boolean hasDisplayName;
    private boolean isDisplayNameFetched;
    private String id;
    private boolean hasID;
    private boolean isIDFetched;
    private String imageUrl;
    private boolean hasImageUrl;
    private boolean isImageUrlFetched;
    private String description;
    private boolean hasDescription;
    private boolean isDescriptionFetched;
    /**
     * sorted is held and returned as a String, not a boolean.
     */
    private String sorted;
    private boolean hasSorted;
    private boolean isSortedFetched;
    private String name;
    private boolean hasName;
    private boolean isNameFetched;
    /**
     * itemsCount and updateID are ints that start at 0. A 0 from either getter should be read
     * together with its has method.
     */
    private int itemsCount;
    private boolean hasItemsCount;
    private boolean isItemsCountFetched;
    private int updateID;
    private boolean hasUpdateID;
    private boolean isUpdateIDFetched;
    /**
     * The getter is getSearchable, not isSearchable. Because false is both the default and a
     * possible value, check hasSearchable alongside it.
     */
    private boolean searchable;
    private boolean hasSearchable;
    private boolean isSearchableFetched;

    @Override
    public String getDisplayName(){
        if(!isDisplayNameFetched){
            loadDisplayName();
        }
        return displayName;
    }

    @Override
    public boolean hasDisplayName(){
        if(!isDisplayNameFetched){
            loadDisplayName();
        }
        return hasDisplayName;
    }


    @Override
    public String getID(){
        // Uses the same lazy pattern as the other getters. Once isIDFetched is true, the id field
        // is returned with no native call.
        if(!isIDFetched){
            loadID();
        }
        return id;
    }

    @Override
    public boolean hasID(){
        if(!isIDFetched){
            loadID();
        }
        return hasID;
    }

    @Override
    public String getImageUrl(){
        if(!isImageUrlFetched){
            loadImageUrl();
        }
        return imageUrl;
    }

    @Override
    public boolean hasImageUrl(){
        if(!isImageUrlFetched){
            loadImageUrl();
        }
        return hasImageUrl;
    }

    @Override
    public String getDescription(){
        if(!isDescriptionFetched){
            loadDescription();
        }
        return description;
    }

    @Override
    public boolean hasDescription(){
        if(!isDescriptionFetched){
            loadDescription();
        }
        return hasDescription;
    }

    @Override
    public String getSorted(){
        if(!isSortedFetched){
            loadSorted();
        }
        return sorted;
    }

    @Override
    public boolean hasSorted(){
        if(!isSortedFetched){
            loadSorted();
        }
        return hasSorted;
    }

    @Override
    public String getName(){
        if(!isNameFetched){
            loadName();
        }
        return name;
    }

    @Override
    public boolean hasName(){
        if(!isNameFetched){
            loadName();
        }
        return hasName;
    }

    @Override
    public int getItemsCount(){
        // While isItemsCountFetched is false, each call goes through loadItemsCount before
        // returning the int.
        if(!isItemsCountFetched){
            loadItemsCount();
        }
        return itemsCount;
    }

    @Override
    public boolean hasItemsCount(){
        if(!isItemsCountFetched){
            loadItemsCount();
        }
        return hasItemsCount;
    }

    @Override
    public int getUpdateID(){
        if(!isUpdateIDFetched){
            loadUpdateID();
        }
        return updateID;
    }

    @Override
    public boolean hasUpdateID(){
        if(!isUpdateIDFetched){
            loadUpdateID();
        }
        return hasUpdateID;
    }

    @Override
    public boolean getSearchable(){
        if(!isSearchableFetched){
            loadSearchable();
        }
        return searchable;
    }

    @Override
    public boolean hasSearchable(){
        if(!isSearchableFetched){
            loadSearchable();
        }
        return hasSearchable;
    }

    /**
     * Called from the constructor.
     */
    protected native void updateProperties();

    public native void loadDisplayName();

    public native void loadID();

    public native void loadImageUrl();

    public native void loadDescription();

    public native void loadSorted();

    public native void loadName();

    public native void loadItemsCount();

    public native void loadUpdateID();

    public native void loadSearchable();

    /**
     * It is public and callable directly. finalize still calls it unconditionally later.
     */
    public native void releaseCObject();

    @Override
    public native boolean hasLiveRadios();


    @Override
    public native LiveRadioItemsImpl getLiveRadios();

    @Override
    public native boolean hasSimilar();


    /**
     * Returns ContentContainersImpl, a list of containers, so one container can reach other
     * containers through this call.
     */
    @Override
    public native ContentContainersImpl getSimilar();

    @Override
    public native boolean hasFirmwares();


    /**
     * Firmware images come back as FirmwareImagesImpl from the users package.
     */
    @Override
    public native FirmwareImagesImpl getFirmwares();

    @Override
    public native boolean hasOndemands();


    @Override
    public native OndemandItemsImpl getOndemands();


    /**
     * Covariant native clone returning ContentContainerImpl.
     */
    @Override
    public native ContentContainerImpl clone();

}
