/*
 * Favourites that can be filtered by a query or by a single Label, with each filter returning
 * UserFavourites.
 */
package com.galravex.flow.client.content;

import com.galravex.flow.client.core.Label;

public interface UserFavourites extends Favourites {
public UserFavourites clone();
public UserFavourites filterByQuery(String value);
public UserFavourites filterByLabel(Label item);
}
