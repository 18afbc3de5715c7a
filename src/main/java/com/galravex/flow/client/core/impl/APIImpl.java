/*
 * Wraps a native API peer, addressed by the cObject handle, behind the API interface. Nearly every
 * operation is a native method: event logging, UUID generation, time, users, devices,
 * authentication, listening activities, content, plans, the music catalogue, settings and
 * merchants. Many of the get methods have a has method for the same subject. Only the detected
 * country is cached in Java fields. The constructor stores the handle and owning client and then
 * calls updateProperties, and finalize hands the handle back through releaseCObject.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.activity.ListeningActivities;
import com.galravex.flow.client.activity.ListeningActivity;
import com.galravex.flow.client.activity.PausedActivity;
import com.galravex.flow.client.content.impl.CategoriesImpl;
import com.galravex.flow.client.content.impl.ContentImpl;
import com.galravex.flow.client.content.impl.FeaturedContentListImpl;
import com.galravex.flow.client.core.API;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.EventLog;
import com.galravex.flow.client.core.EventLogs;
import com.galravex.flow.client.flowsongs.impl.MusicCatalogueImpl;
import com.galravex.flow.client.paymentprovider.impl.MerchantListImpl;
import com.galravex.flow.client.paymentprovider.impl.PaymentProviderListImpl;
import com.galravex.flow.client.subscription.impl.PlansImpl;
import com.galravex.flow.client.users.TokenCredentials;
import com.galravex.flow.client.users.impl.AuthenticationMethodsImpl;
import com.galravex.flow.client.users.impl.AuthenticationTokenCreatedResponseImpl;
import com.galravex.flow.client.users.impl.DeviceImpl;
import com.galravex.flow.client.users.impl.DevicesImpl;
import com.galravex.flow.client.users.impl.UserImpl;
import com.galravex.flow.client.users.impl.UsersImpl;

public class APIImpl implements API {

    // Handle to the native peer object
    protected long cObject;
    /**
     * Typed as the Client interface, although the constructor accepts only a ClientImpl.
     */
    protected Client client;

    /**
     * Both fields are assigned before updateProperties is called, so the native call runs with the
     * handle and client already in place.
     */
    public APIImpl(long cObject, ClientImpl clientImpl) {
        this.cObject = cObject;
        this.client = clientImpl;

        updateProperties();
    }

    /**
     * The JVM runs finalize at most once, at an unspecified time after the wrapper becomes
     * unreachable, and possibly never. Release of the native peer is therefore tied to garbage
     * collection and not to any explicit close.
     */
    @Override
    protected void finalize() {
        releaseCObject();
    }

    /**
     * This field and the two flags below form a lazily read property. No Java code in this class
     * assigns any of them, so they hold null and false until they are written from outside these
     * Java methods.
     */
    private String detectedCountry;
    private boolean hasDetectedCountry;
    private boolean isDetectedCountryFetched;

    @Override
    public String getDetectedCountry(){
        // While isDetectedCountryFetched is false, every call goes to the native loader before the
        // field is read. Once the flag is true, the cached field is returned with no native call.
        if(!isDetectedCountryFetched){
            loadDetectedCountry();
        }
        return detectedCountry;
    }

    @Override
    public boolean hasDetectedCountry(){
        // Uses the same flag and loader as getDetectedCountry, so both accessors read their fields
        // under the same fetched state.
        if(!isDetectedCountryFetched){
            loadDetectedCountry();
        }
        return hasDetectedCountry;
    }

    protected native void updateProperties();

    /**
     * It is public, so it can be called directly as well as through the two accessors, which call
     * it only while the fetched flag is false.
     */
    public native void loadDetectedCountry();

    /**
     * It is public and can be called directly. finalize still calls it unconditionally afterwards.
     */
    public native void releaseCObject();

    @Override
    public native void saveEventLog(EventLog eventLog);


    @Override
    public native void saveEventLogs(EventLogs eventLogs);

    @Override
    public native PaymentProviderListImpl getPaymentProviders();


    @Override
    public native boolean hasPaymentProviders();


    @Override
    public native ResourceCreatedResponseImpl generateUUID();


    @Override
    public native TimeImpl getTime();


    @Override
    public native boolean hasTime();


    @Override
    public native UsersImpl getUsers();


    @Override
    public native boolean hasUsers();


    /**
     * Looks up a single user by its id string. Unlike getUsers, it has no matching has method.
     */
    @Override
    public native UserImpl getUser(String id);


    @Override
    public native DevicesImpl getDevices();


    @Override
    public native boolean hasDevices();


    /**
     * Looks up a single device by its id string. Like getUser, it has no matching has method.
     */
    @Override
    public native DeviceImpl getDevice(String id);


    @Override
    public native boolean hasAuthenticationMethods();


    @Override
    public native AuthenticationMethodsImpl getAuthenticationMethods();


    @Override
    public native AuthenticationTokenCreatedResponseImpl authenticate(TokenCredentials tokenCredentials);


    @Override
    public native ResourceCreatedResponseImpl startListeningActivity(ListeningActivity listeningActivity);


    /**
     * Unlike start and pause, this returns nothing and identifies the activity by a separate id
     * string.
     */
    @Override
    public native void updateListeningActivity(String id, ListeningActivity listeningActivity);


    @Override
    public native ResourceCreatedResponseImpl pauseListeningActivity(PausedActivity pausedActivity);


    @Override
    public native ResourceCreatedResponseImpl saveOfflineListeningActivities(ListeningActivities listeningActivities);


    @Override
    public native FeaturedContentListImpl getFeaturedContent();


    @Override
    public native boolean hasFeaturedContent();


    @Override
    public native CategoriesImpl getCategories();


    @Override
    public native boolean hasCategories();


    @Override
    public native ContentImpl getContent();


    @Override
    public native boolean hasContent();


    @Override
    public native PlansImpl getSubscriptionPlans();


    @Override
    public native boolean hasSubscriptionPlans();


    @Override
    public native MusicCatalogueImpl getMusicCatalogue();


    @Override
    public native boolean hasMusicCatalogue();


    @Override
    public native GeneralSettingsImpl getSettings();


    @Override
    public native boolean hasSettings();


    @Override
    public native MerchantListImpl getMerchants();


    @Override
    public native boolean hasMerchants();


    /**
     * Narrows the return type to APIImpl so callers need no cast. The body is native and is not
     * Object.clone.
     */
    @Override
    public native APIImpl clone();

}
