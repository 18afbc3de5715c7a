/*
 * Exposes a stored value account held by native code through Java getters and setters. The
 * constructor stores a native handle and the client, then runs the native updateProperties. Most
 * scalar properties are read lazily: each getX and hasX pair shares one fetched flag and calls the
 * matching native loadX only while that flag is false. Setters, the object-valued getters and the
 * remaining operations are native, and finalize hands the handle to releaseCObject.
 */
package com.galravex.flow.client.paymentprovider.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.paymentprovider.StoredValueAccount;

import java.util.Date;

public class StoredValueAccountImpl implements StoredValueAccount
{
	/**
	 * The handle and client are assigned before updateProperties, so both are already in place
	 * when that native call runs on this object.
	 */
	public StoredValueAccountImpl(long cObject, ClientImpl client)
	{
		this.cObject = cObject;
		this.client = client;
		updateProperties();
	}

	public native StoredValueAccountImpl clone();


	/**
	 * Runs when the garbage collector finalizes the object, so releaseCObject is reached without
	 * an explicit call; releaseCObject is also public and can be called earlier.
	 */
	@Override
	protected void finalize()
	{
		releaseCObject();
	}


	/**
	 * Lazy read: loadAddress1 runs only while isAddress1Fetched is false, and then the address1
	 * field is returned. No Java code here sets that flag or the field, so whether a second call
	 * skips the native load depends on what loadAddress1 writes. Each other string, date and
	 * boolean getter below follows the same pattern.
	 */
	public String getAddress1()
	{
		if (!isAddress1Fetched)
		{
			loadAddress1();
		}
		return address1;
	}

	public String getAddress2()
	{
		if (!isAddress2Fetched)
		{
			loadAddress2();
		}
		return address2;
	}

	public native StoredValueAccountImpl getAllDetails(boolean allDetails);


	/**
	 * Unlike the cached getters, this and the other native getters that return objects keep no
	 * Java-side field or flag, so every call goes to native code.
	 */
	public native CurrencyAmountImpl getBalance();


	public native CardImpl getCard();


	public String getCountryCode()
	{
		if (!isCountryCodeFetched)
		{
			loadCountryCode();
		}
		return countryCode;
	}

	public native StoredValueAccountImpl getCurrentBalance(boolean includeDetails);


	public Date getDateOfBirth()
	{
		if (!isDateOfBirthFetched)
		{
			loadDateOfBirth();
		}
		return dateOfBirth;
	}

	public native StoredValueAccountImpl getDetails();


	public String getEmail()
	{
		if (!isEmailFetched)
		{
			loadEmail();
		}
		return email;
	}

	public String getFamilyName()
	{
		if (!isFamilyNameFetched)
		{
			loadFamilyName();
		}
		return familyName;
	}

	public String getForeName()
	{
		if (!isForeNameFetched)
		{
			loadForeName();
		}
		return foreName;
	}

	/**
	 * locked is a primitive, so it reads false until something fills it in; hasLocked is the
	 * separate flag kept beside it.
	 */
	public boolean getLocked()
	{
		if (!isLockedFetched)
		{
			loadLocked();
		}
		return locked;
	}

	public String getPIN()
	{
		if (!isPINFetched)
		{
			loadPIN();
		}
		return pin;
	}

	public String getPaymentProviderID()
	{
		if (!isPaymentProviderIDFetched)
		{
			loadPaymentProviderID();
		}
		return paymentProviderID;
	}

	public String getPostCode()
	{
		if (!isPostCodeFetched)
		{
			loadPostCode();
		}
		return postCode;
	}

	public boolean getRequirePIN()
	{
		if (!isRequirePINFetched)
		{
			loadRequirePIN();
		}
		return requirePIN;
	}

	public String getState()
	{
		if (!isStateFetched)
		{
			loadState();
		}
		return state;
	}

