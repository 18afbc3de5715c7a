/*
 * Transaction status values; TRANSACTIONSTATUS__MAX has ordinal 10, the count of the constants
 * before it.
 */
package com.galravex.flow.client.paymentprovider;

public enum TransactionStatus {
   UNKNOWN,
   PENDING,
   RUNNNING,
   COMPLETE,
   REVERSED,
   REJECTED,
   FAILED,
   REVERSALFAILED,
   APPROVED,
   CANCELLED,
   TRANSACTIONSTATUS__MAX,
}
