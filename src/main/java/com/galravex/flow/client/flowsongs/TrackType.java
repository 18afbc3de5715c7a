/*
 * Track kinds. Ordinals run from UNKNOWN at 0 to TRACKTYPE__MAX at 4.
 */
package com.galravex.flow.client.flowsongs;

public enum TrackType {
	UNKNOWN, 
	AUDIO, 
	VIDEO, 
	PDF, 
	TRACKTYPE__MAX
}
