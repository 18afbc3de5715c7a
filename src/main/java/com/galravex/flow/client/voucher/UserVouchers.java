package com.galravex.flow.client.voucher;

/**
 * User's voucher list; through Vouchers it is also a List of Voucher, so all list operations
 * apply.
 */
public interface UserVouchers extends Vouchers {

	/**
	 * This method clones a UserVouchers object
	 * @return A clone of the UserVouchers object
	 */
	public UserVouchers clone();
	/**
	 * This method changes the Vouchers object to only include vouchers added by the user.
	 * @param flag Set to true to only get vouchers added by the user.
	 * @return UserVouchers object with vouchers filtered.
	 */
	public UserVouchers filterByAll(boolean flag);
}
