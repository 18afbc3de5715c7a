package com.galravex.flow.client.core;

import com.galravex.flow.client.content.LiveRadioItems;
import com.galravex.flow.client.content.OndemandItems;
import com.galravex.flow.client.users.FirmwareImages;

/**
 * The ContentContainer represents a media container, which is a collection of
 * content resources.
 */
public interface ContentContainer {
    /**
     * Clones this object on the client
     *
     * @return cloned object, which is a {@link ContentContainer} instance
     */
    ContentContainer clone();

    /**
     * Returns whether the ID is set on this object.
     *
     * @return true if the ID is set, otherwise false
     */
    boolean hasID();

    /**
     * Returns whether the name is set on this object.
     *
     * @return true if the name is set, otherwise false
     */
    boolean hasName();

    /**
     * Returns whether the description is set on this object.
     *
     * @return true if the description is set, otherwise false
     */
    boolean hasDescription();

    /**
     * Returns whether the items count is set on this object.
     *
     * @return true if the items count is set, otherwise false
     */
    boolean hasItemsCount();

    /**
     * Returns whether the update ID is set on this object.
     *
     * @return true if the update ID is set, otherwise false
     */
    boolean hasUpdateID();

    /**
     * Returns whether the image URL is set on this object.
     *
     * @return true if the image URL is set, otherwise false
     */
    boolean hasImageUrl();

    /**
     * Returns whether the display name is set on this object.
     *
     * @return true if the display name is set, otherwise false
     */
    boolean hasDisplayName();

    /**
     * Returns whether the sorted is set on this object.
     *
     * @return true if the sorted is set, otherwise false
     */
    boolean hasSorted();

    /**
     * Returns whether the searchable is set on this object.
     *
     * @return true if the searchable is set, otherwise false
     */
    boolean hasSearchable();

    /**
     * Returns whether the on demand items are set on this object.
     *
     * @return true if the on demand items are set, otherwise false
     */
    boolean hasOndemands();

    /**
     * Returns whether the live radios are set on this object.
     *
     * @return true if the live radios are set, otherwise false
     */
    boolean hasLiveRadios();

    /**
     * Returns whether the similar are set on this object.
     *
     * @return true if the similar are set, otherwise false
     */
    boolean hasSimilar();

    /**
     * Returns whether the firmwares are set on this object.
     *
     * @return true if the firmwares are set, otherwise false
     */
    boolean hasFirmwares();

    /**
     * Returns the ID of the container.
     *
     * @return the ID
     */
    String getID();

    /**
     * Returns the name of the item
     *
     * @return the name
     */
    String getName();

    /**
     * Returns the displayed name of the item.
     *
     * @return the displayed name
     */
    String getDisplayName();

    /**
     * Returns the sort order.
     *
     * @return the sort order
     */
    String getSorted();

    /**
     * Returns a descriptive information about content.
     *
     * @return the description
     */
    String getDescription();

    /**
     * Returns whether the container is searchable.
     *
     * @return the searchable
     */
    boolean getSearchable();

    /**
     * Returns the number of items in this container.
     *
     * @return the items count
     */
    int getItemsCount();

    /**
     * Returns the image URL.
     *
     * @return the image URL
     */
    String getImageUrl();

    /**
     * Returns a collection of live radio items.
     *
     * @return the live radios
     */
    LiveRadioItems getLiveRadios();

    /**
     * Returns a collection of on demand items.
     *
     * @return the on demand items
     */
    OndemandItems getOndemands();

    /**
     * Returns the similar content for this container.
     *
     * @return the similar
     */
    ContentContainers getSimilar();

    /**
     * Returns the update ID of the resource.
     *
     * @return the update ID
     */
    int getUpdateID();

    /**
     * Returns a collection of firmware images.
     *
     * @return the firmwares
     */
    FirmwareImages getFirmwares();
}