	public String getStoredValueAccountID()
	{
		if (!isStoredValueAccountIDFetched)
		{
			loadStoredValueAccountID();
		}
		return storedValueAccountID;
	}

	public String getTelephone()
	{
		if (!isTelephoneFetched)
		{
			loadTelephone();
		}
		return telephone;
	}

	public String getTitle()
	{
		if (!isTitleFetched)
		{
			loadTitle();
		}
		return title;
	}

	public String getTown()
	{
		if (!isTownFetched)
		{
			loadTown();
		}
		return town;
	}

	public native TransactionsImpl getTransactions();


	/**
	 * Shares isAddress1Fetched with getAddress1, so calling either of them can trigger
	 * loadAddress1; this one returns the hasAddress1 flag rather than the value.
	 */
	public boolean hasAddress1()
	{
		if (!isAddress1Fetched)
		{
			loadAddress1();
		}
		return hasAddress1;
	}

	public boolean hasAddress2()
	{
		if (!isAddress2Fetched)
		{
			loadAddress2();
		}
		return hasAddress2;
	}

	/**
	 * hasBalance, hasCard, hasDetails and hasTransactions are native and use no fetched flag,
	 * unlike the has methods written in Java.
	 */
	public native boolean hasBalance();


	public native boolean hasCard();


	public boolean hasCountryCode()
	{
		if (!isCountryCodeFetched)
		{
			loadCountryCode();
		}
		return hasCountryCode;
	}

	public boolean hasDateOfBirth()
	{
		if (!isDateOfBirthFetched)
		{
			loadDateOfBirth();
		}
		return hasDateOfBirth;
	}

	public native boolean hasDetails();


	public boolean hasEmail()
	{
		if (!isEmailFetched)
		{
			loadEmail();
		}
		return hasEmail;
	}

	public boolean hasFamilyName()
	{
		if (!isFamilyNameFetched)
		{
			loadFamilyName();
		}
		return hasFamilyName;
	}

	public boolean hasForeName()
	{
		if (!isForeNameFetched)
		{
			loadForeName();
		}
		return hasForeName;
	}

	public boolean hasLocked()
	{
		if (!isLockedFetched)
		{
			loadLocked();
		}
		return hasLocked;
	}

	public boolean hasPIN()
	{
		if (!isPINFetched)
		{
			loadPIN();
		}
		return hasPIN;
	}

	public boolean hasPaymentProviderID()
	{
		if (!isPaymentProviderIDFetched)
		{
			loadPaymentProviderID();
		}
		return hasPaymentProviderID;
	}

	public boolean hasPostCode()
	{
		if (!isPostCodeFetched)
		{
			loadPostCode();
		}
		return hasPostCode;
	}

	public boolean hasRequirePIN()
	{
		if (!isRequirePINFetched)
		{
			loadRequirePIN();
		}
		return hasRequirePIN;
	}

	public boolean hasState()
	{
		if (!isStateFetched)
		{
			loadState();
		}
		return hasState;
	}

	public boolean hasStoredValueAccountID()
	{
		if (!isStoredValueAccountIDFetched)
		{
			loadStoredValueAccountID();
		}
		return hasStoredValueAccountID;
	}

	public boolean hasTelephone()
	{
		if (!isTelephoneFetched)
		{
			loadTelephone();
		}
		return hasTelephone;
	}

	public boolean hasTitle()
	{
		if (!isTitleFetched)
		{
			loadTitle();
		}
		return hasTitle;
	}

	public boolean hasTown()
	{
		if (!isTownFetched)
		{
			loadTown();
		}
		return hasTown;
	}

	public native boolean hasTransactions();


	/**
	 * The loaders are public and can be called directly, not only from the getters; only the
	 * getters and has methods test the fetched flags before calling them.
	 */
	public native void loadAddress1();

	public native void loadAddress2();

	public native void loadCountryCode();

	public native void loadDateOfBirth();

	public native void loadEmail();

