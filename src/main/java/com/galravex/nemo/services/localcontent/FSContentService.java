/*
 * Builds the data for a local file browser. The virtual main directory is identified by a
 * localized string used as both its path and its name, and it lists readable, non-empty folders
 * under /storage whose names contain "sdcard". A real directory is split into name-sorted
 * subdirectories, audio files and a flag for other visible files. The parent-path helpers treat
 * the main directory and /storage as top boundaries and return null there. Audio files become
 * FSTrack objects in pages, each built from the Track that LocalContentService knows for that
 * path, or else from the bare File.
 */
package com.galravex.nemo.services.localcontent;

import android.content.Context;
import android.os.Environment;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.datamodel.localcontent.FSTrack;
import com.galravex.nemo.datamodel.localcontent.Track;
import com.calnevia.purelounge.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * In order to get file system content for specified path 
 *
 * Also some convert operations are available.  
 */
@EBean(scope = Scope.Singleton)
public class FSContentService {

    /**
     * Used only to read the string resource that serves as the main directory's path and title.
     */
    @RootContext
    protected Context          context;
    /**
     * Consulted per audio file in getFSTracks to reuse an existing Track for the same absolute
     * path.
     */
    @Bean
    protected LocalContentService localContentService;

    /**
     * Listed to find SD cards, and treated as the boundary above which navigation returns null.
     */
    private final static String SDCARD_SEARCHING_DIR = "/storage";

    /**
     * Get FSDirectoryContent object for main directory.
     */
    public FSDirectoryContent getMainDirectoryContent() {
        List<File> externalStorageDirs = getStorageDirs();

        // convert to file array
        File[] subdirectories = new File[externalStorageDirs.size()];
        // The array is sized exactly, so toArray fills it in place.
        externalStorageDirs.toArray(subdirectories);

        // Path and name are the same resource string. Audio files are null and the non-audio flag
        // is false, so the main view shows only storage folders.
        return new FSDirectoryContent(getMainDirectoryPath(),
                                      context.getString(R.string.local_content_audio_group_folders),
                                      subdirectories,
                                      null,
                                      false);
    }

    /**
     * Get FSDirectoryContent object for specified directory.
     */
    public FSDirectoryContent getDirectoryContent(File directory) {
        // Works on the absolute path, so a relative File is resolved against the working directory
        // first.
        return getDirectoryContent(getDirectoryPath(directory));
    }


