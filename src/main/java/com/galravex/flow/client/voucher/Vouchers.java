package com.galravex.flow.client.voucher;

import java.util.List;

/**
 * Object containing a list of vouchers
 */

public interface Vouchers extends List<Voucher> {

	/**
	 * Method to clone the collection of vouchers.
	 * @return The cloned vouchers
	 */
	public Vouchers clone();
  /**
   * This method performs the add functionality in the list.
   * @param voucher The voucher to be added to the list
   */
    public void doAdd(Voucher voucher); 
}
