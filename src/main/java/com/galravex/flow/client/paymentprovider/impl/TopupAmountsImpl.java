/*
 * Extends the native currency amount list with a native country filter that returns another
 * TopupAmountsImpl, plus a native clone.
 */
package com.galravex.flow.client.paymentprovider.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.paymentprovider.TopupAmounts;

public class TopupAmountsImpl extends CurrencyAmountListImpl implements TopupAmounts
{
	public TopupAmountsImpl(long cObject, ClientImpl client)
	{
		super(cObject, client);
		// Runs after the superclass constructor has finished.
		updateProperties();
	}

	public native TopupAmountsImpl clone();


	public native TopupAmountsImpl filterByCountry(String countryCode);


	protected native void updateProperties();

}
