/*
 * Stands in for a payment provider with no state: name and ID are empty strings, each has-check is
 * false, and nested results are new empty mock objects.
 */
package com.galravex.flow.client.paymentprovider.mock;

import com.galravex.flow.client.paymentprovider.PaymentProvider;
import com.galravex.flow.client.paymentprovider.TopupAmounts;

public class PaymentProviderImpl implements PaymentProvider {
  
  @Override
  public PaymentProvider clone() {
    return new PaymentProviderImpl();
  }

  /**
   * Returns a fresh empty provider rather than this one.
   */
  @Override
  public PaymentProvider getDetails() {
    return new PaymentProviderImpl();
  }

  @Override
  public String getName() {
    return "";
  }

  @Override
  public String getPaymentProviderID() {
    return "";
  }

  /**
   * Builds a new empty list on each call, even though hasTopupAmounts reports false.
   */
  @Override
  public TopupAmounts getTopupAmounts() {
    return new TopupAmountsImpl();
  }

  @Override
  public boolean hasDetails() {
    return false;
  }

  @Override
  public boolean hasName() {
    return false;
  }

  @Override
  public boolean hasPaymentProviderID() {
    return false;
  }

  @Override
  public boolean hasTopupAmounts() {
    return false;
  }

}
