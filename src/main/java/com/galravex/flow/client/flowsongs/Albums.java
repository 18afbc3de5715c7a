/*
 * List of albums that can clone itself and make a new Album through newItem.
 */
package com.galravex.flow.client.flowsongs;

import java.util.List;

public interface Albums extends List<Album>
	{

	public Albums clone();

	public Album newItem();

	}
