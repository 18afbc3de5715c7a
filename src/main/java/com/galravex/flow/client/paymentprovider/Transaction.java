/*
 * Declares a payment transaction record. It holds an ID, date, status, type, a reverse transaction
 * ID, a description and an amount. It also holds payer name and address, telephone, PIN, success,
 * error and cancel URLs, an interactive flag and a payment method. Every field has a getter and a
 * has-method, and every field except amount also has a setter. Status, type and payment method use
 * this package's TransactionStatus, TransactionType and PaymentMethod enums. Their first UNKNOWN
 * and last __MAX constants are ordinary values that these setters accept like any other.
 */
package com.galravex.flow.client.paymentprovider;

import java.util.Date;

public interface Transaction {

   public String getTransactionID();
   public boolean hasTransactionID();
   public void setTransactionID(
      String transactionID
   );

   /**
    * Uses java.util.Date, which is mutable, so callers holding the returned Date can change it
    * after reading.
    */
   public Date getTransactionDate();
   public boolean hasTransactionDate();
   public void setTransactionDate(
      Date transactionDate
   );

   public TransactionStatus getStatus();
   public boolean hasStatus();
   public void setStatus(
      TransactionStatus status
   );

   public TransactionType getTransactionType();
   public boolean hasTransactionType();
   public void setTransactionType(
      TransactionType transactionType
   );

   /**
    * A string ID rather than a Transaction reference, so following it needs a separate lookup.
    */
   public String getReverseTransactionID();
   public boolean hasReverseTransactionID();
   public void setReverseTransactionID(
      String reverseTransactionID
   );

   public String getDescription();
   public boolean hasDescription();
   public void setDescription(
      String description
   );

   /**
    * The only field without a setter. The returned CurrencyAmount has its own setters for value,
    * currency and display.
    */
   public CurrencyAmount getAmount();
   public boolean hasAmount();

   public String getEmailAddress();
   public boolean hasEmailAddress();
   public void setEmailAddress(
      String emailAddress
   );

   public String getFirstName();
   public boolean hasFirstName();
   public void setFirstName(
      String firstName
   );

   public String getLastName();
   public boolean hasLastName();
   public void setLastName(
      String lastName
   );

   public String getSalutation();
   public boolean hasSalutation();
   public void setSalutation(
      String salutation
   );

   public String getAddressLine1();
   public boolean hasAddressLine1();
   public void setAddressLine1(
      String addressLine1
   );

   public String getAddressLine2();
   public boolean hasAddressLine2();
   public void setAddressLine2(
      String addressLine2
   );

   public String getCity();
   public boolean hasCity();
   public void setCity(
      String city
   );

   public String getCountyOrProvince();
   public boolean hasCountyOrProvince();
   public void setCountyOrProvince(
      String countyOrProvince
   );

   public String getPostalCode();
   public boolean hasPostalCode();
   public void setPostalCode(
      String postalCode
   );

   public String getCountryCode();
   public boolean hasCountryCode();
   public void setCountryCode(
      String countryCode
   );

   public String getHomeTelNumber();
   public boolean hasHomeTelNumber();
   public void setHomeTelNumber(
      String homeTelNumber
   );

   public String getPIN();
   public boolean hasPIN();
   public void setPIN(
      String PIN
   );

   /**
    * The three URLs are plain strings, and nothing in this interface constrains their form.
    */
   public String getSuccessUrl();
   public boolean hasSuccessUrl();
   public void setSuccessUrl(
      String successUrl
   );

   public String getErrorUrl();
   public boolean hasErrorUrl();
   public void setErrorUrl(
      String errorUrl
   );

   public String getCancelUrl();
   public boolean hasCancelUrl();
   public void setCancelUrl(
      String cancelUrl
   );

   /**
    * A primitive boolean getter returns a value even when unset, so hasUserInteractive tells unset
    * apart from false.
    */
   public boolean getUserInteractive();
   public boolean hasUserInteractive();
   public void setUserInteractive(
      boolean userInteractive
   );

   public PaymentMethod getPaymentMethod();
   public boolean hasPaymentMethod();
   public void setPaymentMethod(
      PaymentMethod paymentMethod
   );

   public Transaction clone();
}
