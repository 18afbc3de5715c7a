package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.Image;

/**
 * ImageImpl base class for Image.
 */
public class ImageImpl implements Image {
    /**
     * Handle to the native Image; native methods work through it and finalize passes it to
     * releaseCObject.
     */
    protected long cObject;
    protected Client client;

	private String url;
	private boolean hasUrl;
	private boolean isUrlFetched;
	private int width;
	private boolean hasWidth;
	private boolean isWidthFetched;
	private int height;
	private boolean hasHeight;
	private boolean isHeightFetched;

    /**
	 * Creates ImageImpl.
	 *
	 * @param client
	 *            The FlowClient
	 */
    public ImageImpl(long cObject, ClientImpl client) {
        this.cObject = cObject;
        this.client = client;

        // Called only after both fields are assigned.
        updateProperties();
    }

    /**
	 * Clone this instance.
	 *
	 * @return The cloned {@link ImageImpl}
	 */
    @Override
    public native ImageImpl clone();

    @Override
    protected void finalize() {
        // Native memory is freed when this wrapper is collected.
        releaseCObject();
    }

    protected native void updateProperties();

	/**
	 * Set Url on the `Image` API object.
	 * <p>Location of the Image.</p>
	 *
	 * @param url Uniform Resource Identifier
	 */
	@Override
	public native void setUrl(String url);

	/**
	 * Return the current Url of the `Image` object.
	 *
	 * @return Url
	 */
	@Override
	public String getUrl() {

		// Lazy load; loadUrl must set isUrlFetched, since Java code never does.
		if (!isUrlFetched) {
			loadUrl();
		}

		return this.url;	}

	public native void loadUrl();

	/**
	 * Return `true` if the `url` JSON property is present, loading it first if needed.
	 *
	 * @return True if the field is present
	 */
	@Override
	public boolean hasUrl() {

		if (!isUrlFetched) {
			loadUrl();
		}

		return this.hasUrl;
	}

	/**
	 * Set Width on the `Image` API object.
	 * <p>Width of the image in pixels.</p>
	 *
	 * @param width Integer width in pixels
	 */
	@Override
	public native void setWidth(int width);

	/**
	 * Return the current Width of the `Image` object.
	 *
	 * @return Width
	 */
	@Override
	public int getWidth() {

		// Width stays 0 until loaded and is 0 when absent, so only hasWidth tells a missing width
		// from a real 0.
		if (!isWidthFetched) {
			loadWidth();
		}

		return this.width;	}

	public native void loadWidth();

	/**
	 * Return `true` if the `width` JSON property is present, loading it first if needed.
	 *
	 * @return True if the field is present
	 */
	@Override
	public boolean hasWidth() {

		if (!isWidthFetched) {
			loadWidth();
		}

		return this.hasWidth;
	}

	/**
	 * Set Height on the `Image` API object.
	 * <p>Height of the image in pixels.</p>
	 *
	 * @param height Integer in pixels
	 */
	@Override
	public native void setHeight(int height);

	/**
	 * Return the current Height of the `Image` object.
	 *
	 * @return Height
	 */
	@Override
	public int getHeight() {

		// Same as width: 0 can mean absent, so check hasHeight.
		if (!isHeightFetched) {
			loadHeight();
		}

		return this.height;	}

	public native void loadHeight();

	/**
	 * Return `true` if the `height` JSON property is present, loading it first if needed.
	 *
	 * @return True if the field is present
	 */
	@Override
	public boolean hasHeight() {

		// Shares isHeightFetched with getHeight, so only one load happens.
		if (!isHeightFetched) {
			loadHeight();
		}

		return this.hasHeight;
	}

    public native void releaseCObject();
}
