package com.galravex.nemo.services.audiolib;

public enum StreamState {

	STREAM_NA(0x00), // State is not known really (should not happen) 
    STREAM_STARTING_STOP(0x01), // We will move to stopped state, but the exit callback didn't complete so wait 
    STREAM_STOPPED(0x02), // Player stopped 
    STREAM_STARTING_PLAY(0x03), // We will move to playing state, but the init callback didn't complete so wait
    STREAM_PLAYING(0x04), // Player playing 
    STREAM_STARTING_PAUSE(0x05), // We will move to paused state, but the exit callback didn't complete so wait 
    STREAM_PAUSED(0x06); // Player paused
    
    int code;
	private StreamState(int code){
		this.code = code;
	}
	
	public int getCode(){
		return code;
	}
	
	/**
	 * Returns null for an unrecognised code. Callers comparing the result with a constant then
	 * simply see no match.
	 */
	public static StreamState getForCode(int code){
		for (StreamState streamState : values()) {
			if(streamState.code==code){
				return streamState;
			}
		}
		return null;
	}
}
