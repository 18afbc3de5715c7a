package com.galravex.nemo.services.audiolib;

public enum StreamEvent {
	
	TUNING_STATE_TUNING_EVENT(0x00),//Raised when the vparser is establishing a connection with the stream.
	TUNING_STATE_TUNED_EVENT(0x01),//Raised when a connection with the stream has been established successfully.
	/**
	 * Codes are not in declaration order: FAILED is 0x03 and BUFFERING is 0x02. Look events up by
	 * code, never by ordinal.
	 */
	TUNING_STATE_FAILED_EVENT(0x03),//Raised if a fatal error occurs.
	TUNING_STATE_BUFFERING_EVENT(0x02),//Raised when the vparser is buffering the stream acquired.

	TUNING_STATE_EOS_EVENT(0x04),//Raised to indicate the end of the playback of the stream (vod or pvr).

    SYSTEM_STREAM_INFO_SEEKABLE_EVENT(0x05),
    SYSTEM_STREAM_INFO_DESCRIPTION_EVENT(0x06),
    SYSTEM_STREAM_INFO_MEDIANAME_EVENT(0x07),
    SYSTEM_STREAM_INFO_TRACKTIME_EVENT(0x08),
    SYSTEM_STREAM_INFO_PROGRAMMETYPE_EVENT(0x09),
    SYSTEM_STREAM_INFO_FREQUENCY_EVENT(0x0a),
    SYSTEM_STREAM_INFO_TRACKINFO_EVENT(0x0b),
    SYSTEM_STREAM_INFO_LOCATION_EVENT(0x0c),
    SYSTEM_STREAM_INFO_BUFFERLEVEL_EVENT(0x0d);
	
	int code;
	private StreamEvent(int code) {
		this.code = code;
	}
	
	public int getCode(){
		return code;
	}
	
	/**
	 * Linear search over the values. An unrecognised code returns null, so callers must handle
	 * null.
	 */
	public static StreamEvent getForCode(int code){
		for (StreamEvent streamEvent : values()) {
			if(streamEvent.code==code){
				return streamEvent;
			}
		}
		return null;
	}
}
