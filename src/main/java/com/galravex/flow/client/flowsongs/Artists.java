/*
 * List of artists whose clone returns the Artists type, not a plain List.
 */
package com.galravex.flow.client.flowsongs;

import java.util.List;

public interface Artists extends List<Artist>
	{

	public Artists clone();

	}
