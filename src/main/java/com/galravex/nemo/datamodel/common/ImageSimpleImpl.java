package com.galravex.nemo.datamodel.common;

import com.galravex.flow.client.core.Image;

/**
 * An Image held in memory: a URL and a size in pixels. A width or height of 0 or less counts as
 * unset.
 */
public class ImageSimpleImpl implements Image {

	private String url;
	private int width;
	private int height;

	public ImageSimpleImpl(String url, int width, int height) {
		this.url = url;
		this.width = width;
		this.height = height;
	}

	@Override
	public Image clone() {
		return new ImageSimpleImpl(url, width, height);
	}

	@Override
	public boolean hasUrl() {
		return url != null;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public boolean hasWidth() {
		return width > 0;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public boolean hasHeight() {
		return height > 0;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void setHeight(int height) {
		this.height = height;
	}

}
