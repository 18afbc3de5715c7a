/*
 * Album kinds. ALBUMTYPE__MAX comes last at ordinal 4, after VIDEO at 3.
 */
package com.galravex.flow.client.flowsongs;

public enum AlbumType {
	UNKNOWN,
	ALBUM,
	SINGLE,
	VIDEO,
	ALBUMTYPE__MAX
}
