/*
 * Live radio on-demand list that inherits list storage and filtering from OndemandItemsImpl. It
 * overrides clone, the alphabet index and sortBy so that these return the LiveRadioOndemands type.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.content.LiveRadioOndemands;

public class LiveRadioOndemandsImpl extends OndemandItemsImpl implements LiveRadioOndemands {
	
	@Override
	public LiveRadioOndemands clone() {
		return new LiveRadioOndemandsImpl();
	}

	@Override
	public String getAlphaIndex() {
		return "";
	}

	@Override
	public int getStartIndexOfAlphaIndex(String alpha) {
		return 0;
	}

	/**
	 * Only sortBy and clone yield LiveRadioOndemandsImpl. Inherited filters and the other sorts
	 * return plain OndemandItemsImpl objects.
	 */
	@Override
	public LiveRadioOndemands sortBy(ContentSortOrder type) {
		return new LiveRadioOndemandsImpl();
	}

}
