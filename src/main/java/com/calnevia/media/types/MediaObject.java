package com.calnevia.media.types;

/**
 * Metadata of an entry of a MediaStore.
 */
public class MediaObject {

	final String id;
	String title;

	/**
	 * Creates new MediaObject.
	 *
	 * @param id innerID
	 */
	public MediaObject(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * False here; Container answers true.
	 */
	public boolean isContainer() {
		return false;
	}
}
