package com.calnevia.upnp;

/**
 * An icon entry of a device description, filled through the setters named after its elements.
 */
public class UPnPIcon {

    String mimetype;
    int width;
    int height;
    int depth;
    String url;

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
