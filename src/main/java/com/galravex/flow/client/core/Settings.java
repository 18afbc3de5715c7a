package com.galravex.flow.client.core;

import java.util.List;

/**
 * The setting collection. Each item is a string key value pair.
 */
public interface Settings extends List<Setting> {

    /**
     * Create a new item based on this item
     *
     * @return the new item
     */
    Setting newItem();

    /**
     * Create a copy of this setting
     * @return a copy of this setting
     */
    Settings clone();

    /**
     * Adds the passed settings to these settings.
     *
     * @param toBeAdded the settings to be added
     */
    void doAdd(final Settings toBeAdded);

    /**
     * Removes the setting with the given key.
     *
     * @param key key of the setting to remove
     */
    void remove(String key);

    /**
     * Removes a setting.
     *
     * @param key key of the setting to remove
     */
    void removeSetting(String key);

    /**
     * Updates the settings with the given items.
     *
     * @param items items to update
     */
    void update(final Settings items);
}
