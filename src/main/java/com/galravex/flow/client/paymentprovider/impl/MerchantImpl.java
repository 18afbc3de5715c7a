/*
 * Backs a read-only Merchant with a native object behind cObject. ID and name are cached in Java
 * fields with present and fetched flags. A getter or has-method calls the native loader only while
 * the fetched flag is false, then returns the field. Details are native calls with no Java-side
 * cache.
 */
package com.galravex.flow.client.paymentprovider.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.paymentprovider.Merchant;

public class MerchantImpl implements Merchant {
   protected long cObject;
   protected Client client;
   private String merchantID;
   private boolean hasMerchantID;
   private boolean isMerchantIDFetched;
   private String name;
   private boolean hasName;
   private boolean isNameFetched;

   public MerchantImpl(long cObject, ClientImpl client) {
      this.cObject = cObject;
      this.client = client;
      // Last constructor step, after the handle and client are stored.
      updateProperties();
   }

   public native MerchantImpl clone();

   protected native void updateProperties();

   protected void finalize() {
      // Releases the native object on finalization through the public releaseCObject.
      releaseCObject();
   }

   public native void releaseCObject();

   public String getMerchantID() {
      // While isMerchantIDFetched stays false, each call reloads, since only native code can set
      // the flag.
      if (!isMerchantIDFetched) {
         loadMerchantID();
      }
      return merchantID;
   }

   public boolean hasMerchantID() {
      if (!isMerchantIDFetched) {
         loadMerchantID();
      }
      return hasMerchantID;
   }

   public native void loadMerchantID();

   public String getName() {
      if (!isNameFetched) {
         loadName();
      }
      return name;
   }

   public boolean hasName() {
      if (!isNameFetched) {
         loadName();
      }
      return hasName;
   }

   public native void loadName();

   /**
    * Unlike ID and name, these go straight to native code on every call. Their return types are
    * narrowed to MerchantImpl and boolean.
    */
   public native boolean hasDetails();

   public native MerchantImpl getDetails();
}
