/*
 * Stands in for a payment transaction without keeping any data: text getters return empty strings,
 * enum getters return each enum's UNKNOWN constant, getAmount and getTransactionDate build new
 * objects, getUserInteractive and every has-check return false, and every setter drops its
 * argument. Because nothing is stored, a value set is never the value read back.
 */
package com.galravex.flow.client.paymentprovider.mock;

import com.galravex.flow.client.paymentprovider.CurrencyAmount;
import com.galravex.flow.client.paymentprovider.PaymentMethod;
import com.galravex.flow.client.paymentprovider.Transaction;
import com.galravex.flow.client.paymentprovider.TransactionStatus;
import com.galravex.flow.client.paymentprovider.TransactionType;

import java.util.Date;

public class TransactionImpl implements Transaction {

  /**
   * A new instance rather than a field copy; with no state, the two read the same.
   */
  @Override
  public Transaction clone() {
    return new TransactionImpl();
  }

  /**
   * Address, URL, name and contact getters all return the empty string rather than null.
   */
  @Override
  public String getAddressLine1() {
    return "";
  }

  @Override
  public String getAddressLine2() {
    return "";
  }

  /**
   * A new CurrencyAmountImpl on each call, reading as amount 0 with empty currency and display;
   * changes made to it are not seen by later calls.
   */
  @Override
  public CurrencyAmount getAmount() {
    return new CurrencyAmountImpl();
  }

  @Override
  public String getCancelUrl() {
    return "";
  }

  @Override
  public String getCity() {
    return "";
  }

  @Override
  public String getCountryCode() {
    return "";
  }

  @Override
  public String getCountyOrProvince() {
    return "";
  }

  @Override
  public String getDescription() {
    return "";
  }

  @Override
  public String getEmailAddress() {
    return "";
  }

  @Override
  public String getErrorUrl() {
    return "";
  }

  @Override
  public String getFirstName() {
    return "";
  }

  @Override
  public String getHomeTelNumber() {
    return "";
  }

  @Override
  public String getLastName() {
    return "";
  }

  @Override
  public String getPIN() {
    return "";
  }

  /**
   * UNKNOWN rather than null, and hasPaymentMethod is still false.
   */
  @Override
  public PaymentMethod getPaymentMethod() {
    return PaymentMethod.UNKNOWN;
  }

  @Override
  public String getPostalCode() {
    return "";
  }

  @Override
  public String getReverseTransactionID() {
    return "";
  }

  @Override
  public String getSalutation() {
    return "";
  }

  /**
   * UNKNOWN whatever setStatus was given.
   */
  @Override
  public TransactionStatus getStatus() {
    return TransactionStatus.UNKNOWN;
  }

  @Override
  public String getSuccessUrl() {
    return "";
  }

  /**
   * The current time at the call, so the value differs between calls and is not tied to any
   * setTransactionDate argument.
   */
  @Override
  public Date getTransactionDate() {
    return new Date();
  }

  @Override
  public String getTransactionID() {
    return "";
  }

  /**
   * UNKNOWN, matching the other enum getters here.
   */
  @Override
  public TransactionType getTransactionType() {
    return TransactionType.UNKNOWN;
  }

  /**
   * false, and hasUserInteractive is also false, so the value always reads as not present.
   */
  @Override
  public boolean getUserInteractive() {
    return false;
  }

  /**
   * Every has-check below returns false, including hasAmount and hasTransactionDate, whose getters
   * return non-null objects.
   */
  @Override
  public boolean hasAddressLine1() {
    return false;
  }

  @Override
  public boolean hasAddressLine2() {
    return false;
  }

  @Override
  public boolean hasAmount() {
    return false;
  }

  @Override
  public boolean hasCancelUrl() {
    return false;
  }

  @Override
  public boolean hasCity() {
    return false;
  }

  @Override
  public boolean hasCountryCode() {
    return false;
  }

  @Override
  public boolean hasCountyOrProvince() {
    return false;
  }

  @Override
  public boolean hasDescription() {
    return false;
  }

  @Override
  public boolean hasEmailAddress() {
    return false;
  }

  @Override
  public boolean hasErrorUrl() {
    return false;
  }

  @Override
  public boolean hasFirstName() {
    return false;
  }

  @Override
  public boolean hasHomeTelNumber() {
    return false;
  }

  @Override
  public boolean hasLastName() {
    return false;
  }

  @Override
  public boolean hasPIN() {
    return false;
  }

  @Override
  public boolean hasPaymentMethod() {
    return false;
  }

  @Override
  public boolean hasPostalCode() {
    return false;
  }

  @Override
  public boolean hasReverseTransactionID() {
    return false;
  }

  @Override
  public boolean hasSalutation() {
    return false;
  }

  @Override
  public boolean hasStatus() {
    return false;
  }

  @Override
  public boolean hasSuccessUrl() {
    return false;
  }

  @Override
  public boolean hasTransactionDate() {
    return false;
  }

  @Override
  public boolean hasTransactionID() {
    return false;
  }

  @Override
  public boolean hasTransactionType() {
    return false;
  }

  @Override
  public boolean hasUserInteractive() {
    return false;
  }

  /**
   * Setters have empty bodies: the argument is dropped and the matching getter keeps its default.
   */
  @Override
  public void setAddressLine1( String addressLine1 ) {
  }

  @Override
  public void setAddressLine2( String addressLine2 ) {
  }

  @Override
  public void setCancelUrl( String cancelUrl ) {
  }

  @Override
  public void setCity( String city ) {
  }

  @Override
  public void setCountryCode( String countryCode ) {
  }

  @Override
  public void setCountyOrProvince( String countyOrProvince ) {
  }

  @Override
  public void setDescription( String description ) {
  }

  @Override
  public void setEmailAddress( String emailAddress ) {
  }

  @Override
  public void setErrorUrl( String errorUrl ) {
  }

  @Override
  public void setFirstName( String firstName ) {
  }

  @Override
  public void setHomeTelNumber( String homeTelNumber ) {
  }

  @Override
  public void setLastName( String lastName ) {
  }

  /**
   * The PIN passed here is not kept; getPIN still returns an empty string.
   */
  @Override
  public void setPIN( String PIN ) {
  }

  @Override
  public void setPaymentMethod( PaymentMethod paymentMethod ) {
  }

  @Override
  public void setPostalCode( String postalCode ) {
  }

  @Override
  public void setReverseTransactionID( String reverseTransactionID ) {
  }

  @Override
  public void setSalutation( String salutation ) {
  }

  /**
   * status is discarded, so getStatus stays at TransactionStatus.UNKNOWN.
   */
  @Override
  public void setStatus( TransactionStatus status ) {
  }

  @Override
  public void setSuccessUrl( String successUrl ) {
  }

  /**
   * Dropped; getTransactionDate keeps returning the time of each call.
   */
  @Override
  public void setTransactionDate( Date transactionDate ) {
  }

  @Override
  public void setTransactionID( String transactionID ) {
  }

  @Override
  public void setTransactionType( TransactionType transactionType ) {
  }

  /**
   * Dropped; getUserInteractive stays false.
   */
  @Override
  public void setUserInteractive( boolean userInteractive ) {
  }

}
