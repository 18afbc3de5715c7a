/*
 * Declares a money amount made of an int value, a currency string and a display string. Each has a
 * getter, a has-method and a setter, and clone returns a CurrencyAmount.
 */
package com.galravex.flow.client.paymentprovider;

public interface CurrencyAmount {

   public int getAmount();
   public boolean hasAmount();
   public void setAmount(
      int amount
   );

   public String getCurrency();
   public boolean hasCurrency();
   public void setCurrency(
      String currency
   );

   public String getDisplay();
   public boolean hasDisplay();
   public void setDisplay(
      String display
   );

   public CurrencyAmount clone();
}
