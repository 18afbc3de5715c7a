/*
 * Declares a read-only merchant with ID, name and a details Merchant, each paired with a
 * has-method.
 */
package com.galravex.flow.client.paymentprovider;

public interface Merchant {

   public String getMerchantID();
   public boolean hasMerchantID();

   public String getName();
   public boolean hasName();

   public Merchant getDetails();
   public boolean hasDetails();

   public Merchant clone();
}
