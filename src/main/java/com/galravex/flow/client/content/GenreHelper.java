package com.galravex.flow.client.content;

import com.galravex.flow.client.core.Client;

/**
 * Creates a Genre through a native static method, given the client.
 */
public class GenreHelper {
public native static Genre newGenre(final Client client);
}
