/*
 * Mirrors a payment transaction held by native code. Construction stores a native handle and the
 * client and calls the native updateProperties. Afterwards most fields, including status,
 * transaction type and payment method, are fetched lazily: each getX and hasX pair tests a shared
 * isXFetched flag and calls the native loadX only while it is false. Writes go straight to native
 * setters, the amount is read natively on every call, and finalization passes the handle to
 * releaseCObject.
 */
package com.galravex.flow.client.paymentprovider.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.paymentprovider.PaymentMethod;
import com.galravex.flow.client.paymentprovider.Transaction;
import com.galravex.flow.client.paymentprovider.TransactionStatus;
import com.galravex.flow.client.paymentprovider.TransactionType;

import java.util.Date;

public class TransactionImpl implements Transaction
{
	/**
	 * Order matters: cObject and client are set before updateProperties runs, so the native call
	 * finds them on this object.
	 */
	public TransactionImpl(long cObject, ClientImpl client)
	{
		this.cObject = cObject;
		this.client = client;
		updateProperties();
	}

	/**
	 * clone is native and declared to return TransactionImpl, so no Java code here copies the
	 * cached fields or flags.
	 */
	public native TransactionImpl clone();


	/**
	 * releaseCObject is reached from here when the object is finalized; because it is public,
	 * callers may also invoke it directly.
	 */
	@Override
	protected void finalize()
	{
		releaseCObject();
	}


	/**
	 * Lazy read of addressLine1: while isAddressLine1Fetched is false, loadAddressLine1 is called
	 * and then the field is returned; once it is true, the field is returned straight away. Java
	 * code never sets the flag, so repeated loads stop only once native code sets it. The other
	 * cached getters below follow this shape.
	 */
	public String getAddressLine1()
	{
		if (!isAddressLine1Fetched)
		{
			loadAddressLine1();
		}
		return addressLine1;
	}

	public String getAddressLine2()
	{
		if (!isAddressLine2Fetched)
		{
			loadAddressLine2();
		}
		return addressLine2;
	}

	/**
	 * Not cached: the amount object comes from native code on each call, with no Java field or
	 * flag behind it.
	 */
	public native CurrencyAmountImpl getAmount();


	public String getCancelUrl()
	{
		if (!isCancelUrlFetched)
		{
			loadCancelUrl();
		}
		return cancelUrl;
	}

	public String getCity()
	{
		if (!isCityFetched)
		{
			loadCity();
		}
		return city;
	}

	public String getCountryCode()
	{
		if (!isCountryCodeFetched)
		{
			loadCountryCode();
		}
		return countryCode;
	}

	public String getCountyOrProvince()
	{
		if (!isCountyOrProvinceFetched)
		{
			loadCountyOrProvince();
		}
		return countyOrProvince;
	}

	public String getDescription()
	{
		if (!isDescriptionFetched)
		{
			loadDescription();
		}
		return description;
	}

	public String getEmailAddress()
	{
		if (!isEmailAddressFetched)
		{
			loadEmailAddress();
		}
		return emailAddress;
	}

	public String getErrorUrl()
	{
		if (!isErrorUrlFetched)
		{
			loadErrorUrl();
		}
		return errorUrl;
	}

	public String getFirstName()
	{
		if (!isFirstNameFetched)
		{
			loadFirstName();
		}
		return firstName;
	}

	public String getHomeTelNumber()
	{
		if (!isHomeTelNumberFetched)
		{
			loadHomeTelNumber();
		}
		return homeTelNumber;
	}

	public String getLastName()
	{
		if (!isLastNameFetched)
		{
			loadLastName();
		}
		return lastName;
	}

	public String getPIN()
	{
		if (!isPINFetched)
		{
			loadPIN();
		}
		return pin;
	}

	/**
	 * paymentMethod is cached like the strings, so the same PaymentMethod reference is returned on
	 * each call once the flag is set.
	 */
	public PaymentMethod getPaymentMethod()
	{
		if (!isPaymentMethodFetched)
		{
			loadPaymentMethod();
		}
		return paymentMethod;
	}

	public String getPostalCode()
	{
		if (!isPostalCodeFetched)
		{
			loadPostalCode();
		}
		return postalCode;
	}

	public String getReverseTransactionID()
	{
		if (!isReverseTransactionIDFetched)
		{
			loadReverseTransactionID();
		}
		return reverseTransactionID;
	}

	public String getSalutation()
	{
		if (!isSalutationFetched)
		{
			loadSalutation();
		}
		return salutation;
	}

	/**
	 * status stays null until native code fills it; callers can check hasStatus, which triggers
	 * the same load.
	 */
	public TransactionStatus getStatus()
	{
		if (!isStatusFetched)
		{
			loadStatus();
		}
		return status;
	}

	public String getSuccessUrl()
	{
		if (!isSuccessUrlFetched)
		{
			loadSuccessUrl();
		}
		return successUrl;
	}

	public Date getTransactionDate()
	{
		if (!isTransactionDateFetched)
		{
			loadTransactionDate();
		}
		return transactionDate;
	}

