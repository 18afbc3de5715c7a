package com.galravex.nemo.services.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class StreamUtils {

    /**
     * Copies everything left in the input stream to the output stream. Neither stream is closed.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        IOUtils.copy(is, os);
        os.flush();
    }

    /**
     * Closes the stream, ignoring a null stream and any IOException from closing it.
     */
    public static void closeSilently(Closeable closeable) {
        IOUtils.closeQuietly(closeable);
    }
}
