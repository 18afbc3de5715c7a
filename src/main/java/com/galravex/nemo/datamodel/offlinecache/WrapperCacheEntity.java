/*
 * Base for cache entities that wrap a client model object, holding that object, a flag for whether
 * one is set, and an offline cache state starting at CACHE_STATE_NONE. getIdent uses the
 * subclass's wrapped-object ident while the flag is set, else the inherited ident field.
 */
package com.galravex.nemo.datamodel.offlinecache;

import com.galravex.nemo.services.offlinecache.OfflineCacheState;

public abstract class WrapperCacheEntity<T> extends CacheEntity {

	protected T wrappedObject;

	protected boolean hasWrappedObject = false;
	
	protected OfflineCacheState cacheState = OfflineCacheState.CACHE_STATE_NONE;
	
	public T getWrappedObject() {
		return wrappedObject;
	}
	
	public boolean hasWrappedObject() {
		return hasWrappedObject;
	}
	
	public void setWrappedObject(T wrappedObject) {
		this.wrappedObject = wrappedObject;
		// Keeps the flag in step with null-ness, so getIdent only asks the subclass for the
		// wrapped object's ident when one exists.
		this.hasWrappedObject = wrappedObject != null;
	}
	
	@Override
	public String getIdent() {
		return hasWrappedObject ? getWrappedObjectIdent() : ident;
	}
	
	public OfflineCacheState getCacheState() {
		return cacheState;
	}
	
	public boolean isOfflineCached() {
		// True only for CACHE_STATE_CACHED; every other state, including the initial NONE, counts
		// as not cached.
		return getCacheState() == OfflineCacheState.CACHE_STATE_CACHED;
	}
	
	public void setCacheState(OfflineCacheState cacheState) {
		this.cacheState = cacheState;
	}
	

	public abstract String getWrappedObjectIdent();
	
}
