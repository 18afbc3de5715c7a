/*
 * Keeps the "My Devices" state: the list of devices, the selected device and the selected folder,
 * and turns folders into fragments or activity Intents. The device list always starts with this
 * phone, followed by one entry per media server from MediaServersCollection; it is rebuilt on each
 * collection-change event, and the selection falls back to this device when its server is gone.
 * Selection setters compare old and new values by id and tell the registered ChangeListeners only
 * when something changed. Local folders are dispatched by their fixed ids "0" to "4", while
 * media-server folders are handed to ContainerUIViewSelectionService.
 */
package com.galravex.nemo.services.onmydevices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.activities.local.albums.AlbumsActivity_;
import com.galravex.nemo.activities.local.albums.AlbumsFragment_;
import com.galravex.nemo.activities.local.artists.ArtistsActivity_;
import com.galravex.nemo.activities.local.artists.ArtistsFragment_;
import com.galravex.nemo.activities.local.filesystem.FSDirectorySinglePaneActivity_;
import com.galravex.nemo.activities.local.playlists.PlaylistsActivity_;
import com.galravex.nemo.activities.local.playlists.PlaylistsFragment_;
import com.galravex.nemo.activities.local.tracks.TracksActivity_;
import com.galravex.nemo.activities.local.tracks.TracksFragment_;
import com.galravex.nemo.services.PreloadedFolderDataWrapper;
import com.galravex.nemo.services.dlna.MediaServer;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.services.localcontent.FSContentService;
import com.galravex.nemo.services.localcontent.FSDirectoryContent;
import com.galravex.nemo.services.localcontent.FSDirectoryUIViewSelectionService;
import com.calnevia.purelounge.R;
import com.calnevia.upnp.service.cd.CDContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service containing common logic for "My Devices" task.
 * Responsible for selecting device, providing list of subfolders etc.
 */
@EBean(scope = Scope.Singleton)
public class OnMyDevicesService implements MediaServersCollection.CollectionChangeEventListener {

    private static final Logger logger = LoggerFactory.getLogger(OnMyDevicesService.class);
    /**
     * Ids of this device's root folders; the dispatch methods below compare folder ids against
     * these with equals, so they must stay distinct.
     */
    public static final String THIS_DEVICE_ALBUMS_FOLDER_ID = "0";
    public static final String THIS_DEVICE_ARTISTS_FOLDER_ID = "1";
    public static final String THIS_DEVICE_TRACKS_FOLDER_ID = "2";
    public static final String THIS_DEVICE_PLAYLIST_FOLDER_ID = "3";
    public static final String THIS_DEVICE_FILE_SYSTEM_FOLDER_ID = "4";

    /**
     * Id of the local device entry; kept apart from media-server ids, which are UDNs.
     */
    public static final String THIS_DEVICE_ID = "THIS_DEVICE";

    @RootContext Context context;
    @Bean MediaServersCollection mediaServersCollection;
    @Bean ContainerUIViewSelectionService containerUIViewSelectionService;
    @Bean FSDirectoryUIViewSelectionService viewSelectionService;
    @Bean FSContentService fsContentService;
    @Bean FSContentService contentService;
    /**
     * Created in afterInject, because it needs the context for its name.
     */
    private MyDeviceImpl thisDevice;
    /**
     * Fixed once in afterInject; the file-system folder is only included if file-system content
     * was available at that moment.
     */
    private List<Folder> thisDeviceRootFolders;
    private String selectedFolderId = null;
    private final List<MyDeviceImpl> myDevices = new ArrayList<MyDeviceImpl>();
    /**
     * thisDevice is still null when field initializers run, so this starts as null; the first
     * refreshMyDevices then finds no selected device and selects this device.
     */
    private MyDevice selectedDevice = thisDevice;
    final Set<ChangeListener> changeListeners = new HashSet<ChangeListener>();

    /**
     * Runs once the beans are injected. The order matters: thisDevice must exist before
     * refreshMyDevices adds it to the list and falls back to it. Tracing the first call:
     * selectedDevice is null, so doesDeviceExist fails and THIS_DEVICE is selected as a forced
     * change; the folder reset then compares null with null and sends no folder event.
     */
    @AfterInject
    void afterInject() {
        thisDevice = new MyDeviceImpl(THIS_DEVICE_ID, context.getString(R.string.my_devices_local_music));
        thisDeviceRootFolders = createThisDeviceRootFolders();
        mediaServersCollection.registerCollectionChangeEventListener(this);
        refreshMyDevices();
    }

