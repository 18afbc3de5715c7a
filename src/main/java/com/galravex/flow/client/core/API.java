package com.galravex.flow.client.core;

import com.galravex.flow.client.activity.ListeningActivities;
import com.galravex.flow.client.activity.ListeningActivity;
import com.galravex.flow.client.activity.PausedActivity;
import com.galravex.flow.client.content.Categories;
import com.galravex.flow.client.content.Content;
import com.galravex.flow.client.content.FeaturedContent;
import com.galravex.flow.client.flowsongs.MusicCatalogue;
import com.galravex.flow.client.paymentprovider.Merchant;
import com.galravex.flow.client.paymentprovider.PaymentProvider;
import com.galravex.flow.client.subscription.Plans;
import com.galravex.flow.client.users.AuthenticationMethods;
import com.galravex.flow.client.users.AuthenticationTokenCreatedResponse;
import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.Devices;
import com.galravex.flow.client.users.TokenCredentials;
import com.galravex.flow.client.users.User;
import com.galravex.flow.client.users.Users;

import java.util.List;

/**
 * This is the API interface class.
 * It can be retrieved from the logged in {@link Client} via {@link Client#getAPI()}.
 */
public interface API {
    /**
     * Get time information.
     * @return the time
     */
    Time getTime();
    /**
     * Get whether the time is set on this API instance.
     * @return true if the time is set, otherwise false
     */
    boolean hasTime();

    /**
     * Get the suggested country code based on the request IP address.
     * @return the detected country code
     */
    String getDetectedCountry();
    /**
     * Get whether the detected country is set on this API instance.
     * @return true if the detected country is set, otherwise false
     */
    boolean hasDetectedCountry();
    
    /**
     * Authenticates with the given token credentials.
     * @param tokencredentials the token credentials
     * @return the created authentication token response
     */
    AuthenticationTokenCreatedResponse authenticate(TokenCredentials tokencredentials);
    
    /**
     * Clones this API instance on the client.
     * @return cloned object, which is a {@link API} instance
     */
    API clone();

    /**
     * Generates a UUID.
     *
     * @return the response holding the generated UUID
     */
    ResourceCreatedResponse generateUUID();
    
    /**
     * Get the device collection.
     * @return an instance of devices
     */
    Devices getDevices();
    /**
     * Returns whether the devices are set on this API instance.
     * @return true if the devices are set, otherwise false
     */
    boolean hasDevices();

    /**
     * Get details of a specific device
     * @param id The device id
     * @return an instance of {@code Device}
     */
    Device getDevice(String id);

    /**
     * Get the user collection.
     * @return an instance of users
     */
    Users getUsers();
    /**
     * Returns whether the users are set on this API instance.
     * @return true if the users are set, otherwise false
     */
    boolean hasUsers();

    /**
     * Get user information
     * @param id the user ID
     * @return the user with the <code>id</code>
     */
    User getUser(String id);

    /**
     * Pauses a listening activity on the server.
     *
     * @param activity the paused activity
     * @return a new {@code ResourceCreatedResponse}
     */
    ResourceCreatedResponse pauseListeningActivity(final PausedActivity activity);
    
    /**
     * This method saves event log messages.
     *
     * @param eventLogs the event logs to be submitted
     */
    void saveEventLogs(EventLogs eventLogs);
    
    /**
     * Logs a event log message.
     *
     * @param eventLog the event log to be submitted
     */
    void saveEventLog(EventLog eventLog);

    /**
     * This method starts a listening activity on the server.
     *
     * @param activity the listening activity to start
     * @return a new {@code ResourceCreatedResponse}
     */
    ResourceCreatedResponse startListeningActivity(final ListeningActivity activity);

    /**
     * Updates a listening activity on the server.
     *
     * @param mediaID the ID of the activity to update
     * @param activity the updated activity
     */
    void updateListeningActivity(String mediaID, ListeningActivity activity);

    /**
     * Sends a list of ListeningActivities that was recorded locally on the device while being offline.
     *
     * @param activities the activities to be submitted
     * @return a new {@code ResourceCreatedResponse}
     */
    ResourceCreatedResponse saveOfflineListeningActivities(ListeningActivities activities);
    
    /**
     * Returns the general settings.
     *
     * @return an instance of {@code GeneralSettings}
     */
    GeneralSettings getSettings();
    /**
     * Returns whether the general settings are set on this API instance.
     * @return true if the settings are set, otherwise false
     */
    boolean hasSettings();
    
    /**
     * Returns the collection of merchants
     *
     * @return an instance of merchants
     */
    List<Merchant> getMerchants();
    /**
     * Returns whether the merchants are set on this API instance.
     * @return true if the merchants are set, otherwise false
     */
    boolean hasMerchants();

    /**
     * Returns the collection of payment providers
     *
     * @return an instance of payment providers
     */
    List<PaymentProvider> getPaymentProviders();
    /**
     * Returns whether the payment providers are set on this API instance.
     * @return true if the payment providers are set, otherwise false
     */
    boolean hasPaymentProviders();

    /**
     * Returns the content
     *
     * @return an instance of content
     */
    Content getContent();
    /**
     * Returns whether the content are set on this API instance.
     * @return true if the content are set, otherwise false
     */
    boolean hasContent();

    
    /**
     * Returns the collection of featured contents
     *
     * @return the featured contents
     */
    List<FeaturedContent> getFeaturedContent();
    /**
     * Returns whether the featured content are set on this API instance.
     * @return true if the featured content are set, otherwise false
     */
    boolean hasFeaturedContent();

    /**
     * Returns the categories.
     *
     * @return the requested categories tree
     */
    Categories getCategories();
    /**
     * Returns whether the categories are set on this API instance.
     * @return true if the categories are set, otherwise false
     */
    boolean hasCategories();
    
    /**
     * Returns the available subscription plans
     *
     * @return the available subscription plans
     */
    Plans getSubscriptionPlans();
    /**
     * Returns whether the subscription plans are set on this API instance.
     * @return true if the subscription plans are set, otherwise false
     */
    boolean hasSubscriptionPlans();
    
    /**
     * Get supported authentication methods
     *
     * @return the supported authentication methods
     */
    AuthenticationMethods getAuthenticationMethods();
    /**
     * Returns whether the authentication methods are set on this API instance.
     * @return true if the authentication methods are set, otherwise false
     */
    boolean hasAuthenticationMethods();

    /**
     * Gets the music catalogue.
     * @return the music catalogue
     */
    MusicCatalogue getMusicCatalogue();
    /**
     * Returns whether the music catalogue is set on this API instance.
     * @return true if the music catalogue is set, otherwise false
     */
    boolean hasMusicCatalogue();
}
