/*
 * Maps an external image URL to a file in one shared cache directory, which initCacheDir sets;
 * file names come from the URL's String.hashCode.
 */
package com.galravex.nemo.services.offlinecache;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageFileCacheHelper {
    private static final Logger logger = LoggerFactory.getLogger(ImageFileCacheHelper.class);
    private static final String FILE_PROTOCOL = "file://";

    private static File cacheDir = null;

    /**
     * Equal URLs always give the same name; a URL whose hashCode is -17 maps to the file name
     * "-17".
     */
    public static String getLocalFileName(String externalUrl) {
        return String.valueOf(externalUrl.hashCode());
    }

    public static String getLocalFilePath(String externalUrl) {
        return cacheDir + File.separator + getLocalFileName(externalUrl);
    }

    public static String getLocalFileUrl(String externalUrl) {
        return FILE_PROTOCOL + getLocalFilePath(externalUrl);
    }

    /**
     * Every path built afterwards uses the directory stored here.
     */
    public static void initCacheDir(File imageCacheDir) {
        cacheDir = imageCacheDir;
    }
}
