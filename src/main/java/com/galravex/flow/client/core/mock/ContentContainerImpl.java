/*
 * Implements ContentContainer as a container with no data. Text getters return empty strings,
 * numbers are 0, getSearchable is false, and each collection getter builds a new instance on every
 * call. Every has* check returns false, including hasSimilar, hasFirmwares, hasLiveRadios and
 * hasOndemands, even though their getters return non-null objects. Code that walks containers
 * through getSimilar gets a fresh ContentContainersImpl that starts as an empty ArrayList, so the
 * walk stops at once.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.content.LiveRadioItems;
import com.galravex.flow.client.content.OndemandItems;
import com.galravex.flow.client.content.mock.LiveRadioItemsImpl;
import com.galravex.flow.client.content.mock.OndemandItemsImpl;
import com.galravex.flow.client.core.ContentContainer;
import com.galravex.flow.client.core.ContentContainers;
import com.galravex.flow.client.users.FirmwareImages;
import com.galravex.flow.client.users.mock.FirmwareImagesImpl;

public class ContentContainerImpl implements ContentContainer {

    @Override
    public ContentContainer clone() {
        return new ContentContainerImpl();
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getID() {
        return "";
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    /**
     * The 0 here pairs with hasItemsCount being false, so it means no count was given, not an
     * empty container.
     */
    @Override
    public int getItemsCount() {
        return 0;
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public String getSorted() {
        return "";
    }

    /**
     * hasSearchable is also false, so this false does not mean the container was marked
     * unsearchable.
     */
    @Override
    public boolean getSearchable() {
        return false;
    }

    @Override
    public int getUpdateID() {
        return 0;
    }

    /**
     * A new ContentContainersImpl is built on each call, so items added to one result are not seen
     * by the next call.
     */
    @Override
    public ContentContainers getSimilar() {
        return new ContentContainersImpl();
    }

    @Override
    public FirmwareImages getFirmwares() {
        return new FirmwareImagesImpl();
    }

    @Override
    public LiveRadioItems getLiveRadios() {
        return new LiveRadioItemsImpl();
    }

    @Override
    public OndemandItems getOndemands() {
        return new OndemandItemsImpl();
    }

    @Override
    public boolean hasName() {
        return false;
    }

    @Override
    public boolean hasID() {
        return false;
    }

    @Override
    public boolean hasDisplayName() {
        return false;
    }

    @Override
    public boolean hasDescription() {
        return false;
    }

    @Override
    public boolean hasItemsCount() {
        return false;
    }

    @Override
    public boolean hasImageUrl() {
        return false;
    }

    @Override
    public boolean hasSorted() {
        return false;
    }

    @Override
    public boolean hasSearchable() {
        return false;
    }

    @Override
    public boolean hasUpdateID() {
        return false;
    }

    @Override
    public boolean hasSimilar() {
        return false;
    }

    @Override
    public boolean hasFirmwares() {
        return false;
    }

    @Override
    public boolean hasLiveRadios() {
        return false;
    }

    @Override
    public boolean hasOndemands() {
        return false;
    }

}
