/*
 * Declares an account record linked to a payment provider by ID, with contact and address fields,
 * date of birth, lock and PIN settings, and a balance, card and transaction list. Most fields come
 * as a getter, a boolean has-method and a setter. Balance, card, transactions and details have no
 * setter, so they are read-only through this interface. Beyond field access it declares
 * whole-account operations: update, remove, and two lookups that take a forceRefresh flag.
 */
package com.galravex.flow.client.paymentprovider;

import java.util.Date;

public interface StoredValueAccount {

   public String getStoredValueAccountID();
   public boolean hasStoredValueAccountID();
   public void setStoredValueAccountID(
      String storedValueAccountID
   );

   public String getPaymentProviderID();
   public boolean hasPaymentProviderID();
   public void setPaymentProviderID(
      String paymentProviderID
   );

   public String getEmail();
   public boolean hasEmail();
   public void setEmail(
      String email
   );

   public CurrencyAmount getBalance();
   public boolean hasBalance();
   /**
    * Returns a StoredValueAccount instead of a CurrencyAmount, so callers read the balance from
    * the result through getBalance. The forceRefresh flag is passed straight to the
    * implementation.
    */
   public StoredValueAccount getCurrentBalance(
      boolean forceRefresh
   );

   public String getTitle();
   public boolean hasTitle();
   public void setTitle(
      String title
   );

   public String getForeName();
   public boolean hasForeName();
   public void setForeName(
      String foreName
   );

   public String getFamilyName();
   public boolean hasFamilyName();
   public void setFamilyName(
      String familyName
   );

   public String getAddress1();
   public boolean hasAddress1();
   public void setAddress1(
      String address1
   );

   public String getAddress2();
   public boolean hasAddress2();
   public void setAddress2(
      String address2
   );

   public String getTown();
   public boolean hasTown();
   public void setTown(
      String town
   );

   public String getState();
   public boolean hasState();
   public void setState(
      String state
   );

   public String getPostCode();
   public boolean hasPostCode();
   public void setPostCode(
      String postCode
   );

   public String getCountryCode();
   public boolean hasCountryCode();
   public void setCountryCode(
      String countryCode
   );

   /**
    * Uses java.util.Date, which is mutable, so a value read here and then changed by the caller is
    * no longer the value last set.
    */
   public Date getDateOfBirth();
   public boolean hasDateOfBirth();
   public void setDateOfBirth(
      Date dateOfBirth
   );

   public String getTelephone();
   public boolean hasTelephone();
   public void setTelephone(
      String telephone
   );

   /**
    * A primitive boolean getter can't signal absence, so hasLocked is the way to tell whether
    * locked was set.
    */
   public boolean getLocked();
   public boolean hasLocked();
   public void setLocked(
      boolean locked
   );

   public boolean getRequirePIN();
   public boolean hasRequirePIN();
   public void setRequirePIN(
      boolean requirePIN
   );

   public String getPIN();
   public boolean hasPIN();
   public void setPIN(
      String PIN
   );

   public Card getCard();
   public boolean hasCard();

   public Transactions getTransactions();
   public boolean hasTransactions();

   public StoredValueAccount getDetails();
   public boolean hasDetails();

   /**
    * Takes a whole StoredValueAccount rather than single field values.
    */
   public void update(
      StoredValueAccount storedValueAccount
   );

   public void remove();

   /**
    * Has the same shape as getCurrentBalance: it takes forceRefresh and returns a
    * StoredValueAccount. getDetails is the variant without the flag.
    */
   public StoredValueAccount getAllDetails(
      boolean forceRefresh
   );

   public StoredValueAccount clone();
}
