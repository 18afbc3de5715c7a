/*
 * Stands in for a merchant with no stored fields; getters return empty strings and has-checks
 * return false.
 */
package com.galravex.flow.client.paymentprovider.mock;

import com.galravex.flow.client.paymentprovider.Merchant;

public class MerchantImpl implements Merchant {

  @Override
  public Merchant clone() {
    return new MerchantImpl();
  }

  /**
   * Returns a new empty merchant, not this object, so the details carry no data either.
   */
  @Override
  public Merchant getDetails() {
    return new MerchantImpl();
  }

  @Override
  public String getMerchantID() {
    return "";
  }

  @Override
  public String getName() {
    return "";
  }

  @Override
  public boolean hasDetails() {
    return false;
  }

  @Override
  public boolean hasMerchantID() {
    return false;
  }

  @Override
  public boolean hasName() {
    return false;
  }

}
