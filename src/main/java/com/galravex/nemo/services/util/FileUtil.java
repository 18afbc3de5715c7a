package com.galravex.nemo.services.util;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtil {
    private static final Logger logger = LoggerFactory.getLogger(FileUtil.class);

    /**
     * Deletes the file at the given path. A missing file is not an error.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            logger.warn("Could not delete file {}", path);
        }
    }

    /**
     * Deletes everything inside the directory, subdirectories included, and keeps the directory
     * itself.
     */
    public static void deleteDirectoryContent(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectoryContent(file);
            }
            if (!file.delete()) {
                logger.warn("Could not delete {}", file.getAbsolutePath());
            }
        }
    }

    /**
     * Counts the files directly in the directory whose names end with the given suffix, e.g.
     * ".cache". A missing directory counts 0.
     */
    public static int getFileCountForDir(File dir, String suffix) {
        File[] files = dir != null ? dir.listFiles() : null;
        int count = 0;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(suffix)) {
                    count++;
                }
            }
        }
        return count;
    }
}
