/*
 * Payment method values; PAYMENTMETHOD__MAX has ordinal 4, one past CREDITCARD-FREE's range.
 */
package com.galravex.flow.client.paymentprovider;

public enum PaymentMethod {
   UNKNOWN,
   STOREDVALUEACCOUNT,
   CREDITCARD,
   FREE,
   PAYMENTMETHOD__MAX,
}
