/*
 * Stands in for a payment card that holds no data: each getter returns an empty string or zero,
 * each has-check returns false and each setter discards its argument.
 */
package com.galravex.flow.client.paymentprovider.mock;

import com.galravex.flow.client.paymentprovider.Card;

public class CardImpl implements Card {

  /**
   * Returns a fresh instance rather than a copy; with no fields, the two read the same.
   */
  @Override
  public Card clone() {
    return new CardImpl();
  }

  @Override
  public String getCardNumber() {
    return "";
  }

  @Override
  public int getExpiryMonth() {
    return 0;
  }

  @Override
  public int getExpiryYear() {
    return 0;
  }

  @Override
  public String getSecurityCode() {
    return "";
  }

  @Override
  public boolean hasCardNumber() {
    return false;
  }

  @Override
  public boolean hasExpiryMonth() {
    return false;
  }

  @Override
  public boolean hasExpiryYear() {
    return false;
  }

  @Override
  public boolean hasSecurityCode() {
    return false;
  }

  /**
   * The card number passed in is dropped, so getCardNumber still returns an empty string
   * afterwards.
   */
  @Override
  public void setCardNumber( String cardNumber ) {
  }

  @Override
  public void setExpiryMonth( int expiryMonth ) {
  }

  @Override
  public void setExpiryYear( int expiryYear ) {
  }

  @Override
  public void setSecurityCode( String securityCode ) {
  }

}
