/*
 * A java.util.List of CurrencyAmount that can be narrowed by country code into another
 * TopupAmounts.
 */
package com.galravex.flow.client.paymentprovider;

public interface TopupAmounts extends java.util.List<CurrencyAmount> {
   public TopupAmounts filterByCountry(
      String countryCode
   );
   public TopupAmounts clone();
}
