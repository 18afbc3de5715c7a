/*
 * Backs a CurrencyAmount with a native object reached through the cObject handle; clone, the
 * setters, loading and release are native. Amount, currency and display each keep a value, a
 * present flag and a fetched flag. Getters and has-methods call the native loader only while the
 * fetched flag is false, then return the Java field. No Java code here assigns those fields, so
 * native code fills them.
 */
package com.galravex.flow.client.paymentprovider.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.paymentprovider.CurrencyAmount;

public class CurrencyAmountImpl implements CurrencyAmount {
   protected long cObject;
   protected Client client;
   private int amount;
   private boolean hasAmount;
   private boolean isAmountFetched;
   private String currency;
   private boolean hasCurrency;
   private boolean isCurrencyFetched;
   private String display;
   private boolean hasDisplay;
   private boolean isDisplayFetched;

   /**
    * Stores the handle and client first, so the native updateProperties call that follows runs on
    * a fully set-up wrapper.
    */
   public CurrencyAmountImpl(long cObject, ClientImpl client) {
      this.cObject = cObject;
      this.client = client;
      updateProperties();
   }

   public native CurrencyAmountImpl clone();

   protected native void updateProperties();

   protected void finalize() {
      // Frees the native object on finalization. releaseCObject is public, so callers can also run
      // it directly.
      releaseCObject();
   }

   public native void releaseCObject();

   public native void setAmount(int amount);

   /**
    * amount is an int that defaults to 0 before loading. For example, a free item and an unloaded
    * amount both read 0, so only hasAmount separates them.
    */
   public int getAmount() {
      if (!isAmountFetched) {
         loadAmount();
      }
      return amount;
   }

   public boolean hasAmount() {
      if (!isAmountFetched) {
         loadAmount();
      }
      return hasAmount;
   }

   public native void loadAmount();

   public native void setCurrency(String currency);

   public String getCurrency() {
      if (!isCurrencyFetched) {
         loadCurrency();
      }
      return currency;
   }

   public boolean hasCurrency() {
      if (!isCurrencyFetched) {
         loadCurrency();
      }
      return hasCurrency;
   }

   public native void loadCurrency();

   public native void setDisplay(String display);

   /**
    * display is a separate field from amount and currency, loaded by its own native call, so
    * reading it never triggers the other two loads.
    */
   public String getDisplay() {
      if (!isDisplayFetched) {
         loadDisplay();
      }
      return display;
   }

   public boolean hasDisplay() {
      if (!isDisplayFetched) {
         loadDisplay();
      }
      return hasDisplay;
   }

   public native void loadDisplay();
}
