/*
 * Downloads one image URL into the local cache file that ImageFileCacheHelper derives from the
 * same URL; failures reach the caller as IOException, which makes DataFetchService retry the
 * track.
 */
package com.galravex.nemo.services.offlinecache;

import android.content.Context;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.util.BaseFileDownloader;
import com.galravex.nemo.services.util.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class ImageFetchService {
    private static final Logger logger = LoggerFactory.getLogger(ImageFetchService.class);
    /**
     * Buffer size of the file output stream, 32 KiB.
     */
    private static final int BUFFER_SIZE = 32 * 1024;

    @RootContext Context context;

    /**
     * The nested finally blocks close the output before the input, and the input is still closed
     * when opening the file fails.
     */
    public void downloadImage(String uri) throws IOException {
        InputStream is = BaseFileDownloader.getStream(uri);
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(ImageFileCacheHelper.getLocalFilePath(uri)), BUFFER_SIZE);
            try {
                StreamUtils.copyStream(is, os);
            } finally {
                StreamUtils.closeSilently(os);
            }
        } finally {
            StreamUtils.closeSilently(is);
        }
    }
}
