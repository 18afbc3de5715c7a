package com.calnevia.upnp.service;

import com.calnevia.utils.UnitConversions;

import java.util.Map;

/**
 * Position values from a renderer, keyed by action argument name. Time fields stay as raw strings
 * and are converted to milliseconds only when read.
 */
public class PositionInfo {
	int track;
	String trackDuration;
	String trackMetaData;
	String trackURI;
	String relTime;
	String absTime;
	int relCount;
	int absCount;

	public PositionInfo() {
	}

	/**
	 * A null map leaves the Java defaults: int fields 0, strings null. A non-null map with a
	 * missing key gives -1 for that int field.
	 */
	public PositionInfo(Map<String, Object> argMap) {
		if ( argMap != null ) {
			this.track = getInt( argMap.get( "Track" ) );
			this.trackDuration = (String) argMap.get( "TrackDuration" );
			this.trackMetaData = (String) argMap.get( "TrackMetaData" );
			this.trackURI = (String) argMap.get( "TrackURI" );
			this.relTime = (String) argMap.get( "RelTime" );
			this.absTime = (String) argMap.get( "AbsTime" );
			this.relCount = getInt( argMap.get( "RelCount" ) );
			this.absCount = getInt( argMap.get( "AbsCount" ) );
		}
	}

	/**
	 * Absent values become -1. A value that is present but not an Integer throws
	 * ClassCastException.
	 */
	private int getInt( Object i ) {
		int result = -1;
		if ( i != null ) {
			result = ( (Integer) i ).intValue();
		}
		return result;
	}

	/**
	 * @return the track
	 */
	public int getTrack() {
		return track;
	}

	/**
	 * @param track
	 *            the track to set
	 */
	public void setTrack( int track ) {
		this.track = track;
	}

	/**
	 * @return the trackDuration
	 */
	public long getTrackDuration() {
		// Default
		long result = -1L;

		// Renderers may report "NOT_IMPLEMENTED" instead of a time value
		if ( trackDuration != null ) {
			if ( trackDuration.equals( "NOT_IMPLEMENTED" ) == false ) {
				result = UnitConversions.upnpTimeToMillis( trackDuration );
			}
		}

		return result;
	}

	/**
	 * @param trackDuration
	 *            the trackDuration to set
	 */
	public void setTrackDuration( String trackDuration ) {
		this.trackDuration = trackDuration;
	}

	/**
	 * @return the trackMetaData
	 */
	public String getTrackMetaData() {
		return trackMetaData;
	}

	/**
	 * @param trackMetaData
	 *            the trackMetaData to set
	 */
	public void setTrackMetaData( String trackMetaData ) {
		this.trackMetaData = trackMetaData;
	}

	/**
	 * @return the trackURI
	 */
	public String getTrackURI() {
		return trackURI;
	}

	/**
	 * @param trackURI
	 *            the trackURI to set
	 */
	public void setTrackURI( String trackURI ) {
		this.trackURI = trackURI;
	}

	/**
	 * @return the relTime
	 */
	public long getRelTime() {
		// Default
		long result = -1L;

		// Renderers may report "NOT_IMPLEMENTED" instead of a time value
		if ( relTime != null ) {
			if ( relTime.equals( "NOT_IMPLEMENTED" ) == false ) {
				result = UnitConversions.upnpTimeToMillis( relTime );
			}
		}

		return result;
	}

	/**
	 * @param relTime
	 *            the relTime to set
	 */
	public void setRelTime( String relTime ) {
		this.relTime = relTime;
	}

	/**
	 * @return the absTime
	 */
	public long getAbsTime() {
		// Default
		long result = -1L;

		// Renderers may report "NOT_IMPLEMENTED" instead of a time value
		if ( absTime != null ) {
			if ( absTime.equals( "NOT_IMPLEMENTED" ) == false ) {
				if ( absTime.equals( "END_OF_MEDIA" ) ) {
					// "END_OF_MEDIA" is reported as 0
					result = 0L;
				} else {
					result = UnitConversions.upnpTimeToMillis( absTime );
				}
			}
		}

		return result;
	}

	/**
	 * @param absTime
	 *            the absTime to set
	 */
	public void setAbsTime( String absTime ) {
		this.absTime = absTime;
	}

	/**
	 * @return the relCount
	 */
	public int getRelCount() {
		return relCount;
	}

	/**
	 * @param relCount
	 *            the relCount to set
	 */
	public void setRelCount( int relCount ) {
		this.relCount = relCount;
	}

	/**
	 * @return the absCount
	 */
	public int getAbsCount() {
		return absCount;
	}

	/**
	 * @param absCount
	 *            the absCount to set
	 */
	public void setAbsCount( int absCount ) {
		this.absCount = absCount;
	}
}
