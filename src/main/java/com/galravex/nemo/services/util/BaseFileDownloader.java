package com.galravex.nemo.services.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class BaseFileDownloader {
    private static final int CONNECT_TIMEOUT_MS = 15 * 1000;
    private static final int READ_TIMEOUT_MS = 30 * 1000;

    /**
     * Opens the resource at the given URL for reading. The caller must close the stream. An HTTP
     * status other than 2xx throws an IOException.
     */
    public static InputStream getStream(String uri) throws IOException {
        URLConnection connection = new URL(uri).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        if (connection instanceof HttpURLConnection) {
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            int responseCode = httpConnection.getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                httpConnection.disconnect();
                throw new IOException("Download of " + uri + " failed with HTTP status " + responseCode);
            }
        }
        return connection.getInputStream();
    }
}
