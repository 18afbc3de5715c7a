package com.calnevia.media;

import com.calnevia.media.types.Container;
import com.calnevia.media.types.MediaObject;

import java.io.InputStream;
import java.util.List;

/**
 * Content the stack serves to devices: HttpServer's ContentItemHandler answers
 * /content/&lt;itemId&gt;.&lt;ext&gt; with getItem(itemId).
 */
public interface MediaStore {

	/**
	 * Returns null when the store holds no item with this id.
	 */
	Item getItem(String itemId);

	List<MediaObject> browse(String id);

	List<MediaObject> browse(Container parent);

	/**
	 * The bytes of one item. The stream is handed over open, and whoever reads it closes it.
	 */
	class Item {

		final InputStream inputStream;
		final long size;

		public Item(InputStream inputStream, long size) {
			this.inputStream = inputStream;
			this.size = size;
		}

		public InputStream getInputStream() {
			return inputStream;
		}

		public long getSize() {
			return size;
		}
	}
}
