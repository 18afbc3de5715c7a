/*
 * Creates a new Card for a given client through a native static factory.
 */
package com.galravex.flow.client.paymentprovider;

import com.galravex.flow.client.core.Client;

public class CardHelper {
  public native static Card newCard( Client flowClient );
}
