/*
 * Holds one directory's listing as FSContentService produced it, and exposes it as emptiness
 * checks and lists.
 */
package com.galravex.nemo.services.localcontent;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Holds all data needed to display one single file system directory.
 */
public class FSDirectoryContent {

    private final String path;
    private final String name;
    private final File[] subdirectories, audioFiles;
    /**
     * Always set by the constructor. The false initializer has no effect.
     */
    private boolean hasNonAudioFiles = false;

    public FSDirectoryContent(String path, String name, File[] subdirectories, File[] audioFiles, boolean hasNonAudioFiles) {
        this.path = path;
        this.name = name;
        this.subdirectories = subdirectories;
        this.audioFiles = audioFiles;
        this.hasNonAudioFiles = hasNonAudioFiles;
    }

    public boolean hasSubdirectories() {
        return subdirectories != null && subdirectories.length > 0;
    }

    public boolean hasAudioFiles() {
        return audioFiles != null && audioFiles.length > 0;
    }

    public boolean hasNonAudioFiles() {
        return hasNonAudioFiles;
    }

    public String getPath() {
        return this.path;
    }

    public String getName() {
        return this.name;
    }

    public List<File> getSubdirectories() {
        // A null array becomes an empty list. Arrays.asList gives a fixed-size view: add or remove
        // throw, and set writes through to the stored array.
        return Arrays.asList(subdirectories != null ? subdirectories : new File[0]);
    }

    public List<File> getAudioFiles() { return Arrays.asList(audioFiles != null ? audioFiles : new File[0]); }
}
