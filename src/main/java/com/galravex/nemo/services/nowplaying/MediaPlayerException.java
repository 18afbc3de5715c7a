/*
 * Checked exception for media playback failures that carries a string error code, usually one of
 * the constants below, plus optional parameters.
 */
package com.galravex.nemo.services.nowplaying;

public class MediaPlayerException
        extends Exception {

    public static final String NO_URL_ERROR_CODE = "no_url";
    public static final String UNSUPPORTED_MEDIA_FORMAT_ERROR_CODE = "unsupported_media_format";
    public static final String UNSUPPORTED_MANSION_PLAY_OF_OFFLINE_CACHED_CONTENT_ERROR_CODE = "unsupported_mansion_play_of_offline_cached_content";
    public static final String UNKNOWN_ERROR_CODE = "unknown";
    public static final String NOT_PLAYABLE = "not_playable";

    String errorCode;
    Object[] parameters;

    public MediaPlayerException(String errorCode) {
        // For NO_URL_ERROR_CODE the message becomes "MediaPlayerException - error code:no_url".
        super("MediaPlayerException - error code:" + errorCode);
        this.errorCode = errorCode;
    }

    /**
     * The String array is stored as Object[] without copying. The single-argument constructor
     * leaves parameters null, so callers of getParameters must handle null.
     */
    public MediaPlayerException(String errorCode, String[] parameters) {
        this(errorCode);
        this.parameters = parameters;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Object[] getParameters() {
        return parameters;
    }
}
