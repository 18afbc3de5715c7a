package com.galravex.nemo.datamodel.offlinecache;

/**
 * Base class for our offline cache entities.
 * 
 */
public abstract class CacheEntity {
	/**
	 * Set by subclasses. ImageCacheEntity derives its ident from its numeric id instead of this
	 * field.
	 */
	protected String	ident;

	public String getIdent() {
		return ident;
	}

}
