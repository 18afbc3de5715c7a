/*
 * Creates a new ShoppingCart for a Client through one native factory method.
 */
package com.galravex.flow.client.flowsongs;

import com.galravex.flow.client.core.Client;

public class ShoppingCartHelper {

	public static native ShoppingCart newShoppingCart(Client client);
	
}
