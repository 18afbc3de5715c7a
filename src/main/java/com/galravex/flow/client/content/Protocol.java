/*
 * One stream option, made of a bit rate, media format, stream format, URL and a MediaStatus, each
 * with a get, has and set.
 */
package com.galravex.flow.client.content;

import com.galravex.flow.client.core.MediaStatus;

public interface Protocol {
public Protocol clone();
/**
 * Bit rate is a primitive int, and hasBitRate tells an unset rate from zero.
 */
public int getBitRate();
public boolean hasBitRate();
public void setBitRate(int value);
public String getMediaFormat();
public boolean hasMediaFormat();
public void setMediaFormat(String value);
public MediaStatus getStatus();
public boolean hasStatus();
public void setStatus(MediaStatus value);
public String getStreamFormat();
public boolean hasStreamFormat();
public void setStreamFormat(String value);
public String getUrl();
public boolean hasUrl();
public void setUrl(String value);
}
