package com.calnevia.media.types;

/**
 * Metadata for a Container item.
 * 
 */
public class Container extends MediaObject {

	/**
	 * Creates new Container.
	 * 
	 * @param id innerID
	 */
	public Container(String id) {
		super(id);
	}

	/**
	 * Always true; this type marks media objects that are containers.
	 */
	public boolean isContainer() {
		return true;
	}

}
