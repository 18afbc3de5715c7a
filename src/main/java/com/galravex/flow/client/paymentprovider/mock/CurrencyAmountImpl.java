/*
 * Stands in for a money amount with no state: the amount is 0, currency and display are empty
 * strings, and each has-check is false.
 */
package com.galravex.flow.client.paymentprovider.mock;

import com.galravex.flow.client.paymentprovider.CurrencyAmount;

public class CurrencyAmountImpl implements CurrencyAmount {

  @Override
  public CurrencyAmount clone() {
    return new CurrencyAmountImpl();
  }

  @Override
  public int getAmount() {
    return 0;
  }

  @Override
  public String getCurrency() {
    return "";
  }

  @Override
  public String getDisplay() {
    return "";
  }

  @Override
  public boolean hasAmount() {
    return false;
  }

  @Override
  public boolean hasCurrency() {
    return false;
  }

  @Override
  public boolean hasDisplay() {
    return false;
  }

  /**
   * The argument is dropped, so getAmount still returns 0 afterwards and hasAmount stays false.
   */
  @Override
  public void setAmount( int amount ) {
  }

  @Override
  public void setCurrency( String currentCode ) {
  }

  @Override
  public void setDisplay( String display ) {
  }

}
