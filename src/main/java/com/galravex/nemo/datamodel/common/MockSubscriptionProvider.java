/*
 * Supplies a Subscription in which only the service type, the commenced date and the expiry date
 * hold data. The two dates are filled with defaults on first read unless a setter has run first.
 * Every other getter returns null or false, every has-check returns false, and the remaining
 * setters, update and clone keep nothing.
 */
package com.galravex.nemo.datamodel.common;

import com.galravex.flow.client.paymentprovider.CurrencyAmount;
import com.galravex.flow.client.subscription.ServiceType;
import com.galravex.flow.client.subscription.Subscription;
import com.galravex.flow.client.subscription.SubscriptionType;
import com.galravex.flow.client.users.Permission;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MockSubscriptionProvider {

	/**
	 * Each call returns a new anonymous instance with its own fields, so dates and service type
	 * set on one instance are not seen by another.
	 */
	public static Subscription newSubscription(){
		
		return new Subscription() {
			// Both dates start null; passing null to a setter makes the next getter compute its
			// default again.
			Date commencedDate,expiryDate;
			ServiceType serviceType;
			
			@Override
			public String getSubscriptionID() {
				return null;
			}
			
			@Override
			public boolean hasSubscriptionID() {
				return false;
			}
			
			@Override
			public void setSubscriptionID(String subscriptionID) {
			}
			
			@Override
			public String getPlanID() {
				return null;
			}
			
			@Override
			public boolean hasPlanID() {
				return false;
			}
			
			@Override
			public void setPlanID(String planID) {
			}
			
			@Override
			public ServiceType getServiceType() {
				return serviceType;
			}
			
			// Returns false even after setServiceType has stored a value, so a caller that checks
			// hasServiceType before reading will skip the stored type.
			@Override
			public boolean hasServiceType() {
				return false;
			}
			
			@Override
			public void setServiceType(ServiceType serviceType) {
				this.serviceType = serviceType;
				
			}
			
			@Override
			public SubscriptionType getSubscriptionType() {
				return null;
			}
			
			@Override
			public boolean hasSubscriptionType() {
				return false;
			}
			
			@Override
			public void setSubscriptionType(SubscriptionType subscriptionType) {
			}
			
			@Override
			public Date getCommencedDate() {
				// The Calendar month argument is zero-based, so 10 selects the eleventh month;
				// set(year, month, day) leaves the hour, minute and second as they were when this
				// getter first ran.
				if (commencedDate == null){
					Calendar cal = Calendar.getInstance();
					cal.set(2014, 10, 4);
					commencedDate =cal.getTime();
				}	
				return commencedDate;
			}
			
			@Override
			public boolean hasCommencedDate() {
				return false;
			}
			
			@Override
			public void setCommencedDate(Date commencedDate) {
				this.commencedDate = commencedDate;
				
			}
			
			@Override
			public Date getExpiryDate() {
				// The default is today's date one year on, at the current time of day; because
				// Calendar is lenient by default, a 29 February start becomes 1 March of the next
				// year.
				if (expiryDate == null){
					Calendar cal = Calendar.getInstance();
					int year = cal.get(Calendar.YEAR)+1;
					int month = cal.get(Calendar.MONTH);
					int day = cal.get(Calendar.DAY_OF_MONTH);
					cal.set(year, month, day);
					expiryDate =cal.getTime();
				}
				
				return expiryDate;
			}
			
			@Override
			public boolean hasExpiryDate() {
				return false;
			}
			
			@Override
			public void setExpiryDate(Date expiryDate) {
				this.expiryDate = expiryDate;
				
			}
			
			@Override
			public CurrencyAmount getPrice() {
				return null;
			}
			
			@Override
			public boolean hasPrice() {
				return false;
			}
			
			@Override
			public boolean getAutoRenew() {
				return false;
			}
			
			@Override
			public boolean hasAutoRenew() {
				return false;
			}
			
			@Override
			public void setAutoRenew(boolean autoRenew) {
			}
			
			@Override
			public boolean getReminderProcessed() {
				return false;
			}
			
			@Override
			public boolean hasReminderProcessed() {
				return false;
			}
			
			@Override
			public void setReminderProcessed(boolean reminderProcessed) {
			}
			
			@Override
			public boolean getRenewalProcessed() {
				return false;
			}
			
			@Override
			public boolean hasRenewalProcessed() {
				return false;
			}
			
			@Override
			public void setRenewalProcessed(boolean renewalProcessed) {
			}
			
			@Override
			public boolean getRenewalFailed() {
				return false;
			}
			
			@Override
			public boolean hasRenewalFailed() {
				return false;
			}
			
			@Override
			public void setRenewalFailed(boolean renewalFailed) {
			}
			
			@Override
			public String getPIN() {
				return null;
			}
			
			@Override
			public boolean hasPIN() {
				return false;
			}
			
			@Override
			public void setPIN(String pin) {
			}
			
			@Override
			public List<String> getVouchers() {
				return null;
			}
			
			@Override
			public boolean hasVouchers() {
				return false;
			}
			
			@Override
			public List<Permission> getPermissions() {
				return null;
			}
			
			@Override
			public boolean hasPermissions() {
				return false;
			}
			
			@Override
			public boolean getSendEmail() {
				return false;
			}
			
			@Override
			public boolean hasSendEmail() {
				return false;
			}
			
			@Override
			public void setSendEmail(boolean sendEmail) {
			}
			
			@Override
			public Subscription getDetails() {
				return null;
			}
			
			@Override
			public boolean hasDetails() {
				return false;
			}
			
			// The argument is ignored, and clone returns null rather than a copy.
			@Override
			public void update(Subscription subscription) {
			}
			
			@Override
			public Subscription clone() {
				return null;
			}
		};
	
	}
}
