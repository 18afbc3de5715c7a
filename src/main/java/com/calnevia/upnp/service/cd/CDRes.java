package com.calnevia.upnp.service.cd;

import com.calnevia.upnp.service.cd.util.CDResDurationParser;
import com.calnevia.upnp.service.cd.util.CDResProtocolInfoParser;

/**
 * One res element: the URL of a rendition of an object and what the server says about it. size
 * and bitrate stay -1 when the server does not give them.
 */
public class CDRes {

    String url;
    String protocolInfo;
    int size = -1;
    int bitrate = -1;
    /**
     * Raw duration attribute, e.g. "0:03:25.500"; null when absent.
     */
    String duration;


    public String getUrl() {
        return url;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public String getProtocolInfo() {
        return protocolInfo;
    }


    public void setProtocolInfo(String protocolInfo) {
        this.protocolInfo = protocolInfo;
    }


    /**
     * The third field of protocolInfo, e.g. "audio/mpeg" from "http-get:*:audio/mpeg:*"; null when
     * protocolInfo is absent or has fewer fields.
     */
    public String getMimeType() {
        return CDResProtocolInfoParser.getMimeType(protocolInfo);
    }


    public int getSize() {
        return size;
    }


    public void setSize(int size) {
        this.size = size;
    }


    public int getBitrate() {
        return bitrate;
    }


    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }


    public String getDuration() {
        return duration;
    }


    public void setDuration(String duration) {
        this.duration = duration;
    }


    /**
     * The duration in milliseconds, 0 when it is absent or unreadable.
     */
    public long getDurationMs() {
        return CDResDurationParser.getDurationMs(duration);
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CDRes{");
        sb.append("url='").append(url).append('\'');
        sb.append(", protocolInfo='").append(protocolInfo).append('\'');
        sb.append(", size=").append(size);
        sb.append(", bitrate=").append(bitrate);
        sb.append(", duration='").append(duration).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
