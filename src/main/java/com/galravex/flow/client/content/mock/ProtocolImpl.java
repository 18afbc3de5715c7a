/*
 * Streaming protocol description with no stored state. Getters return 0, empty strings or
 * MediaStatus.UNKNOWN, has-methods return false, and setters discard their values.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.Protocol;
import com.galravex.flow.client.core.MediaStatus;

public class ProtocolImpl implements Protocol {

	@Override
	public Protocol clone() {
		return new ProtocolImpl();
	}

	@Override
	public int getBitRate() {
		return 0;
	}

	@Override
	public String getMediaFormat() {
		return "";
	}

	/**
	 * Returns the UNKNOWN constant rather than null, so a switch on the result does not throw a
	 * NullPointerException.
	 */
	@Override
	public MediaStatus getStatus() {
		return MediaStatus.UNKNOWN;
	}

	@Override
	public String getStreamFormat() {
		return "";
	}

	@Override
	public String getUrl() {
		return "";
	}

	@Override
	public boolean hasBitRate() {
		return false;
	}

	@Override
	public boolean hasMediaFormat() {
		return false;
	}

	@Override
	public boolean hasStatus() {
		return false;
	}

	@Override
	public boolean hasStreamFormat() {
		return false;
	}

	@Override
	public boolean hasUrl() {
		return false;
	}

	/**
	 * Each setter ignores its argument, so setBitRate(128) followed by getBitRate() still gives 0,
	 * and hasBitRate() stays false.
	 */
	@Override
	public void setBitRate(int bitRate) {
	}

	@Override
	public void setMediaFormat(String mediaFormat) {
	}

	@Override
	public void setStatus(MediaStatus status) {
	}

	@Override
	public void setStreamFormat(String streamFormat) {
	}

	@Override
	public void setUrl(String url) {
	}
}
