package com.galravex.flow.client.core;

/**
 * An image: where it is and its size in pixels.
 */
public interface Image {

    Image clone();

    boolean hasUrl();

    String getUrl();

    void setUrl(String url);

    boolean hasWidth();

    int getWidth();

    void setWidth(int width);

    boolean hasHeight();

    int getHeight();

    void setHeight(int height);
}
