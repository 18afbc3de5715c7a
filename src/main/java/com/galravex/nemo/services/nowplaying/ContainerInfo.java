/*
 * Holds a container type and an id string describing where playback comes from, and is built only
 * through the static factories or from a type name. Both fields are set once and have no setters.
 * The empty and all-tracks types carry a null id, and a media server container packs two values
 * into its single id string.
 */
package com.galravex.nemo.services.nowplaying;

public class ContainerInfo {
    
    /**
     * createContainerInfoFromString looks constants up by name with valueOf, so renaming a
     * constant makes strings that hold the old name fail to parse.
     */
    enum ContainerType {
        // PureMusic container types
        PureMusicEmptyContainer,
        PureMusicAlbumId,
        PureMusicArtistId,
        PureMusicPlaylistId,
        // local content container types
        LocalContentEmptyContainer,
        LocalContentAlbumKey,
        LocalContentPlaylistId,
        LocalContentArtistName,
        // Live Radio, On Demand and PureSound container types
        LiveRadioId,
        OnDemandItemId,
        PureSoundItemId,
        LocalContentAllTracks,
        // media server container type
        MediaServerContainer,  // this type of container has both a media server UDN and a container ID in the container ID field of ContainerInfo
        
        FSDirectoryContainer
    }
    
    private ContainerType containerType;
    private String containerId;

    /**
     * Private, so instances come only from the factories in this class.
     */
    private ContainerInfo(ContainerType containerType, String containerId) {
        this.containerType = containerType;
        this.containerId = containerId;
    }
    
    public ContainerType getContainerType() {
        return containerType;
    }
    
    public String getContainerId() {
        return containerId;
    }
    
    // *** Create from string 
    
    static ContainerInfo createContainerInfoFromString(String containerTypeString, String containerId) {
        // valueOf throws IllegalArgumentException for a name that matches no constant and
        // NullPointerException for null.
        ContainerType containerType = ContainerType.valueOf(containerTypeString);
        // LocalContentAllTracks never carries an id, matching
        // createLocalContentContainerWithAllTracks, so any id passed in is dropped. Other types
        // keep the given id as is, including null.
        if (containerType == ContainerType.LocalContentAllTracks) {
            containerId = null;
        }
        return new ContainerInfo(containerType, containerId);
    }
    
    // *** Live Radio, On Demand, PureSound
    
    public static ContainerInfo createLiveRadioContainer(String liveRadioId) {
        return new ContainerInfo(ContainerType.LiveRadioId, liveRadioId);
    }

    public static ContainerInfo createPureSoundContainer(String soundId) {
        return new ContainerInfo(ContainerType.PureSoundItemId, soundId);
    }
    
    public static ContainerInfo createOnDemandContainer(String showId) {
        return new ContainerInfo(ContainerType.OnDemandItemId, showId);
    }

    // *** Local content service related

    public static ContainerInfo createLocalContentEmptyContainer() {
        return new ContainerInfo(ContainerType.LocalContentEmptyContainer, null);
    }

    public static ContainerInfo createLocalContentContainerWithAlbumKey(String albumKey) {
        return new ContainerInfo(ContainerType.LocalContentAlbumKey, albumKey);
    }

    public static ContainerInfo createLocalContentContainerWithPlaylistID(String playlistID) {
        return new ContainerInfo(ContainerType.LocalContentPlaylistId, playlistID);
    }

    public static ContainerInfo createLocalContentContainerWithArtistName(String artistName) {
        return new ContainerInfo(ContainerType.LocalContentArtistName, artistName);
    }

    public static ContainerInfo createLocalContentContainerWithAllTracks() {
        return new ContainerInfo(ContainerType.LocalContentAllTracks, null);
    }
    
    // *** PureMusic service related
    
    public static ContainerInfo createPureMusicContainerWithAlbumId(String albumId) {
        return new ContainerInfo(ContainerType.PureMusicAlbumId, albumId);
    }

    public static ContainerInfo createPureMusicContainerWithArtistId(String artistId) {
        return new ContainerInfo(ContainerType.PureMusicArtistId, artistId);
    }
    
    public static ContainerInfo createPureMusicEmptyContainer() {
        return new ContainerInfo(ContainerType.PureMusicEmptyContainer, null);
    }
    
    public static ContainerInfo createPureMusicContainerWithPlaylistID(String playlistId) {
        return new ContainerInfo(ContainerType.PureMusicPlaylistId, playlistId);
    }
    
    // *** Media Server service related
    
    public static ContainerInfo createMediaServerContainer(String mediaServerUdn, String containerId) {
        // Joins the two parts with a comma: UDN "u1" and container "c9" give the id "u1,c9". A
        // null part becomes the text "null" through string concatenation.
        return new ContainerInfo(ContainerType.MediaServerContainer, mediaServerUdn + "," + containerId);
    }
    
    // *** FS service related
    
    public static ContainerInfo createFSDirectoryContainer(String path) {
        return new ContainerInfo(ContainerType.FSDirectoryContainer, path);
    }
    
}
