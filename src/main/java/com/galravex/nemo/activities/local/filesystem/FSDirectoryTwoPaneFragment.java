/*
 * Shows a directory's sibling folders in a two-pane list, so the directory itself can be
 * highlighted among them. loadData picks the parent of thisDirectoryPath, or the main directory
 * when the path is null or counts as a root, and caches that directory's content.
 * findContainerIndex then uses the cached content to find the row to preselect. For a clicked row,
 * the content is loaded first and then passed to the view selection service, which picks the
 * details fragment. onItemClick and onAttach/onDetach keep the current path and the activity
 * listener in sync.
 */
package com.galravex.nemo.activities.local.filesystem;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.galravex.nemo.activities.common.TwoPaneFragment;
import com.galravex.nemo.activities.common.TwoPaneWithBGDecisionFragment;
import com.galravex.nemo.services.localcontent.FSContentService;
import com.galravex.nemo.services.localcontent.FSDirectoryContent;
import com.galravex.nemo.services.localcontent.FSDirectoryUIViewSelectionService;
import com.galravex.nemo.services.onmydevices.ContainerUIViewSelectionService;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class FSDirectoryTwoPaneFragment extends TwoPaneWithBGDecisionFragment<File, FSDirectoryContent> {

    private static final Logger logger = LoggerFactory.getLogger(FSDirectoryTwoPaneFragment.class);
    
    /**
     * Argument key that carries the starting directory path; a missing argument leaves
     * thisDirectoryPath null, which loadData treats as the main directory.
     */
    private static final String FARG_THIS_DIRECTORY_PATH = "FARG_THIS_DIRECTORY_PATH";
    
    @FragmentArg(FARG_THIS_DIRECTORY_PATH)
    String thisDirectoryPath;
    
    @Bean
    FSDirectoryUIViewSelectionService viewSelectionService;

    @Bean
    FSContentService contentService;
    
    @Bean
    ContainerUIViewSelectionService containerUIViewSelectionService;
    
    /**
     * Set by loadData to the directory whose subdirectories fill the list; it is the parent of
     * thisDirectoryPath, not that directory.
     */
    private String directoryPathToShow;
    /**
     * Cached by loadData and read by findContainerIndex, so the selection can only be computed
     * after a load; null when the service returned no content.
     */
    private FSDirectoryContent directoryContainer;

    @Override
    protected ArrayAdapter<File> createAdapter() {
        // Each row shows only the directory's file name; no other row data is filled.
        return new NemoListAdapter<File>(getActivity(), NemoListAdapter.Configuration.getNew(), new ListDataMapper<File>() {
            
            @Override
            public void fillRowData(RowData rowData, File file) {
                rowData.title = file.getName();
            }
        });
    }

    @Override
    protected List<File> loadData() {
        
        // Parent is computed up front because the SD card check below tests the parent, not the
        // directory itself.
        String thisDirParent = thisDirectoryPath != null ? new File(thisDirectoryPath).getParent() : null;
        
        // A directory counts as root when no path was given, when it is the main directory, or
        // when its parent is the SD card searching directory; in all three cases the main
        // directory is listed.
        boolean isThisDirRoot = thisDirectoryPath == null || contentService.isMainDirectory(thisDirectoryPath) || contentService.isSDCardSearchingDir(thisDirParent);
        // Example: thisDirectoryPath "/x/music/rock" that is not a root lists the subdirectories
        // of the parent path the service returns for it, which is expected to contain "rock".
        directoryPathToShow = isThisDirRoot ? contentService.getMainDirectoryPath() : contentService.getParentDirectoryPath(thisDirectoryPath); 
        
        directoryContainer = contentService.getDirectoryContent(directoryPathToShow);
        // An empty list rather than null is returned when no content could be loaded.
        return directoryContainer != null ? directoryContainer.getSubdirectories() : Collections.<File>emptyList(); 
    }

    @Override
    protected int getSelectionAfterLoad() {
        return findContainerIndex();
    }

    @Override
    protected FSDirectoryContent loadDataNeededToChooseFragment(final int position, final File directory) {
        // Loads the clicked directory's content so that getDetailsFragment can choose a view from
        // it.
        return contentService.getDirectoryContent(directory);
    }

    @Override
    protected Fragment getDetailsFragment(int position, File directory, FSDirectoryContent loadedContainer) {
        // No details fragment is chosen when the content could not be loaded.
        return loadedContainer == null ? null : viewSelectionService.getDetailsFragmentForFSDirectory(loadedContainer);
    }

    @Override
    protected void onItemClick(File clickedItem) {
        super.onItemClick(clickedItem);
        // Records the clicked directory as the current one after the superclass handling runs, so
        // that the next load and selection use it.
        thisDirectoryPath = contentService.getDirectoryPath(clickedItem);
    }

    @Override
    protected void startDetailsActivity(int position, File directory) {
        FSDirectorySinglePaneActivity.start(getActivity(), contentService.getDirectoryPath(directory));
    }
    
    /**
     * Matches by file name only, not by full path. Example: with thisDirectoryPath "/a/b/rock" and
     * cached subdirectories [jazz, rock], it returns 1. It returns -1 when nothing is cached, no
     * path is set, or no name matches.
     */
    private int findContainerIndex() {
        if (directoryContainer == null || thisDirectoryPath == null){
            return -1;
        }  
        
        File thisDirFile = new File(thisDirectoryPath);
        String thisDirName = thisDirFile.getName();
        
        List<File> subdirectories = directoryContainer.getSubdirectories();
        if (subdirectories != null) {
            for (int i = 0; i < subdirectories.size(); i++) {
                if (thisDirName.equals(subdirectories.get(i).getName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is registered only if it implements the listener interface. The cast is
        // unchecked because the generic type is erased at runtime.
        if (activity instanceof TwoPaneFragment.SelectedItemChangeListener<?>) {
            @SuppressWarnings("unchecked")
            TwoPaneFragment.SelectedItemChangeListener<File> selectedItemChangeListener = (TwoPaneFragment.SelectedItemChangeListener<File>) activity;
            setSelectedItemChangeListener(selectedItemChangeListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so that the detached fragment does not keep calling the old activity.
        removeSelectedItemChangeListener();
    }
}
