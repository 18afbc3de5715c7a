/*
 * Playlist share states. SHARESTATUS__MAX comes last at ordinal 5, after FRIENDS at 4.
 */
package com.galravex.flow.client.flowsongs;

public enum ShareStatus {
	UNKNOWN,
    PUBLIC,
    PRIVATE,
    PUBLICSHARE,
    FRIENDS,
    SHARESTATUS__MAX
}