    /**
     * Selecting a device through the UI clears the folder, but only when the device really
     * changes.
     */
    public void setSelectedDevice(MyDevice selectedDevice) {
        setSelectedDevice(selectedDevice.getId(), true, false);
    }

    /**
     * Does not reset the folder, since it is set right after; listeners therefore get any device
     * event before the folder event.
     */
    public void setSelectedDeviceAndFolder(String selectedMyDeviceId, String selectedFolderId) {
        logger.trace("setSelectedDeviceAndFolder() selectedDevice: {} myDeviceId: {} folderId:{}", this.selectedDevice, selectedMyDeviceId, selectedFolderId);
        setSelectedDevice(selectedMyDeviceId, false, false);
        setSelectedFolder(selectedFolderId);
    }

    /**
     * An unknown id falls back to this device instead of leaving the selection null. The flag
     * isForcedByDeviceDisappearing is passed through to listeners unchanged.
     */
    private void setSelectedDevice(String myDeviceId, boolean resetSelectedFolder, boolean isForcedByDeviceDisappearing) {
        MyDevice oldValue = selectedDevice;

        selectedDevice = findOrCreateMyDevice(myDeviceId);
        if (selectedDevice == null) {
            logger.warn("Selected device id: {} doesn't exist in collection.",  myDeviceId);
            selectedDevice = thisDevice;
        } else {
            logger.debug("Device {} is selected", selectedDevice.getName());
        }

        // Compared by id, so a freshly created MyDeviceImpl for the same server counts as no
        // change and sends no event.
        if (!areMyDevicesEqual(oldValue, selectedDevice)) {
            notifySelectedDeviceChange(oldValue, selectedDevice, isForcedByDeviceDisappearing);
            if (resetSelectedFolder) {
                setSelectedFolder(null);
            }
        }
    }

    /**
     * A null folderId means no folder is selected; listeners are told only when the id actually
     * changes.
     */
    public void setSelectedFolder(String folderId) {
        String oldValue = selectedFolderId;
        selectedFolderId = folderId;

        if (!areStringsEqual(oldValue, selectedFolderId)) {
            notifySelectedFolderChange();
        }
    }

    public boolean isSelectedThisDevice() {
        // Returns false while no device is selected.
        return selectedDevice != null && selectedDevice.getId().equals(THIS_DEVICE_ID);
    }

    /**
     * Returns the live list that refreshMyDevices clears and refills, not a copy.
     */
    public List<? extends MyDevice> getMyDevices() {
        return myDevices;
    }

    public MyDevice getSelectedMyDevice() {
        return selectedDevice;
    }

    public String getSelectedMyDeviceId() {
        return (selectedDevice != null) ? selectedDevice.getId() : null;
    }

    public String getSelectedMyDeviceName() {
        return (selectedDevice != null) ? selectedDevice.getName() : "";
    }

    /**
     * Local folders come from the list built once; media-server folders are built again on every
     * call from the root container's plain child containers. A missing server or root container is
     * logged and gives an empty list.
     */
    public List<Folder> getSelectedMyDeviceRootFolders() {
        if (isSelectedThisDevice()) {
            return thisDeviceRootFolders;
        } else {
            MediaServer selectedMediaServer = mediaServersCollection.findMediaServer(selectedDevice.getId());
            if (selectedMediaServer == null) {
                logger.error("Media server id {} doesn't exist in collection", selectedDevice.getId());
                return Collections.emptyList();
            }

            MediaServerContainer root = selectedMediaServer.getRootContainer();
            if (root == null) {
                logger.error("Media server id {} name: {} Cannot get root container from server.",
                        selectedDevice.getId(),
                        selectedMediaServer.getName());
                return Collections.emptyList();
            }

            List<Folder> mediaServerFolders = new ArrayList<Folder>();
            for (CDContainer cdChild : root.getChildrenPlainContainers()) {
                // The folder id is the container id, which is what
                // getSelectedMediaServerFolderIndex matches against.
                MediaServerFolder serverFolder = new MediaServerFolder(
                        selectedMediaServer.getUdn(),
                        cdChild.getId(),
                        cdChild.getTitle());
                mediaServerFolders.add(serverFolder);
            }

            return mediaServerFolders;
        }
    }