    /**
     * Get FSDirectoryContent object for specified directory.
     */
    public FSDirectoryContent getDirectoryContent(String directoryPath) {
        FSDirectoryContent dirContent;

        // for main directory return generated object
        if (isMainDirectory(directoryPath)) {
            // The main directory is not a real folder, so it is rebuilt from the storage scan
            // instead of read from disk.
            dirContent = getMainDirectoryContent();
        } else { // for standard directories
            File dir = new File(directoryPath);

            // A missing directory yields null. The view selection service shows that as "path does
            // not exist".
            if (!dir.exists()) {
                dirContent = null;
            } else {
                SubdirectoryFilter subdirectoryFilter = new SubdirectoryFilter();
                AudioFilter audioFilter = new AudioFilter();

                // listFiles returns null when the path is not a directory or cannot be read.
                // FSDirectoryContent treats null arrays as empty.
                File[] subdirectories = dir.listFiles(subdirectoryFilter);
                File[] audioFiles = dir.listFiles(audioFilter);
                // Hidden files are excluded, so a folder holding only ".nomedia" reports no
                // non-audio files.
                FileFilter otherFilesFilter = new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        return !subdirectoryFilter.accept(file) && !audioFilter.accept(file) && !file.isHidden();
                    }
                };
                // Only whether this array is empty is used, through hasNonAudioFiles.
                File[] otherFiles = dir.listFiles(otherFilesFilter);

                // Subdirectories are sorted case-insensitively, so "alpha" comes before "Beta".
                // Audio files keep the order listFiles returns, which is not guaranteed.
                if ( subdirectories!=null && subdirectories.length > 0 )
                    Arrays.sort(subdirectories, new Comparator<File>() {
                        @Override
                        public int compare(File lhs, File rhs) {
                            return lhs.getName().compareToIgnoreCase(rhs.getName());
                        }
                    });

                boolean hasNonAudioFiles = otherFiles != null && otherFiles.length > 0;

                dirContent = new FSDirectoryContent(directoryPath,
                                                    dir.getName(),
                                                    subdirectories,
                                                    audioFiles,
                                                    hasNonAudioFiles);
            }
        }

        return dirContent;
    }

    /**
     * This is an exact string comparison with the localized resource, so the main path changes
     * with the device language.
     */
    public boolean isMainDirectory(String directoryPath) {
        return getMainDirectoryPath().equals(directoryPath);
    }

    /**
     * Only the exact string "/storage" matches. "/storage/" does not.
     */
    public boolean isSDCardSearchingDir(String filePath) {
        return SDCARD_SEARCHING_DIR.equals(filePath);
    }

    public String getMainDirectoryPath() {
        return context.getString(R.string.local_content_audio_group_folders);
    }

    /**
     * Returns null for the main directory and for children of /storage. Example:
     * "/storage/sdcard1/Music" gives "/storage/sdcard1", but "/storage/sdcard1" gives null.
     */
    public String getParentDirectoryPath(String directoryPath) {
        String parentPath = null;

        if (!isMainDirectory(directoryPath)) {
            File dir = new File(directoryPath);
            File parent = dir.getParentFile();
            
            // A path with no parent, such as "/", maps back to the virtual main directory.
            if (parent == null) {
                parentPath = getMainDirectoryPath();            // handling transition from directory to main directory
            } else {
                // Stops at /storage so navigation never shows the raw storage mount list.
                if (!isSDCardSearchingDir(parent.getAbsolutePath())) {
                    parentPath = getDirectoryPath(parent);
                }
            }
        }

        return parentPath;
    }

    /**
     * Returns the directory's own absolute path, not its parent, or null when that path is the
     * main directory or /storage.
     */
    public String getParentDirectoryPath(File directory) {
        String path = directory.getAbsolutePath();

        // handling transition from main directory or SDCARD searching dir to start screen
        return (isMainDirectory(path) || isSDCardSearchingDir(path)) ? null : path;
    }


    public boolean isFSContentAvailable() {
        String state = Environment.getExternalStorageState();

        // Read-only media still counts as available because browsing only reads.
        if (Environment.MEDIA_MOUNTED.equals(state) ||
            Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    public String getDirectoryName(String directoryPath) {
        File dir = new File(directoryPath);
        return dir.getName();
    }

    public String getDirectoryPath(File directory) {
        return directory.getAbsolutePath();
    }

    public List<FSTrack> getFSTracksForDirectory(FSDirectoryContent directoryContent) {
        List<FSTrack> resultList = new ArrayList<FSTrack>();

        if (directoryContent != null) {
            List<File> files = directoryContent.getAudioFiles();
            // Covers the full range. Null content leaves the empty ArrayList created above.
            resultList = getFSTracks(files, 0, files.size());
        }

        return resultList;
    }

    public List<FSTrack> getFSTracksPage(FSDirectoryContent directoryContent, int pageIndex, int pageSize) {
        List<FSTrack> resultList;

        if (directoryContent == null) {
            resultList = Collections.emptyList();
        } else {
            List<File> files = directoryContent.getAudioFiles();
            // Example: pageIndex 2 and pageSize 10 on 25 files gives 20..30, clipped below to
            // 20..25, so 5 tracks.
            int startIndex = pageIndex * pageSize;
            int endIndex = startIndex + pageSize;

            resultList = getFSTracks(files, startIndex, endIndex);
        }

        return resultList;
    }

    private List<FSTrack> getFSTracks(final List<File> files, int startIndex, int endIndex) {
        // The end is clipped to the list size first, then the start is raised to 0 and lowered to
        // the end. With 25 files, a start of 50 becomes 25, which gives an empty page.
        if (files.size() < endIndex) endIndex = files.size();
        if (startIndex < 0) startIndex = 0;
        if (startIndex > endIndex) startIndex = endIndex;

        List<FSTrack> result = new ArrayList<FSTrack>(endIndex - startIndex);

        for (int i = startIndex; i < endIndex ; i++) {
            File file = files.get(i);
            Track track = localContentService.getTrackForPath(getDirectoryPath(file));
            // The library Track is preferred so its metadata is kept. Otherwise the FSTrack is
            // built from the File alone.
            FSTrack fsTrack = (track != null) ? new FSTrack(track) : new FSTrack(file);

            result.add(fsTrack);

        }

        return result;
    }

    private List<File> getStorageDirs() {
        List<File> dirs = new ArrayList<File>();
        File storage = new File(SDCARD_SEARCHING_DIR);

        File[] storageFiles = storage.listFiles();
        // A missing or unreadable /storage gives no SD card entries and an empty main directory.
        if (storageFiles == null) {
            return dirs;
        }

        for (File file : storageFiles) {
            addFileIfSdCard(dirs, file);
        }

        return dirs;
    }

    private void addFileIfSdCard(List<File> dirs, File file) {
        // These checks run first so that listFiles is only called on existing, readable
        // directories. Empty folders are dropped.
        if (file == null || !file.exists() || !file.isDirectory() || !file.canRead() || file.listFiles().length <= 0)
            return;

        // only external devices that are mounted as sdcard
        if (file.getName().toLowerCase().contains("sdcard")) {
            // The match is a case-insensitive substring, so both "sdcard1" and "extSdCard"
            // qualify.
            dirs.add(file);
        }
    }
}
