/*
 * Shows a directory summary with up to four subfolders and up to four tracks. The directory is
 * thisDirectoryPath, or the main directory when no path is set. Each section has a "view all" link
 * that opens the details activity on the matching page. Two separate loaders fill the two lists.
 * Both fetch the directory content through loadDirectoryContent, which caches it in
 * directoryContent. Each loader then reports its full item count to showOrHideSectionElements,
 * which is posted to the UI thread and decides whether the section, its list and its link are
 * visible.
 */
package com.galravex.nemo.activities.local.filesystem;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.local.BaseLocalContainersFragment;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.datamodel.localcontent.FSTrack;
import com.galravex.nemo.services.localcontent.FSContentService;
import com.galravex.nemo.services.localcontent.FSDirectoryContent;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.widget.contextmenu.filesystem.FSTrackContextAction;
import com.galravex.nemo.widget.contextmenu.filesystem.FSTrackContextMenuHandler;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.NemoListHandler;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.galravex.nemo.widget.tracklist.DoubleLineTracksListAdapter;
import com.galravex.nemo.widget.tracklist.FSTracksListAdapter;
import com.melsavia.android.widget.list.DataLoader;
import com.melsavia.android.widget.list.LinearListView;
import com.melsavia.android.widget.list.ListAdapterBackgroundFeeder;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.melsavia.android.widget.list.OnObjectItemClickListener;
import com.calnevia.purelounge.R;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(resName = "frag_local_folders_containers_fragment")
public class FSMultitypeContentFragment extends BaseLocalContainersFragment {
    
    private static final Logger logger = LoggerFactory.getLogger(FSMultitypeContentFragment.class);
    
    /**
     * Preview limit for each section; the "view all" link appears only when a list holds more than
     * this.
     */
    private final int MAX_ITEMS_COUNT = 4;
    
    @FragmentArg("PATH")
    String thisDirectoryPath;
    
    /**
     * Shared by both loaders and fetched only while null, so whichever loader runs first does the
     * fetch.
     */
    FSDirectoryContent directoryContent;
    /**
     * Keeps the full track list, not the four shown, so a click can queue every track in the
     * directory.
     */
    List<FSTrack> fsTracks = null;
    /**
     * Counts the sections shown so far, so that only the first visible one loses its top padding.
     */
    private int shownSectionsNumber = 0;
    
    @Bean
    FSContentService contentService;
    
    @Bean
    NowPlayingService nowPlayingService;
    
    /**
     * Set in onAttach and used to read the tablet flag when a folder is clicked.
     */
    private Context appContext;
    
    @ViewById
    View foldersSection;
    @ViewById
    TextView foldersSectionName;
    @ViewById
    TextView viewAllFolders;
    @ViewById
    LinearListView foldersListView;
    @ViewById
    TextView tracksSectionName;
    @ViewById
    TextView viewAllTracks;
    @ViewById
    LinearListView tracksListView;
    @ViewById
    View tracksSection;
    @ViewById()
    TextView emptyView;
    
    @Override
    public void onStart() {
        super.onStart();
        // Both lists are set up and reloaded on every onStart. The directory content stays cached,
        // while the track list is fetched again each time.
        initLocalFoldersList();
        initLocalTracksList();
    }

    private void initLocalFoldersList() {
        NemoListAdapter.Configuration listConfig = NemoListAdapter.Configuration.getNew();
        NemoListHandler.getInstance(foldersListView, listConfig, new ListInteractions<File>() {
            @Override
            public void fillRowData(RowData rowData, File file) {
                rowData.title = file.getName();
            }
            
            @Override
            public void onObjectClick(File file) {
                String clickedDirectoryPath = contentService.getDirectoryPath(file);
                // On tablets a folder opens the two-pane screen; on phones it opens the
                // single-pane screen.
                if (appContext.getResources().getBoolean(R.bool.isTablet)) {
                    FSDirectoryTwoPaneActivity.start(getActivity(), clickedDirectoryPath);
                } else {
                    FSDirectorySinglePaneActivity.start(getActivity(), clickedDirectoryPath);
                }
            }
        })
            .loadDataInBackground(new DataLoader<File>() {

                @Override
                public List<File> loadData() {
                    loadDirectoryContent();
                    // Only the first four folders are returned for display.
                    List<File> foldersToShow = limitList(directoryContent.getSubdirectories(), MAX_ITEMS_COUNT);
                    // The visibility check uses the full subfolder count, not the preview size.
                    // Example: 6 folders show 4 rows and the "view all" link.
                    showOrHideSectionElements(foldersSection, foldersSectionName, viewAllFolders, foldersListView, directoryContent.getSubdirectories().size(), MAX_ITEMS_COUNT);
                    return foldersToShow;
                }
            });
    }