    /**
     * Gives the position of the selected folder in the current root-folder list, or -1 if none is
     * selected or it is no longer listed.
     */
    public int getSelectedMediaServerFolderIndex() {
        if (selectedFolderId != null) {
            List<Folder> mediaServerSubfolders = getSelectedMyDeviceRootFolders();
            for (int i = 0; i < mediaServerSubfolders.size(); i++ ) {
                if (mediaServerSubfolders.get(i).getId().equals(selectedFolderId)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Loads what getDetailsFragmentForFolder needs. Returns null for local folders other than the
     * file-system one, since their fragments need no loaded data. A media-server folder is looked
     * up by its UDN and container id.
     */
    public PreloadedFolderDataWrapper loadDataNeededToChooseFragment(Folder folder) {
        PreloadedFolderDataWrapper data = null;
        if (folder instanceof MediaServerFolder) {
            MediaServerFolder mediaServerFolder = (MediaServerFolder) folder;
            MediaServerContainer container = mediaServersCollection.getMediaServerContainer(mediaServerFolder.getMediaServerUdn(),
                    mediaServerFolder.getContainerId());

            data = new PreloadedFolderDataWrapper(container);
        } else if (folder.getId().equals(THIS_DEVICE_FILE_SYSTEM_FOLDER_ID) && folder instanceof LocalFolder) {
            FSDirectoryContent container = contentService.getMainDirectoryContent();
            data = new PreloadedFolderDataWrapper(container);
        }

        return data;
    }

    /**
     * A missing loadedContainer still gives fragments for the albums, artists, tracks and
     * playlists folders, but a null fragment for the file-system folder. For a media-server folder
     * it passes null on, and the container service returns null for that.
     */
    public Fragment getDetailsFragmentForFolder(Folder folder, PreloadedFolderDataWrapper loadedContainer) {
        Fragment detailsFragment = null;
        if (folder instanceof LocalFolder) {
            LocalFolder localFolder = (LocalFolder) folder;
            detailsFragment = getDetailsFragmentForLocalFolder(localFolder, (loadedContainer != null) ? loadedContainer.getFileSystemDirectoryContent() : null);
        } else if (folder instanceof MediaServerFolder) {
            detailsFragment = containerUIViewSelectionService.getDetailsFragmentForContainer((loadedContainer != null) ? loadedContainer.getMediaServerContainer() : null);
        }

        return detailsFragment;
    }

    /**
     * Media-server folders always get a plain-container activity, without looking at the
     * container's type; any other Folder type gives null.
     */
    public Intent getDetailsActivityIntentForFolder(Activity activity, Folder folder) {
        Intent detailsActivityIntent;

        if (folder instanceof LocalFolder) {
            LocalFolder localFolder = (LocalFolder) folder;
            detailsActivityIntent = getDetailsActivityIntentForLocalFolder(activity, localFolder);
        } else if (folder instanceof MediaServerFolder) {
            MediaServerFolder mediaServerFolder = (MediaServerFolder) folder;
            detailsActivityIntent = containerUIViewSelectionService.getDetailsActivityIntentForPlainContainer(activity, mediaServerFolder.getMediaServerUdn(), mediaServerFolder.getContainerId());
        } else {
            detailsActivityIntent = null;
        }

        return detailsActivityIntent;
    }

    /**
     * Listeners are kept in a set, so adding the same listener twice registers it once.
     */
    public synchronized void registerChangeListener(ChangeListener eventsListener) {
        changeListeners.add(eventsListener);
    }

    public synchronized void unregisterChangeListener(ChangeListener eventsListener) {
        changeListeners.remove(eventsListener);
    }

    // implementation of MediaServersCollection.CollectionChangeEventListener

    @Override
    public void onMediaServersCollectionChanged() {
        // Called by MediaServersCollection, which this service registered with in afterInject.
        refreshMyDevices();
    }

    // implementation of private functions


    private List<Folder> createThisDeviceRootFolders() {
        List<Folder> rootFolders = new ArrayList<Folder>();
        rootFolders.add(new LocalFolder(THIS_DEVICE_ALBUMS_FOLDER_ID, context.getString(R.string.local_content_audio_group_albums)));
        rootFolders.add(new LocalFolder(THIS_DEVICE_ARTISTS_FOLDER_ID, context.getString(R.string.local_content_audio_group_artists)));
        rootFolders.add(new LocalFolder(THIS_DEVICE_TRACKS_FOLDER_ID, context.getString(R.string.local_content_audio_group_tracks)));
        rootFolders.add(new LocalFolder(THIS_DEVICE_PLAYLIST_FOLDER_ID, context.getString(R.string.local_content_audio_group_playlists)));

        if (fsContentService.isFSContentAvailable()) {
            rootFolders.add(new LocalFolder(THIS_DEVICE_FILE_SYSTEM_FOLDER_ID, context.getString(R.string.local_content_audio_group_folders)));
        }

        return rootFolders;
    }

    /**
     * Returns null for an id not listed here, and for the file-system folder when no directory
     * content was loaded.
     */
    private Fragment getDetailsFragmentForLocalFolder(LocalFolder localFolder, FSDirectoryContent loadedData) {
        Fragment detailsFragment = null;

        if (localFolder.getId().equals(THIS_DEVICE_ALBUMS_FOLDER_ID)) {
            detailsFragment = AlbumsFragment_.builder()
                    .build();
        } else if (localFolder.getId().equals(THIS_DEVICE_ARTISTS_FOLDER_ID)) {
            detailsFragment = ArtistsFragment_.builder()
                    .build();
        } else if (localFolder.getId().equals(THIS_DEVICE_TRACKS_FOLDER_ID)) {
            detailsFragment = TracksFragment_.builder()
                    .build();
        } else if (localFolder.getId().equals(THIS_DEVICE_PLAYLIST_FOLDER_ID)) {
            detailsFragment = PlaylistsFragment_.builder()
                    .build();
        } else if (localFolder.getId().equals(THIS_DEVICE_FILE_SYSTEM_FOLDER_ID) && loadedData != null) {
            // The fragment kind for the file-system folder depends on the loaded directory
            // content, so that choice is left to FSDirectoryUIViewSelectionService.
            detailsFragment = viewSelectionService.getDetailsFragmentForFSDirectory(loadedData);
        }

        return detailsFragment;
    }


    private Intent getDetailsActivityIntentForLocalFolder(Activity activity, LocalFolder localFolder) {
        Intent detailsActivityIntent = null;

        if (localFolder.getId().equals(THIS_DEVICE_ALBUMS_FOLDER_ID)) {
            // The local lists need no arguments; their Intents are built from the injected context
            // rather than the activity passed in.
            detailsActivityIntent = AlbumsActivity_.intent(context).get();
        } else if (localFolder.getId().equals(THIS_DEVICE_ARTISTS_FOLDER_ID)) {
            detailsActivityIntent = ArtistsActivity_.intent(context).get();
        } else if (localFolder.getId().equals(THIS_DEVICE_TRACKS_FOLDER_ID)) {
            detailsActivityIntent = TracksActivity_.intent(context).get();
        } else if (localFolder.getId().equals(THIS_DEVICE_PLAYLIST_FOLDER_ID)) {
            detailsActivityIntent = PlaylistsActivity_.intent(context).get();
        } else if (localFolder.getId().equals(THIS_DEVICE_FILE_SYSTEM_FOLDER_ID)) {
            // The file-system activity starts at the main directory path from the content service.
            String startPath = contentService.getMainDirectoryPath();
            detailsActivityIntent = FSDirectorySinglePaneActivity_.createIntent(activity, startPath);
        }

        return detailsActivityIntent;
    }


    /**
     * Rebuilds the whole list so that servers no longer reported drop out. Listeners hear about
     * the new list before any forced change of device, which then comes with isForced set to true
     * and also clears the folder.
     */
    private synchronized void refreshMyDevices() {
        myDevices.clear();
        myDevices.add(thisDevice);

        // Each server gets a new MyDeviceImpl, so entries are recreated on every refresh;
        // selection compares ids for that reason.
        for (MediaServer server : mediaServersCollection.getNotLostMediaServers(null)) {
            myDevices.add(new MyDeviceImpl(server));
        }

        notifyListChange();

        if (!doesDeviceExist(selectedDevice)) {
            logger.trace("refreshMyDevices() selectedDevice: {} doesn't exist. setting this device", selectedDevice);
            setSelectedDevice(THIS_DEVICE_ID, true, true);
        }
    }

    /**
     * This device always exists; any other device counts only while the collection can still find
     * a server with its id.
     */
    private boolean doesDeviceExist(MyDevice selectedDevice) {
        return selectedDevice != null && (THIS_DEVICE_ID.equals(selectedDevice.getId())
                || mediaServersCollection.findMediaServer(selectedDevice.getId()) != null);
    }

    /**
     * Looks in the cached list first and otherwise asks the collection. A device made here is not
     * added to myDevices; it only appears there after the next refresh. Returns null when neither
     * knows the id.
     */
    private MyDevice findOrCreateMyDevice(String myDeviceId) {
        MyDevice myDevice = findMyDeviceInDevicesList(myDeviceId);
        if (myDevice == null) {
            MediaServer mediaServer = mediaServersCollection.findMediaServer(myDeviceId);
            myDevice = mediaServer != null ? new MyDeviceImpl(mediaServer) : null;
        }

        return myDevice;
    }

    private MyDevice findMyDeviceInDevicesList(String myDeviceId) {
        for (MyDeviceImpl myDevice : myDevices) {
            if (myDevice.getId().equals(myDeviceId)) {
                return myDevice;
            }
        }

        return null;
    }

    /**
     * Each listener call is wrapped, so a RuntimeException from one listener is logged and the
     * others are still notified.
     */
    private void notifyListChange() {
        for (ChangeListener listener : changeListeners) {
            try {
                listener.onMyDevicesListChanged();
            } catch (RuntimeException ex) {
                logger.error("A runtime exception was thrown while executing ChangeListener.onMyDevicesListChanged", ex);
            }
        }
    }

    private void notifySelectedDeviceChange(MyDevice previousSelectedDevice, MyDevice selectedDevice, boolean selectedDeviceDisappeared) {
        for (ChangeListener listener : changeListeners) {
            try {
                listener.onSelectedMyDeviceChanged(previousSelectedDevice, selectedDevice, selectedDeviceDisappeared);
            } catch (RuntimeException ex) {
                logger.error("A runtime exception was thrown while executing ChangeListener.onSelectedMyDeviceChanged", ex);
            }
        }
    }

    private void notifySelectedFolderChange() {
        for (ChangeListener listener : changeListeners) {
            try {
                listener.onSelectedFolderChanged();
            } catch (RuntimeException ex) {
                logger.error("A runtime exception was thrown while executing ChangeListener.onSelectedFolderChanged", ex);
            }
        }
    }

    /**
     * Two nulls count as equal; otherwise both must be non-null with equal ids.
     */
    private boolean areMyDevicesEqual(MyDevice myDevice1, MyDevice myDevice2) {
        return myDevice1 == null && myDevice2 == null ||
                myDevice1 != null && myDevice2 != null && myDevice1.getId().equals(myDevice2.getId());
    }

    /**
     * Null-safe string comparison: two nulls are equal, and a null never equals a non-null.
     */
    private static boolean areStringsEqual(String str1, String str2) {
        return str1 == null && str2 == null ||
                str1 != null && str1.equals(str2);
    }

    // inner classes

    private static class MyDeviceImpl implements MyDevice {
        String id, name;

        private MyDeviceImpl(String id, String name) {
            this.id = id;
            this.name = name;
        }

        private MyDeviceImpl(MediaServer mediaServer) {
            this(mediaServer.getUdn(), mediaServer.getName());
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the name so that the device list can be shown directly, and so that logging a
         * device prints its name.
         */
        public String toString() {
            return getName();
        }
    }

    private abstract static class AbstractFolder implements Folder {
        String id, name;

        protected AbstractFolder(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    private static class LocalFolder extends AbstractFolder {
        private LocalFolder(String id, String name) {
            super(id, name);
        }
    }

    /**
     * Folder for a media-server container. It keeps the server UDN next to the container id,
     * because a container id on its own does not say which server it came from.
     */
    public static class MediaServerFolder extends AbstractFolder {
        String mediaServerUdn, containerId;

        private MediaServerFolder(String mediaServerUdn, String containerId, String title) {
            super(containerId, title);
            this.mediaServerUdn = mediaServerUdn;
            this.containerId = containerId;
        }

        private String getMediaServerUdn() {
            return mediaServerUdn;
        }

        private String getContainerId() {
            return containerId;
        }
    }

    /**
     * Notifications are sent on the thread that made the change; the notify methods above catch
     * RuntimeExceptions from listeners.
     */
    public interface ChangeListener {
        /**
         * Called when selected "my device" changes. Can't abort this change.
         * @param oldDevice previous device, can be null.
         * @param newDevice selected device
         * @param isForced forced change caused by selected device disappearance
         */
        void onSelectedMyDeviceChanged(MyDevice oldDevice, MyDevice newDevice, boolean isForced);

        /**
         * Called when selected "my device" folder changes. Can't abort this change.
         */
        void onSelectedFolderChanged();

        /**
         * Called when devices list changes.
         */
        void onMyDevicesListChanged();
    }
}