	public native void loadFamilyName();

	public native void loadForeName();

	public native void loadLocked();

	public native void loadPIN();

	public native void loadPaymentProviderID();

	public native void loadPostCode();

	public native void loadRequirePIN();

	public native void loadState();

	public native void loadStoredValueAccountID();

	public native void loadTelephone();

	public native void loadTitle();

	public native void loadTown();

	/**
	 * Called from finalize; because it is public, other code can also call it before the object is
	 * collected.
	 */
	public native void releaseCObject();

	public native void remove();


	/**
	 * Setters are native and, on the Java side, leave the cached field and its fetched flag
	 * untouched, so whether a later getter returns the new value depends on the native side.
	 */
	public native void setAddress1(String address1);


	public native void setAddress2(String address2);


	public native void setCountryCode(String countryCode);


	public native void setDateOfBirth(Date dateOfBirth);


	public native void setEmail(String email);


	public native void setFamilyName(String familyName);


	public native void setForeName(String foreName);


	public native void setLocked(boolean locked);


	public native void setPIN(String pin);


	public native void setPaymentProviderID(String paymentProviderID);


	public native void setPostCode(String postCode);


	public native void setRequirePIN(boolean requirePIN);


	public native void setState(String state);


	public native void setStoredValueAccountID(String storedValueAccountID);


	public native void setTelephone(String telephone);


	public native void setTitle(String title);


	public native void setTown(String town);


	/**
	 * Takes the interface type, so any StoredValueAccount can be passed, not only this
	 * implementation.
	 */
	public native void update(StoredValueAccount storedValueAccount);


	/**
	 * Protected and native; the constructor calls it as its last step.
	 */
	protected native void updateProperties();

	/**
	 * Handle passed to the constructor; no Java code here reads it afterward.
	 */
	protected long       cObject;
	/**
	 * Declared as the Client interface, although the constructor only accepts ClientImpl.
	 */
	protected Client     client;
	/**
	 * Cached property values. No Java code in this class assigns them, so they hold Java defaults
	 * (null or false) until native code writes them.
	 */
	private   String     address1;
	private   String     address2;
	private   String     countryCode;
	private   Date       dateOfBirth;
	private   String     email;
	private   String     familyName;
	private   String     foreName;
	private   boolean    locked;
	private   String     pin;
	private   String     paymentProviderID;
	private   String     postCode;
	private   boolean    requirePIN;
	private   String     state;
	private   String     storedValueAccountID;
	private   String     telephone;
	private   String     title;
	private   String     town;

	/**
	 * One pair per property: hasX is what the has methods return, and isXFetched is what the
	 * getters and has methods test before loading.
	 */
	private boolean hasAddress1;
	private boolean isAddress1Fetched;
	private boolean hasAddress2;
	private boolean isAddress2Fetched;
	private boolean hasCountryCode;
	private boolean isCountryCodeFetched;
	private boolean hasDateOfBirth;
	private boolean isDateOfBirthFetched;
	private boolean hasEmail;
	private boolean isEmailFetched;
	private boolean hasFamilyName;
	private boolean isFamilyNameFetched;
	private boolean hasForeName;
	private boolean isForeNameFetched;
	private boolean hasLocked;
	private boolean isLockedFetched;
	private boolean hasPIN;
	private boolean isPINFetched;
	private boolean hasPaymentProviderID;
	private boolean isPaymentProviderIDFetched;
	private boolean hasPostCode;
	private boolean isPostCodeFetched;
	private boolean hasRequirePIN;
	private boolean isRequirePINFetched;
	private boolean hasState;
	private boolean isStateFetched;
	private boolean hasStoredValueAccountID;
	private boolean isStoredValueAccountIDFetched;
	private boolean hasTelephone;
	private boolean isTelephoneFetched;
	private boolean hasTitle;
	private boolean isTitleFetched;
	private boolean hasTown;
	private boolean isTownFetched;
}
