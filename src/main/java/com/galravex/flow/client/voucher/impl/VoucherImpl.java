/*
 * Wraps a native voucher, identified by a handle, behind the Voucher interface. Name, code,
 * description, expiry date and type are read lazily: each getter or has-check calls the matching
 * native load method only while that property's fetched flag is false, then returns the cached
 * Java field. Balance, details, cloning and all five setters go straight to native code. The
 * native voucher is released when this wrapper is finalized.
 */
package com.galravex.flow.client.voucher.impl;

import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.VoucherType;
import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.paymentprovider.impl.CurrencyAmountImpl;
import com.galravex.flow.client.voucher.Voucher;

import java.util.Date;

public class VoucherImpl implements Voucher {
	
	/**
	 * Handle of the native voucher that every native method here works on; finalize releases it.
	 */
	protected long cObject;
	protected Client client;

	// Filled in by the native load* methods
	private String name;
	/**
	 * Each lazily read property uses three fields: the cached value, whether the voucher has that
	 * value, and whether it has been loaded yet.
	 */
	private boolean hasName;
	private boolean isNameFetched;
	private String voucherCode;
	private boolean hasVoucherCode;
	private boolean isVoucherCodeFetched;
	private String voucherDescription;
	private boolean hasVoucherDescription;
	private boolean isVoucherDescriptionFetched;
	private Date expiryDate;
	private boolean hasExpiryDate;
	private boolean isExpiryDateFetched;
	private VoucherType voucherType;
	private boolean hasVoucherType;
	private boolean isVoucherTypeFetched;

	public VoucherImpl( long cObject, ClientImpl owner )
	{
		this.cObject = cObject;
		client = owner;

		updateProperties();
	}

	native public VoucherImpl clone();
   /**
    * Ties the native voucher's lifetime to this Java object by releasing it when the garbage
    * collector finalizes the wrapper.
    */
   @Override
	protected void finalize()
	{
		releaseCObject();
	}
	native public CurrencyAmountImpl getBalance();
	native public VoucherImpl getDetails();
	native public void loadExpiryDate();
	public Date getExpiryDate()
	{
		// On the first call, with the flag still false, this loads the date natively; later calls
		// return the cached field without calling into native code.
		if( !isExpiryDateFetched )
			loadExpiryDate();
		return expiryDate;
	}
	native public void loadName();
   @Override
	public String getName()
	{
		if( !isNameFetched )
			loadName();
		return name;
	}
	native public void loadVoucherCode();
	public String getVoucherCode()
	{
		if( !isVoucherCodeFetched )
			loadVoucherCode();
		return voucherCode;
	}

	native public void loadVoucherDescription();
	public String getVoucherDescription()
	{
		if( !isVoucherDescriptionFetched )
			loadVoucherDescription();
		return voucherDescription;
	}
	native public void loadVoucherType();
	public VoucherType getVoucherType()
	{
		if( !isVoucherTypeFetched )
			loadVoucherType();
		return voucherType;
	}
	native public boolean hasBalance();
	native public boolean hasDetails();

	public boolean hasExpiryDate()
	{
		// Shares its fetched flag with getExpiryDate, so asking first whether a date exists also
		// loads the date, and the getter afterwards reads the cache.
		if( !isExpiryDateFetched )
			loadExpiryDate();
		return hasExpiryDate;
	}
	public boolean hasName()
	{
		if( !isNameFetched )
			loadName();
		return hasName;
	}
	public boolean hasVoucherCode()
	{
		if( !isVoucherCodeFetched )
			loadVoucherCode();
		return hasVoucherCode;
	}
	public boolean hasVoucherDescription()
	{
		if( !isVoucherDescriptionFetched )
			loadVoucherDescription();
		return hasVoucherDescription;
	}
	public boolean hasVoucherType()
	{
		if( !isVoucherTypeFetched )
			loadVoucherType();
		return hasVoucherType;
	}
	/**
	 * Frees the native voucher behind cObject; finalize calls it.
	 */
	native public void releaseCObject();
	native public void setExpiryDate(Date expiryDate);
	native public void setName(String name);
	native public void setVoucherCode(String voucherCode);
	native public void setVoucherDescription(String voucherDescription);
	native public void setVoucherType(VoucherType voucherType);
	native protected void updateProperties();
}
