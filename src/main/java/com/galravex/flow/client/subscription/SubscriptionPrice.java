package com.galravex.flow.client.subscription;

/**
 * Price of a subscription.
 *
 * 
 */
public interface SubscriptionPrice {

    /**
    * Clone this SubscriptionPrice instance to a new native SubscriptionPrice instance. However if this
	* SubscriptionPrice instance doesn't have a valid native SubscriptionPrice instance to clone, then
    * null is returned.
	* 
    * @return the cloned SubscriptionPrice instance
    */
   public SubscriptionPrice clone();

	/**
	 * @return the amount
	 */
	public int getAmount();

	/**
	 * @return the countryCode
	 */
	public String getCountryCode();

	/**
	 * @return the currency
	 */
	public String getCurrency();

	/**
	 * @return the display
	 */
	public String getDisplay();

	/**
	 * @return true if the amount property has been set and has the value
	 */
	public boolean hasAmount();

	/**
	 * @return true if the countryCode property has been set and has the value
	 */
	public boolean hasCountryCode();

	/**
	 * @return true if the currency property has been set and has the value
	 */
	public boolean hasCurrency();

	/**
	 * @return true if the display property has been set and has the value
	 */
	public boolean hasDisplay();

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(final int amount);

	/**
	 * @param countryCode the countryCode to set
	 */
	public void setCountryCode(final String countryCode);

	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(final String currency);

	/**
	 * @param display the display to set
	 */
	public void setDisplay(final String display);
}
