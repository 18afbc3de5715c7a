/*
 * Creates a Category through a native static method that takes the client.
 */
package com.galravex.flow.client.content;

import com.galravex.flow.client.core.Client;

public class CategoryHelper {
public native static Category newCategory(final Client client);
}
