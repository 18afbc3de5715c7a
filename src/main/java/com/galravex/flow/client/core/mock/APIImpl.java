/*
 * Implements API without any network access or stored state. Each getter builds a new empty object
 * or returns an empty list or empty string, each has* check returns false, and the write methods
 * ignore their arguments. No fields are kept, so calls are independent and may come in any order,
 * and two calls to the same getter give two distinct instances. Code that consults a has* check
 * before reading will treat every section as absent.
 */
package com.galravex.flow.client.core.mock;

import com.galravex.flow.client.activity.ListeningActivities;
import com.galravex.flow.client.activity.ListeningActivity;
import com.galravex.flow.client.activity.PausedActivity;
import com.galravex.flow.client.content.Categories;
import com.galravex.flow.client.content.Content;
import com.galravex.flow.client.content.FeaturedContent;
import com.galravex.flow.client.content.mock.CategoriesImpl;
import com.galravex.flow.client.content.mock.ContentImpl;
import com.galravex.flow.client.core.API;
import com.galravex.flow.client.core.EventLog;
import com.galravex.flow.client.core.EventLogs;
import com.galravex.flow.client.core.GeneralSettings;
import com.galravex.flow.client.core.ResourceCreatedResponse;
import com.galravex.flow.client.core.Time;
import com.galravex.flow.client.flowsongs.MusicCatalogue;
import com.galravex.flow.client.flowsongs.mock.MusicCatalogueImpl;
import com.galravex.flow.client.paymentprovider.Merchant;
import com.galravex.flow.client.paymentprovider.PaymentProvider;
import com.galravex.flow.client.subscription.Plans;
import com.galravex.flow.client.subscription.mock.PlansImpl;
import com.galravex.flow.client.users.AuthenticationMethods;
import com.galravex.flow.client.users.AuthenticationTokenCreatedResponse;
import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.Devices;
import com.galravex.flow.client.users.TokenCredentials;
import com.galravex.flow.client.users.User;
import com.galravex.flow.client.users.Users;
import com.galravex.flow.client.users.mock.AuthenticationMethodsImpl;
import com.galravex.flow.client.users.mock.AuthenticationTokenCreatedResponseImpl;
import com.galravex.flow.client.users.mock.DeviceImpl;
import com.galravex.flow.client.users.mock.DevicesImpl;
import com.galravex.flow.client.users.mock.UserImpl;
import com.galravex.flow.client.users.mock.UsersImpl;

import java.util.Collections;
import java.util.List;

public class APIImpl implements API {

    /**
     * The class holds no state, so a fresh instance is equivalent to the original and there is
     * nothing to copy.
     */
    @Override
    public API clone() {
        return new APIImpl();
    }

    @Override
    public ResourceCreatedResponse generateUUID() {
        return new ResourceCreatedResponseImpl();
    }

    @Override
    public Categories getCategories() {
        return new CategoriesImpl();
    }

    @Override
    public Content getContent() {
        return new ContentImpl();
    }

    @Override
    public Devices getDevices() {
        return new DevicesImpl();
    }

    /**
     * deviceName is never read; every name, null included, yields a new DeviceImpl.
     */
    @Override
    public Device getDevice(String deviceName) {
        return new DeviceImpl();
    }

    /**
     * An empty string rather than null is returned, and hasDetectedCountry reports false to match.
     */
    @Override
    public String getDetectedCountry() {
        return "";
    }

    /**
     * Collections.emptyList is immutable, so a caller that tries to add to this list, or to the
     * provider and merchant lists below, gets UnsupportedOperationException.
     */
    @Override
    public List<FeaturedContent> getFeaturedContent() {
        return Collections.emptyList();
    }

    @Override
    public List<PaymentProvider> getPaymentProviders() {
        return Collections.emptyList();
    }
    
    @Override
    public List<Merchant> getMerchants() {
        return Collections.emptyList();
    }
    
    @Override
    public MusicCatalogue getMusicCatalogue() {
        return new MusicCatalogueImpl();
    }
    
    @Override
    public GeneralSettings getSettings() {
        return new GeneralSettingsImpl();
    }

    @Override
    public AuthenticationMethods getAuthenticationMethods() {
        return new AuthenticationMethodsImpl();
    }

    /**
     * The credentials are not inspected; any value, null included, yields a new
     * AuthenticationTokenCreatedResponseImpl.
     */
    @Override
    public AuthenticationTokenCreatedResponse authenticate(TokenCredentials credentials) {
        return new AuthenticationTokenCreatedResponseImpl();
    }

    @Override
    public Plans getSubscriptionPlans() {
        return new PlansImpl();
    }

    /**
     * Each of the three activity calls returns a new ResourceCreatedResponseImpl. Its getID is
     * empty and hasID is false, so no usable identifier comes back to pass to
     * updateListeningActivity.
     */
    @Override
    public ResourceCreatedResponse startListeningActivity(ListeningActivity listeningActivity) {
        return new ResourceCreatedResponseImpl();
    }

    @Override
    public ResourceCreatedResponse saveOfflineListeningActivities(ListeningActivities listeningActivities) {
        return new ResourceCreatedResponseImpl();
    }

    @Override
    public ResourceCreatedResponse pauseListeningActivity(PausedActivity pausedActivity) {
        return new ResourceCreatedResponseImpl();
    }

    /**
     * Both id and updatedActivity are ignored, since nothing is stored that could be updated.
     */
    @Override
    public void updateListeningActivity(String id, ListeningActivity updatedActivity) {
    }

    @Override
    public Time getTime() {
        return new TimeImpl();
    }
    
    @Override
    public Users getUsers() {
        return new UsersImpl();
    }
    
    @Override
    public User getUser(String name) {
        return new UserImpl();
    }

    /**
     * This method and saveEventLog below discard their input, so nothing logged through this
     * object can be read back.
     */
    @Override
    public void saveEventLogs(EventLogs eventLogs) {
    }

    
    @Override
    public void saveEventLog(EventLog eventLog) {
    }

    /**
     * Each has* check from here on returns false regardless of what the matching getter returns,
     * so code that branches on has* skips every section.
     */
    @Override
    public boolean hasCategories() {
        return false;
    }

    @Override
    public boolean hasContent() {
        return false;
    }

    @Override
    public boolean hasDevices() {
        return false;
    }

    @Override
    public boolean hasDetectedCountry() {
        return false;
    }

    @Override
    public boolean hasFeaturedContent() {
        return false;
    }

    @Override
    public boolean hasPaymentProviders() {
        return false;
    }

    @Override
    public boolean hasMerchants() {
        return false;
    }

    @Override
    public boolean hasMusicCatalogue() {
        return false;
    }

    @Override
    public boolean hasSettings() {
        return false;
    }

    @Override
    public boolean hasAuthenticationMethods() {
        return false;
    }

    @Override
    public boolean hasSubscriptionPlans() {
        return false;
    }

    @Override
    public boolean hasTime() {
        return false;
    }
    
    @Override
    public boolean hasUsers() {
        return false;
    }
    
}
