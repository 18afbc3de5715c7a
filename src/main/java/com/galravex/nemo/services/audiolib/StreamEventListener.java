package com.galravex.nemo.services.audiolib;

/**
 * AudioLibraryMediaPlayerService implements this. During a start, onTuned with STREAM_PLAYING or
 * onFailed releases the tuning wait. onInfoTrackTime supplies position and duration and releases
 * the duration wait. onEndOfStream marks playback as completed.
 */
public interface StreamEventListener{

    /**
     * This function is called when the vparser is establishing a connection
     * with the stream.
     */
	void onTuning();
    
    /**
     * This function is called when a connection with the stream has been
     * established successfully.
     *
     * @param	state	The {@link StreamState} the player transitioned into.
     */
    void onTuned(StreamState state);
    
    /**
     * This function is called when the vparser is buffering the stream
     * acquired.
     */
    void onBuffering();
    
    /**
     * This function is called when a fatal error occurred during playback and
     * the player cannot recover from it.
     */
    void onFailed();

    /**
     * This function is called to indicate the end of the playback of the
     * stream (vod or pvr).
     */
    void onEndOfStream();

    /**
     * This function is called to signal the current buffering level.
     *
     * @param	percent		The buffering level [0-100].
     */
    void onInfoBufferLevel(int percent);
    
    /**
     * This function is called to signal the offset within the stream and total
     * stream duration in milliseconds.
     *
     * @param	offsetMs		        The current playback position [ms].
     * @param	isOffsetApprox          True, when the current playback position is an approximated value.
     * @param	durationMs		        The total playback duration [ms].
     * @param	isDurationApprox        True, when the total playback duration is an approximated value.
     */
	void onInfoTrackTime(long offsetMs, boolean isOffsetApprox, long durationMs, boolean isDurationApprox);
}
