/*
 * Transaction type values; TRANSACTIONTYPE__MAX has ordinal 5, the count of the constants before
 * it.
 */
package com.galravex.flow.client.paymentprovider;

public enum TransactionType {
   UNKNOWN,
   TOPUPACCOUNT,
   PAYMENT,
   PURCHASE,
   REVERSAL,
   TRANSACTIONTYPE__MAX,
}