    private void loadDirectoryContent() {
        if (directoryContent == null) {
            // A null path means the main directory, the same fallback the track click handler
            // uses.
            String s = thisDirectoryPath != null ? thisDirectoryPath : contentService.getMainDirectoryPath();
            directoryContent = contentService.getDirectoryContent(s);
        }
    }

    private void initLocalTracksList() {
        // Each track row gets a context menu built with the ALBUM action.
        FSTrackContextMenuHandler localTrackContextMenuHandler = new FSTrackContextMenuHandler(this.getSherlockActivity(), FSTrackContextAction.ALBUM);
        FSTracksListAdapter tracksListAdapter = new FSTracksListAdapter((BaseNemoActivity) getActivity(), DoubleLineTracksListAdapter.Configuration.getNew().setShowAlbumAndArtist().showContextMenu(localTrackContextMenuHandler));
        tracksListView.setAdapter(tracksListAdapter);
        tracksListView.setOnItemClickListener(new OnObjectItemClickListener<FSTrack>(new OnObjectClickListener<FSTrack>() {
            @Override
            public void onObjectClick(FSTrack clickedTrack) {
                // Uses the same path fallback as loadDirectoryContent, so the now-playing
                // container matches the directory shown.
                String shownPath = thisDirectoryPath != null ? thisDirectoryPath : contentService.getMainDirectoryPath();
                // Queues the whole directory's tracks and starts from the clicked one.
                nowPlayingService.setMediaItemsToPlay(FSTrack.getMediaItemsList(fsTracks), FSTrack.createMediaItemFor(clickedTrack), ContainerInfo.createFSDirectoryContainer(shownPath));
                NowPlayingActivity.startIfPhoneUi(getActivity());
            }
        }));
        
        ListAdapterBackgroundFeeder.getInstance(tracksListAdapter, new DataLoader<FSTrack>() {
            @Override
            public List<FSTrack> loadData() {
                loadDirectoryContent();
                // The tracks are taken from the cached directory content, so this has to run after
                // loadDirectoryContent.
                fsTracks = contentService.getFSTracksForDirectory(directoryContent);
                List<FSTrack> tracksToShow = limitList(fsTracks, MAX_ITEMS_COUNT);
                // The full track count decides whether the link is shown. Example: 4 tracks hide
                // the link, 5 show it.
                showOrHideSectionElements(tracksSection, tracksSectionName, viewAllTracks, tracksListView, fsTracks.size(), MAX_ITEMS_COUNT);
                return tracksToShow;
            }
        })
            .startLoadingData();
    }
    
    @UiThread
    void showOrHideSectionElements(View section, TextView sectionName, TextView viewAll, ViewGroup listView, int listSize, int max){
        // An empty list hides both the section and its list. The section name is always made
        // visible when present.
        int sectionVisibility = (listSize == 0) ? View.GONE : View.VISIBLE;
        section.setVisibility(sectionVisibility);
        if (sectionName != null) {
            sectionName.setVisibility(View.VISIBLE);
        }
        if (viewAll != null) {
            viewAll.setVisibility(listSize > max ? View.VISIBLE : View.GONE);
        }
        listView.setVisibility(sectionVisibility);
        if (sectionVisibility == View.VISIBLE) {
            
            // Which section counts as first depends on which loader finishes first.
            if (shownSectionsNumber == 0){
                // Set padding top to 0 for first section
                int left = section.getPaddingLeft();
                int right = section.getPaddingRight();
                int bottom = section.getPaddingBottom();
                section.setPadding(left, 0, right, bottom);
            }
            shownSectionsNumber++;
        }
    }
    
    private <T>List<T> limitList(List<T> list, int maxItemsCount) {
        // subList gives a view of the original list, not a copy; a list of four or fewer items is
        // returned as it is.
        return list.size() > maxItemsCount ? list.subList(0, maxItemsCount) : list;
    }
    
    @UiThread
    void showEmptyContainer() {
        emptyView.setVisibility(View.VISIBLE);
    }
    
    @Click
    void viewAllFolders() {
        // Opens the details activity with the Folders page selected for this directory.
        startDetailsActivity(FSMultitypeContentGroup.Folders);
    }

    @Click
    void viewAllTracks() {
        // Opens the details activity with the Tracks page selected.
        startDetailsActivity(FSMultitypeContentGroup.Tracks);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        appContext = activity.getApplicationContext();
    }
    
    private void startDetailsActivity(FSMultitypeContentGroup selectedViewAllGroup) {
        // thisDirectoryPath may be null here, and the details activity then receives a null path.
        FSMultitypeContentDetailsActivity.start(getActivity(), selectedViewAllGroup, thisDirectoryPath);
    }
}
