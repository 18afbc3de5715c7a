/*
 * Shows one media-server container as a tabbed pager, with a page for each kind of child content
 * it actually holds. onCreate starts a background load of the container. initAfterFetchData then
 * runs on the UI thread: it sets the title, collects the non-empty groups, turns each into a
 * PageDef with its fragment class and shared arguments, and opens the page for the group passed as
 * an extra.
 */
package com.galravex.nemo.activities.dlna.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.common.PageDef;
import com.galravex.nemo.activities.common.PagerHandler;
import com.galravex.nemo.activities.dlna.albums.MusicAlbumsFragment_;
import com.galravex.nemo.activities.dlna.artists.MusicArtistsFragment_;
import com.galravex.nemo.activities.dlna.playlists.PlaylistsContainerFragment_;
import com.galravex.nemo.activities.dlna.tracks.MusicTracksFragment_;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.services.onmydevices.ContainerUIViewSelectionService;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EActivity
public class MultiTypeContainersDetailsActivity extends BaseNemoActivity {

    /**
     * The fragment on every page reads its arguments under these same two keys; see
     * getPageDefsForGroups.
     */
    public static final String EXTRA_MEDIA_SERVER_UDN = "UDN";
    public static final String EXTRA_CONTAINER_ID = "ID";
    private static final String EXTRA_SELECTED_VIEW_ALL_GROUP = "SELECTED_VIEW_ALL_GROUP";
    @Bean
    MediaServersCollection mediaServersCollection;
    @Bean
    ContainerUIViewSelectionService containerUIViewSelectionService;
    @Extra(EXTRA_MEDIA_SERVER_UDN)
    String mediaServerUdn;
    @Extra(EXTRA_CONTAINER_ID)
    String containerId;
    /**
     * The group whose page should open first. It may be missing from the visible pages, and then
     * the first page is used.
     */
    @Extra(EXTRA_SELECTED_VIEW_ALL_GROUP)
    MultiTypeContainerGroup selectedViewAllGroup;
    /**
     * Written by the background task in fetchData and read afterwards on the UI thread. It is null
     * until the load finishes or when the lookup fails.
     */
    MediaServerContainer mediaServerContainer;

    public static void start(Activity fromActivity, String mediaServerUdn, String containerId,
            MultiTypeContainerGroup selectedViewAllGroup) {
        Intent intent = new Intent(fromActivity, MultiTypeContainersDetailsActivity_.class);
        intent.putExtra(EXTRA_MEDIA_SERVER_UDN, mediaServerUdn);
        intent.putExtra(EXTRA_CONTAINER_ID, containerId);
        // The enum is stored as a Serializable extra, which is how @Extra reads it back into
        // selectedViewAllGroup.
        intent.putExtra(EXTRA_SELECTED_VIEW_ALL_GROUP, selectedViewAllGroup);
        fromActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_basic_pager;
    }

    @Override
    protected Intent getUpIntent() {
        // Navigating up leaves the multi-type view for the plain container details screen of the
        // same container.
        return containerUIViewSelectionService.getDetailsActivityIntentForPlainContainer(this,
                mediaServerUdn, containerId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchData();
    }

    void fetchData() {
        // Loads the container off the UI thread, then builds the pages on the UI thread
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                mediaServerContainer = mediaServersCollection.getMediaServerContainer(
                        mediaServerUdn, containerId);
                // Called from the background thread; the @UiThread annotation makes
                // AndroidAnnotations post the method body to the UI thread.
                initAfterFetchData();
            }

        });
    }

    @UiThread
    void initAfterFetchData() {
        // A server or container that can't be found leaves the screen without pages.
        if (mediaServerContainer == null) {
            return;
        }
        getSupportActionBar().setTitle(mediaServerContainer.getTitle());

        List<MultiTypeContainerGroup> visibleGroups = determineVisibleGroups();
        PageDef[] pagesDefs = getPageDefsForGroups(visibleGroups);

        int initialPageIndex = getSelectedPageIndex(visibleGroups);
        PagerHandler pagerHandler = PagerHandler.getInstance(this, R.id.pager, R.id.indicator,
                pagesDefs);
        // Only the starting page is chosen here; the pager and indicator views come from the
        // actv_basic_pager layout.
        pagerHandler.setCurrentPage(initialPageIndex);
    }

    /**
     * Checks the child lists in enum order, so pages always appear as Folders, Tracks, Albums,
     * Artists, Playlists, with empty groups left out. A container holding only tracks and albums
     * yields two pages.
     */
    private List<MultiTypeContainerGroup> determineVisibleGroups() {
        List<MultiTypeContainerGroup> visibleGroups = new ArrayList<>();
        if (!mediaServerContainer.getChildrenPlainContainers().isEmpty()) {
            visibleGroups.add(MultiTypeContainerGroup.Folders);
        }
        if (!mediaServerContainer.getChildrenAudioItems().isEmpty()) {
            visibleGroups.add(MultiTypeContainerGroup.Tracks);
        }
        if (!mediaServerContainer.getChildrenMusicAlbums().isEmpty()) {
            visibleGroups.add(MultiTypeContainerGroup.Albums);
        }
        if (!mediaServerContainer.getChildrenMusicArtists().isEmpty()) {
            visibleGroups.add(MultiTypeContainerGroup.Artists);
        }
        if (!mediaServerContainer.getChildrenPlaylistContainers().isEmpty()) {
            visibleGroups.add(MultiTypeContainerGroup.Playlists);
        }
        return visibleGroups;
    }

    private int getSelectedPageIndex(List<MultiTypeContainerGroup> visibleGroups) {
        // For visible groups [Folders, Albums], a selected Albums gives 1. Tracks or a null extra
        // gives -1 from indexOf, which falls back to 0.
        int foundIndex = visibleGroups.indexOf(selectedViewAllGroup);
        if (foundIndex < 0) {
            foundIndex = 0;
        }
        return foundIndex;
    }

    private PageDef[] getPageDefsForGroups(List<MultiTypeContainerGroup> groups) {
        // The same Bundle instance is handed to every page, so all pages get the same server UDN
        // and container id.
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putString(EXTRA_MEDIA_SERVER_UDN, mediaServerUdn);
        fragmentArgs.putString(EXTRA_CONTAINER_ID, containerId);

        PageDef[] pagesDefs = new PageDef[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            pagesDefs[i] = getPageDefForGroup(groups.get(i), fragmentArgs);
        }
        return pagesDefs;
    }

    private PageDef getPageDefForGroup(MultiTypeContainerGroup group, Bundle fragmentArgs) {
        return new PageDef(group.getTextID(), getFragmentClassForGroup(group), fragmentArgs);
    }

    private Class<? extends Fragment> getFragmentClassForGroup(MultiTypeContainerGroup group) {
        Class<? extends Fragment> fragment;
        switch (group) {
            case Folders:
                fragment = PlainContainersFragment_.class;
                break;
            case Tracks:
                fragment = MusicTracksFragment_.class;
                break;
            case Albums:
                fragment = MusicAlbumsFragment_.class;
                break;
            case Artists:
                fragment = MusicArtistsFragment_.class;
                break;
            case Playlists:
                fragment = PlaylistsContainerFragment_.class;
                break;
            // No current constant reaches the default, which falls back to the folders page.
            default:
                fragment = PlainContainersFragment_.class;
        }
        return fragment;
    }

}
