/*
 * Holds the contents of a preloaded folder from one of two sources: a media server container or a
 * local file system directory. Each constructor sets only its own field, so the other getter
 * returns null.
 */
package com.galravex.nemo.services;

import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.localcontent.FSDirectoryContent;

public class PreloadedFolderDataWrapper {
    private MediaServerContainer mediaServerContainer;
    private FSDirectoryContent fsDirectoryContent;

    public PreloadedFolderDataWrapper(MediaServerContainer mediaServerContainer) {
        this.mediaServerContainer = mediaServerContainer;
    }
    
    public PreloadedFolderDataWrapper(FSDirectoryContent fsDirectoryContent) {
        this.fsDirectoryContent = fsDirectoryContent;
    }

    public MediaServerContainer getMediaServerContainer() {
        return mediaServerContainer;
    }

    public FSDirectoryContent getFileSystemDirectoryContent() {
        return fsDirectoryContent;
    }

}
