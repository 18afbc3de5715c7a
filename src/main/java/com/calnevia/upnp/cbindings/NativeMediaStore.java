/*
 * Media store whose item streams, item sizes and browse results all come from native methods; the
 * Java methods only adapt arguments and wrap the results.
 */
package com.calnevia.upnp.cbindings;

import com.calnevia.media.MediaStore;
import com.calnevia.media.types.Container;
import com.calnevia.media.types.MediaObject;

import java.io.InputStream;
import java.util.List;

public class NativeMediaStore implements MediaStore {

	public NativeMediaStore() {
		_init();
	}

	@Override
	public Item getItem(String itemId) {
		// A null stream means the item is absent, and then no size is requested; otherwise the
		// size comes from a second native call with the same id.
		InputStream is = getItemAsStream(itemId);
		return (is != null) ? new Item(is, getItemSize(itemId)) : null;
	}
	
	private InputStream getItemAsStream(String itemId) {
		return _getItemAsStream(itemId);
	}

	private long getItemSize(String itemId) {
		return _getItemSize(itemId);
	}

	@Override
	public List<MediaObject> browse(String id) {
		return _browse(id);
	}

	@Override
	public List<MediaObject> browse(Container parent) {
		return browse(parent.getId());
	}

	private native void _init();
	private native List<MediaObject> _browse(String id);
	private native InputStream _getItemAsStream(String itemId);
	private native long _getItemSize(String itemId);

}