	public String getTransactionID()
	{
		if (!isTransactionIDFetched)
		{
			loadTransactionID();
		}
		return transactionID;
	}

	public TransactionType getTransactionType()
	{
		if (!isTransactionTypeFetched)
		{
			loadTransactionType();
		}
		return transactionType;
	}

	/**
	 * userInteractive is a primitive boolean, so it reads false before any load fills it;
	 * hasUserInteractive is kept beside it.
	 */
	public boolean getUserInteractive()
	{
		if (!isUserInteractiveFetched)
		{
			loadUserInteractive();
		}
		return userInteractive;
	}

	/**
	 * Uses the same isAddressLine1Fetched flag as getAddressLine1, so one load serves both calls
	 * once the flag is true; this method returns hasAddressLine1 instead of the value.
	 */
	public boolean hasAddressLine1()
	{
		if (!isAddressLine1Fetched)
		{
			loadAddressLine1();
		}
		return hasAddressLine1;
	}

	public boolean hasAddressLine2()
	{
		if (!isAddressLine2Fetched)
		{
			loadAddressLine2();
		}
		return hasAddressLine2;
	}

	/**
	 * hasAmount is native with no Java flag, matching getAmount.
	 */
	public native boolean hasAmount();


	public boolean hasCancelUrl()
	{
		if (!isCancelUrlFetched)
		{
			loadCancelUrl();
		}
		return hasCancelUrl;
	}

	public boolean hasCity()
	{
		if (!isCityFetched)
		{
			loadCity();
		}
		return hasCity;
	}

	public boolean hasCountryCode()
	{
		if (!isCountryCodeFetched)
		{
			loadCountryCode();
		}
		return hasCountryCode;
	}

	public boolean hasCountyOrProvince()
	{
		if (!isCountyOrProvinceFetched)
		{
			loadCountyOrProvince();
		}
		return hasCountyOrProvince;
	}

	public boolean hasDescription()
	{
		if (!isDescriptionFetched)
		{
			loadDescription();
		}
		return hasDescription;
	}

	public boolean hasEmailAddress()
	{
		if (!isEmailAddressFetched)
		{
			loadEmailAddress();
		}
		return hasEmailAddress;
	}

	public boolean hasErrorUrl()
	{
		if (!isErrorUrlFetched)
		{
			loadErrorUrl();
		}
		return hasErrorUrl;
	}

	public boolean hasFirstName()
	{
		if (!isFirstNameFetched)
		{
			loadFirstName();
		}
		return hasFirstName;
	}

	public boolean hasHomeTelNumber()
	{
		if (!isHomeTelNumberFetched)
		{
			loadHomeTelNumber();
		}
		return hasHomeTelNumber;
	}

	public boolean hasLastName()
	{
		if (!isLastNameFetched)
		{
			loadLastName();
		}
		return hasLastName;
	}

	public boolean hasPIN()
	{
		if (!isPINFetched)
		{
			loadPIN();
		}
		return hasPIN;
	}

	public boolean hasPaymentMethod()
	{
		if (!isPaymentMethodFetched)
		{
			loadPaymentMethod();
		}
		return hasPaymentMethod;
	}

	public boolean hasPostalCode()
	{
		if (!isPostalCodeFetched)
		{
			loadPostalCode();
		}
		return hasPostalCode;
	}

	public boolean hasReverseTransactionID()
	{
		if (!isReverseTransactionIDFetched)
		{
			loadReverseTransactionID();
		}
		return hasReverseTransactionID;
	}

	public boolean hasSalutation()
	{
		if (!isSalutationFetched)
		{
			loadSalutation();
		}
		return hasSalutation;
	}

	public boolean hasStatus()
	{
		if (!isStatusFetched)
		{
			loadStatus();
		}
		return hasStatus;
	}

	public boolean hasSuccessUrl()
	{
		if (!isSuccessUrlFetched)
		{
			loadSuccessUrl();
		}
		return hasSuccessUrl;
	}

	public boolean hasTransactionDate()
	{
		if (!isTransactionDateFetched)
		{
			loadTransactionDate();
		}
		return hasTransactionDate;
	}

	public boolean hasTransactionID()
	{
		if (!isTransactionIDFetched)
		{
			loadTransactionID();
		}
		return hasTransactionID;
	}

	public boolean hasTransactionType()
	{
		if (!isTransactionTypeFetched)
		{
			loadTransactionType();
		}
		return hasTransactionType;
	}

	public boolean hasUserInteractive()
	{
		if (!isUserInteractiveFetched)
		{
			loadUserInteractive();
		}
		return hasUserInteractive;
	}

	/**
	 * The loaders are public, so any caller may run one directly; the getters and has methods are
	 * the only Java code that checks the fetched flags first.
	 */
	public native void loadAddressLine1();

	public native void loadAddressLine2();

	public native void loadCancelUrl();

	public native void loadCity();

	public native void loadCountryCode();

	public native void loadCountyOrProvince();

	public native void loadDescription();

	public native void loadEmailAddress();

	public native void loadErrorUrl();

	public native void loadFirstName();

