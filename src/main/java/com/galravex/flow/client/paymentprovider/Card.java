/*
 * Declares a payment card with number, expiry month and year, and security code. Each field pairs
 * a getter and a boolean has-method with a setter, and clone returns a Card.
 */
package com.galravex.flow.client.paymentprovider;

public interface Card {

   public String getCardNumber();
   public boolean hasCardNumber();
   public void setCardNumber(
      String cardNumber
   );

   public int getExpiryMonth();
   public boolean hasExpiryMonth();
   public void setExpiryMonth(
      int expiryMonth
   );

   public int getExpiryYear();
   public boolean hasExpiryYear();
   public void setExpiryYear(
      int expiryYear
   );

   public String getSecurityCode();
   public boolean hasSecurityCode();
   public void setSecurityCode(
      String securityCode
   );

   public Card clone();
}
