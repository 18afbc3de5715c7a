package com.calnevia.upnp.http;

/**
 * Very simple MIME type look up class that maps between file extensions and
 * their corresponding MIME types. This is NOT an exhaustive list !
 */
public class MimeTable {

    /**
     * Keys are lowercase and matched ignoring case; the first match wins.
     */
    static final String[][] MIME_TABLE = new String[][]{
            {"mp3", "audio/mpeg"},
            {"jpg", "image/jpeg"},
            {"jpeg", "image/jpeg"},
            {"png", "image/png"}
    };

    /**
     * Used for any extension not listed, including an empty one.
     */
    static final String DEFAULT_MIME_TYPE = "text/html; charset=UTF-8";

    /**
     * Convert a file extension, e.g. 'jpg',  to a mime type, e.g. 'image/jpeg'
     *
     * @param extension
     * @return the corresponding MIME_TYPE
     */
    public static String convertToMimeType(final String extension) {

        String mime = DEFAULT_MIME_TYPE;

        // A null extension throws NullPointerException here.
        for (int i = 0; i < MIME_TABLE.length; i++) {
            if (extension.equalsIgnoreCase(MIME_TABLE[i][0])) {
                mime = MIME_TABLE[i][1];
                break;
            }
        }
        return mime;
    }
}
