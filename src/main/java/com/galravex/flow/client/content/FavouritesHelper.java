/*
 * Creates a Favourites through a native static method, given the client.
 */
package com.galravex.flow.client.content;

import com.galravex.flow.client.core.Client;

public class FavouritesHelper {
public native static Favourites newFavourites(final Client client);
}
