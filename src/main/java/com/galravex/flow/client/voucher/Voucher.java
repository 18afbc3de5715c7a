package com.galravex.flow.client.voucher;

import com.galravex.flow.client.core.VoucherType;
import com.galravex.flow.client.paymentprovider.CurrencyAmount;

import java.util.Date;

/**
 * Object describing a voucher
 */

public interface Voucher {

    /**
     * This method clones the Voucher
     * @return A clone of the Voucher
     */
    public Voucher clone();

    /**
     * Returns the current balance of the vouchers
     * @return @copybrief balance
     */
    public CurrencyAmount getBalance();
    /**
     * 
     * @return Vouchers details objects.
     */
    public Voucher getDetails();

    /**
     * Returns the date the voucher will expire
     * @return @copybrief expiryDate
     */
    public Date getExpiryDate();

    /**
     * This method gets the Voucher's name.
     * @return the Voucher's name.
     */
	public String getName();
    /**
     * 
     * @return voucher code
     */
    public String getVoucherCode();
    /**
     * This method returns the description of the vouchers
     * @return @copybrief voucherDescription
     */
    public String getVoucherDescription();
	/**
	 * This method returns the Voucher type.
	 * @return The voucher type
	 */
	public VoucherType getVoucherType();
    /**
     * This method returns boolean indicating if there is a balance object in the voucher object.
     * @return boolean indicating if there is a balance object
     */
	public boolean hasBalance();
    /**
     * This method returns boolean indicating whether these vouchers have details objects
     * @return If these vouchers have a details object
     */
	public boolean hasDetails();
    /**
     * This method returns boolean indicating if there is an expiry date in the voucher object.
     * @return Boolean indicating if there is an expiry date set.
     */
    public boolean hasExpiryDate();
    /**
     * This method returns boolean indicating whether the voucher has a name
     * @return If the voucher has a name
     */
    public boolean hasName();
    /**
     * This method returns boolean indicating if there is a voucher code set.
     * @return Boolean indicating if there is a voucher code set.
     */

    public boolean hasVoucherCode();
    /**
     * This method returns boolean indicating if there is a voucher description.
     * @return Boolean indicating if there is a voucher description.
     */
    public boolean hasVoucherDescription();
  /**
   * This method returns boolean indicating if there is a voucher type.
   * @return Boolean indicating if there is a voucher type.
   */	
    public boolean hasVoucherType();
    /**
     * This method sets the date the voucher will expire
     * @param expiryDate The date the voucher will expire
     */
    public void setExpiryDate(Date expiryDate);

    /**
     * This method sets the Voucher's name.
     * @param flowAccountName The Voucher's name.
     */
	public void setName(String flowAccountName);
  
    /**
     * This method sets the voucher code of the voucher.
     * @param voucherCode the voucher code
     */
    public void setVoucherCode(String voucherCode);

    /**
     * This method sets the description of the voucher.
     * @param voucherDescription the voucher description
     */
    public void setVoucherDescription(String voucherDescription);
    /**
     * This method sets a type for the voucher.
     * @param type The voucher type
     */

	public void setVoucherType(VoucherType type);
}