	public native void loadHomeTelNumber();

	public native void loadLastName();

	public native void loadPIN();

	public native void loadPaymentMethod();

	public native void loadPostalCode();

	public native void loadReverseTransactionID();

	public native void loadSalutation();

	public native void loadStatus();

	public native void loadSuccessUrl();

	public native void loadTransactionDate();

	public native void loadTransactionID();

	public native void loadTransactionType();

	public native void loadUserInteractive();

	/**
	 * Public native release of the handle, also reached from finalize.
	 */
	public native void releaseCObject();

	/**
	 * Native setters: Java code neither updates the cached field nor resets its fetched flag, so a
	 * getter that has already loaded keeps returning what the Java field holds unless native code
	 * changes it.
	 */
	public native void setAddressLine1(String addressLine1);


	public native void setAddressLine2(String addressLine2);


	public native void setCancelUrl(String cancelUrl);


	public native void setCity(String city);


	public native void setCountryCode(String countryCode);


	public native void setCountyOrProvince(String countyOrProvince);


	public native void setDescription(String description);


	public native void setEmailAddress(String emailAddress);


	public native void setErrorUrl(String errorUrl);


	public native void setFirstName(String firstName);


	public native void setHomeTelNumber(String homeTelNumber);


	public native void setLastName(String lastName);


	public native void setPIN(String pin);


	public native void setPaymentMethod(PaymentMethod paymentMethod);


	public native void setPostalCode(String postalCode);


	public native void setReverseTransactionID(String reverseTransactionID);


	public native void setSalutation(String salutation);


	/**
	 * The status, type and payment method setters take the same types that the matching getters
	 * return.
	 */
	public native void setStatus(TransactionStatus status);


	public native void setSuccessUrl(String successUrl);


	public native void setTransactionDate(Date transactionDate);


	public native void setTransactionID(String transactionID);


	public native void setTransactionType(TransactionType transactionType);


	public native void setUserInteractive(boolean userInteractive);


	/**
	 * Protected native refresh, called by the constructor after the handle and client are stored.
	 */
	protected native void updateProperties();

	/**
	 * Handle received in the constructor; no Java code here reads it again.
	 */
	protected long              cObject;
	/**
	 * Typed as the Client interface, even though the constructor accepts only ClientImpl.
	 */
	protected Client            client;
	/**
	 * Cached values that no Java statement in this class writes. Object fields start null and
	 * userInteractive starts false until native code sets them.
	 */
	private   String            addressLine1;
	private   String            addressLine2;
	private   String            cancelUrl;
	private   String            city;
	private   String            countryCode;
	private   String            countyOrProvince;
	private   String            description;
	private   String            emailAddress;
	private   String            errorUrl;
	private   String            firstName;
	private   String            homeTelNumber;
	private   String            lastName;
	private   String            pin;
	private   PaymentMethod     paymentMethod;
	private   String            postalCode;
	private   String            reverseTransactionID;
	private   String            salutation;
	private   TransactionStatus status;
	private   String            successUrl;
	private   Date              transactionDate;
	private   String            transactionID;
	private   TransactionType   transactionType;
	private   boolean           userInteractive;

	/**
	 * One hasX and one isXFetched per cached property: the fetched flag gates the native load, and
	 * the has flag is what the has methods return.
	 */
	private boolean hasAddressLine1;
	private boolean isAddressLine1Fetched;
	private boolean hasAddressLine2;
	private boolean isAddressLine2Fetched;
	private boolean hasCancelUrl;
	private boolean isCancelUrlFetched;
	private boolean hasCity;
	private boolean isCityFetched;
	private boolean hasCountryCode;
	private boolean isCountryCodeFetched;
	private boolean hasCountyOrProvince;
	private boolean isCountyOrProvinceFetched;
	private boolean hasDescription;
	private boolean isDescriptionFetched;
	private boolean hasEmailAddress;
	private boolean isEmailAddressFetched;
	private boolean hasErrorUrl;
	private boolean isErrorUrlFetched;
	private boolean hasFirstName;
	private boolean isFirstNameFetched;
	private boolean hasHomeTelNumber;
	private boolean isHomeTelNumberFetched;
	private boolean hasLastName;
	private boolean isLastNameFetched;
	private boolean hasPIN;
	private boolean isPINFetched;
	private boolean hasPaymentMethod;
	private boolean isPaymentMethodFetched;
	private boolean hasPostalCode;
	private boolean isPostalCodeFetched;
	private boolean hasReverseTransactionID;
	private boolean isReverseTransactionIDFetched;
	private boolean hasSalutation;
	private boolean isSalutationFetched;
	private boolean hasStatus;
	private boolean isStatusFetched;
	private boolean hasSuccessUrl;
	private boolean isSuccessUrlFetched;
	private boolean hasTransactionDate;
	private boolean isTransactionDateFetched;
	private boolean hasTransactionID;
	private boolean isTransactionIDFetched;
	private boolean hasTransactionType;
	private boolean isTransactionTypeFetched;
	private boolean hasUserInteractive;
	private boolean isUserInteractiveFetched;
}
