/*
 * Favourites that add a query filter; both clone and the filter return DeviceFavourites.
 */
package com.galravex.flow.client.content;

public interface DeviceFavourites extends Favourites {
public DeviceFavourites clone();
public DeviceFavourites filterByQuery(String value);
}
