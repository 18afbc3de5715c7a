/*
 * Stands in for a stored value account without holding any data: string getters return empty
 * strings, boolean getters and every has-check return false, object getters build new empty mock
 * objects, and setters, remove and update do nothing. Callers that test a has-check before reading
 * take the not-present path, while callers that read directly get defaults rather than null.
 */
package com.galravex.flow.client.paymentprovider.mock;

import com.galravex.flow.client.paymentprovider.Card;
import com.galravex.flow.client.paymentprovider.CurrencyAmount;
import com.galravex.flow.client.paymentprovider.StoredValueAccount;
import com.galravex.flow.client.paymentprovider.Transactions;

import java.util.Date;

public class StoredValueAccountImpl implements StoredValueAccount {

  /**
   * A new empty account; since no field is stored, nothing is lost by not copying.
   */
  @Override
  public StoredValueAccount clone() {
    return new StoredValueAccountImpl();
  }

  @Override
  public String getAddress1() {
    return "";
  }

  @Override
  public String getAddress2() {
    return "";
  }

  /**
   * The flag is ignored; the result is a new empty account either way, never this instance.
   */
  @Override
  public StoredValueAccount getAllDetails( boolean includeChildResources ) {
    return new StoredValueAccountImpl();
  }

  /**
   * Returns a fresh CurrencyAmountImpl, so the balance reads as amount 0 with an empty currency.
   */
  @Override
  public CurrencyAmount getBalance() {
    return new CurrencyAmountImpl();
  }

  /**
   * A new CardImpl on each call; its setters discard values, so edits made to it are lost.
   */
  @Override
  public Card getCard() {
    return new CardImpl();
  }

  @Override
  public String getCountryCode() {
    return "";
  }

  /**
   * Like getAllDetails, ignores the flag and returns a new empty account.
   */
  @Override
  public StoredValueAccount getCurrentBalance( boolean includeChildResources ) {
    return new StoredValueAccountImpl();
  }

  /**
   * new Date() holds the time of the call, so two reads return different values, unlike the fixed
   * empty strings elsewhere.
   */
  @Override
  public Date getDateOfBirth() {
    return new Date();
  }

  @Override
  public StoredValueAccount getDetails() {
    return new StoredValueAccountImpl();
  }

  @Override
  public String getEmail() {
    return "";
  }

  @Override
  public String getFamilyName() {
    return "";
  }

  @Override
  public String getForeName() {
    return "";
  }

  /**
   * Returns false whatever setLocked was given.
   */
  @Override
  public boolean getLocked() {
    return false;
  }

  @Override
  public String getPIN() {
    return "";
  }

  @Override
  public String getPaymentProviderID() {
    return "";
  }

  @Override
  public String getPostCode() {
    return "";
  }

  @Override
  public boolean getRequirePIN() {
    return false;
  }

  @Override
  public String getState() {
    return "";
  }

  @Override
  public String getStoredValueAccountID() {
    return "";
  }

  @Override
  public String getTelephone() {
    return "";
  }

  @Override
  public String getTitle() {
    return "";
  }

  @Override
  public String getTown() {
    return "";
  }

  /**
   * Resolves to the TransactionsImpl in this package, an ArrayList, so the result is a new empty
   * list of size 0.
   */
  @Override
  public Transactions getTransactions() {
    return new TransactionsImpl();
  }

  /**
   * Each has-check returns false, including for fields whose getters return a non-null object,
   * such as getBalance or getCard.
   */
  @Override
  public boolean hasAddress1() {
    return false;
  }

  @Override
  public boolean hasAddress2() {
    return false;
  }

  @Override
  public boolean hasBalance() {
    return false;
  }

  @Override
  public boolean hasCard() {
    return false;
  }

  @Override
  public boolean hasCountryCode() {
    return false;
  }

  @Override
  public boolean hasDateOfBirth() {
    return false;
  }

  @Override
  public boolean hasDetails() {
    return false;
  }

  @Override
  public boolean hasEmail() {
    return false;
  }

  @Override
  public boolean hasFamilyName() {
    return false;
  }

  @Override
  public boolean hasForeName() {
    return false;
  }

  @Override
  public boolean hasLocked() {
    return false;
  }

  @Override
  public boolean hasPIN() {
    return false;
  }

  @Override
  public boolean hasPaymentProviderID() {
    return false;
  }

  @Override
  public boolean hasPostCode() {
    return false;
  }

  @Override
  public boolean hasRequirePIN() {
    return false;
  }

  @Override
  public boolean hasState() {
    return false;
  }

  @Override
  public boolean hasStoredValueAccountID() {
    return false;
  }

  @Override
  public boolean hasTelephone() {
    return false;
  }

  @Override
  public boolean hasTitle() {
    return false;
  }

  @Override
  public boolean hasTown() {
    return false;
  }

  @Override
  public boolean hasTransactions() {
    return false;
  }

  /**
   * The body is empty: nothing is removed, and later calls on this object behave the same as
   * before.
   */
  @Override
  public void remove() {
  }

  /**
   * Setters have empty bodies; the argument is dropped and the matching getter keeps returning its
   * default.
   */
  @Override
  public void setAddress1( String address1 ) {
  }

  @Override
  public void setAddress2( String address2 ) {
  }

  @Override
  public void setCountryCode( String countryCode ) {
  }

  @Override
  public void setDateOfBirth( Date dateOfBirth ) {
  }

  @Override
  public void setEmail( String email ) {
  }

  @Override
  public void setFamilyName( String familyName ) {
  }

  @Override
  public void setForeName( String foreName ) {
  }

  @Override
  public void setLocked( boolean locked ) {
  }

  @Override
  public void setPIN( String PIN ) {
  }

  @Override
  public void setPaymentProviderID( String paymentProviderID ) {
  }

  @Override
  public void setPostCode( String postCode ) {
  }

  @Override
  public void setRequirePIN( boolean requirePIN ) {
  }

  @Override
  public void setState( String state ) {
  }

  @Override
  public void setStoredValueAccountID( String storedValueAccountID ) {
  }

  @Override
  public void setTelephone( String telephone ) {
  }

  @Override
  public void setTitle( String title ) {
  }

  @Override
  public void setTown( String town ) {
  }

  /**
   * Ignores updated entirely; this object's getters return the same defaults as before.
   */
  @Override
  public void update( StoredValueAccount updated ) {
  }

}
