/*
 * Backs a Card with a native object reached through the cObject handle; clone, the setters,
 * property loading and release are native methods. Each property keeps three Java fields: its
 * value, a present flag and a fetched flag. A getter or has-method calls the matching native load
 * only while the fetched flag is false, then returns the Java field. Both kinds of method
 * therefore read the same cached state. No Java code in this class assigns a value field or a
 * fetched flag, so those writes come from native code.
 */
package com.galravex.flow.client.paymentprovider.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.paymentprovider.Card;

public class CardImpl implements Card {
   /**
    * Handle supplied by the creator and kept for the native methods. Java code in this class never
    * reads or changes it after construction.
    */
   protected long cObject;
   /**
    * Declared as Client although the constructor only accepts ClientImpl.
    */
   protected Client client;
   private String cardNumber;
   private boolean hasCardNumber;
   private boolean isCardNumberFetched;
   private int expiryMonth;
   private boolean hasExpiryMonth;
   private boolean isExpiryMonthFetched;
   private int expiryYear;
   private boolean hasExpiryYear;
   private boolean isExpiryYearFetched;
   private String securityCode;
   private boolean hasSecurityCode;
   private boolean isSecurityCodeFetched;

   public CardImpl(long cObject, ClientImpl client) {
      this.cObject = cObject;
      this.client = client;
      // Runs the native property refresh as the last constructor step, after cObject and client
      // are stored.
      updateProperties();
   }

   public native CardImpl clone();

   protected native void updateProperties();

   protected void finalize() {
      // Frees the native object when the garbage collector finalizes this wrapper. releaseCObject
      // is also public, so callers can run it earlier.
      releaseCObject();
   }

   public native void releaseCObject();

   /**
    * Native and separate from the cached cardNumber field. Whether a later getter sees the new
    * value depends on what native code does to that field and its fetched flag.
    */
   public native void setCardNumber(String cardNumber);

   public String getCardNumber() {
      // While isCardNumberFetched stays false, every call runs loadCardNumber again. Only a native
      // write to the flag stops that.
      if (!isCardNumberFetched) {
         loadCardNumber();
      }
      return cardNumber;
   }

   public boolean hasCardNumber() {
      if (!isCardNumberFetched) {
         loadCardNumber();
      }
      return hasCardNumber;
   }

   public native void loadCardNumber();

   public native void setExpiryMonth(int expiryMonth);

   /**
    * Returns the int field, which defaults to 0 if nothing was loaded. hasExpiryMonth tells a real
    * 0 apart from an absent month.
    */
   public int getExpiryMonth() {
      if (!isExpiryMonthFetched) {
         loadExpiryMonth();
      }
      return expiryMonth;
   }

   public boolean hasExpiryMonth() {
      if (!isExpiryMonthFetched) {
         loadExpiryMonth();
      }
      return hasExpiryMonth;
   }

   public native void loadExpiryMonth();

   public native void setExpiryYear(int expiryYear);

   public int getExpiryYear() {
      if (!isExpiryYearFetched) {
         loadExpiryYear();
      }
      return expiryYear;
   }

   public boolean hasExpiryYear() {
      if (!isExpiryYearFetched) {
         loadExpiryYear();
      }
      return hasExpiryYear;
   }

   public native void loadExpiryYear();

   public native void setSecurityCode(String securityCode);

   /**
    * Follows the same fetch-then-return pattern as the card number.
    */
   public String getSecurityCode() {
      if (!isSecurityCodeFetched) {
         loadSecurityCode();
      }
      return securityCode;
   }

   public boolean hasSecurityCode() {
      if (!isSecurityCodeFetched) {
         loadSecurityCode();
      }
      return hasSecurityCode;
   }

   public native void loadSecurityCode();
}
