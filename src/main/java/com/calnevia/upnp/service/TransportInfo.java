/*
 * Holds a renderer's transport state, status and play speed, built either from enum values or from
 * the raw strings a device reports. The string constructor maps the misspelled ERROR_OCURRED to
 * ERROR_OCCURRED. It keeps any other unrecognized status in nonStandardTransportStatus and leaves
 * status null.
 */
package com.calnevia.upnp.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransportInfo {
	private static final Logger logger = LoggerFactory.getLogger( TransportInfo.class );

	public enum TransportState {
		STOPPED, PLAYING, TRANSITIONING, PAUSED_PLAYBACK, PAUSED_RECORDING, RECORDING, NO_MEDIA_PRESENT
	}

	public enum TransportStatus {
		ERROR_OCCURRED, OK
	}

	String nonStandardTransportStatus = null;
	TransportState state;
	TransportStatus status;
	String transportPlaySpeed;

	public TransportInfo( TransportState state, TransportStatus status, String transportPlaySpeed ) {
		this.state = state;
		this.status = status;
		this.transportPlaySpeed = transportPlaySpeed;
	}

	public TransportInfo( String state, String status, String transportPlaySpeed ) {
		if ( state != null ) {
			// An unknown state string is not caught here, so valueOf throws
			// IllegalArgumentException out of the constructor, unlike an unknown status.
			this.state = TransportState.valueOf( state );
		}
		if ( status == null ) {
			this.status = null;
		} else if ( "ERROR_OCURRED".equals( status ) ) {
			// accept the misspelled status as ERROR_OCCURRED
			this.status = TransportStatus.ERROR_OCCURRED;
		} else {
			try {
				this.status = TransportStatus.valueOf( status );
			} catch ( IllegalArgumentException ex ) {
				logger.warn( "Unknown value of TransportStatus: " + status );
				this.status = null;
				// The raw text is kept so callers can still read it when getStatus returns null.
				nonStandardTransportStatus = status;
			}
		}
		this.transportPlaySpeed = transportPlaySpeed;
	}

	public TransportState getState() {
		return state;
	}

	public TransportStatus getStatus() {
		return status;
	}

	public String getTransportPlaySpeed() {
		return transportPlaySpeed;
	}

	public String getNonStandardTransportStatus() {
		return nonStandardTransportStatus;
	}
}
