package com.galravex.nemo.services.onmydevices;

/**
 * Represents folder on "My Devices" view. Folder may be local media folder or DLNA server container.
 */
public interface Folder {
    /**
     * Compared with equals against the selected folder id.
     */
    String getId();
    String getName();
}
