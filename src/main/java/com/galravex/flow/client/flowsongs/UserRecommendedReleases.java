/*
 * An Albums list whose streamable-only setter returns the list, so calls can chain.
 */
package com.galravex.flow.client.flowsongs;

public interface UserRecommendedReleases extends Albums {
	public UserRecommendedReleases clone();
	public UserRecommendedReleases setStreamableonly(boolean param);

}
