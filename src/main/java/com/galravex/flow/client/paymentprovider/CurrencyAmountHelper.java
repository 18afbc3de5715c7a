package com.galravex.flow.client.paymentprovider;

import com.galravex.flow.client.core.Client;

public class CurrencyAmountHelper {
  /**
   * Native factory that creates an empty CurrencyAmount bound to the given client.
   */
  public native static CurrencyAmount newCurrencyAmount( Client flowClient );
}
