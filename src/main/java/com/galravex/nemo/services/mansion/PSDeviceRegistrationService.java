/*
 * Keeps one device's portal registration state in step with the device by sending HTTP GET
 * requests to its local cgi endpoint and parsing the JSON replies with Gson into RegistrationInfo.
 * initialize subscribes to registration key changes and queues a first fetch on a background
 * thread. register, autoregisterDeviceIfAvailable and unregister each queue their request followed
 * by a fresh fetch, so the cached registrationInfo is refreshed after every attempt, whether or
 * not it worked. Each fetch replaces the cached value, with null on failure, and hands that value
 * to the listeners. The guard checks in these methods read the cached value, so they reflect the
 * last completed fetch.
 */
package com.galravex.nemo.services.mansion;

import android.net.http.AndroidHttpClient;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.util.Ref;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PSDeviceRegistrationService implements PSDeviceRegistrationConfig.RegistrationKeyChangedListener {

    private static final Logger logger = LoggerFactory.getLogger(PSDeviceRegistrationService.class);

    /**
     * Each template's first %s is the device IP from pureStreamDevice.getIP(); REGISTER_URL then
     * takes the key and the method's name field, in that order.
     */
    private static final String GET_REGISTRATION_INFO = "http://%s/cgi-bin/portal_registration.lp?action=get&output=json";
    private static final String UNREGISTER_URL = "http://%s/cgi-bin/portal_registration.lp?action=unregister&output=json";
    private static final String REGISTER_URL = "http://%s/cgi-bin/portal_registration.lp?action=register&key=%s&method=%s&output=json";

    private final PureStreamDevice pureStreamDevice;
    private final PSDeviceRegistrationConfig registrationConfig;
    /**
     * Guarded by synchronizing on the set itself; notification iterates a copy taken under that
     * lock.
     */
    private final Set<RegistrationInfoChangedListener> registrationInfoChangedListeners = new HashSet<RegistrationInfoChangedListener>();

    /**
     * Cache of the last fetchRegistrationInfo result: null before the first fetch completes and
     * after any fetch that failed. It is written on the background thread and read by the guards
     * and the public queries.
     */
    private RegistrationInfo registrationInfo;


    public PSDeviceRegistrationService(PureStreamDevice pureStreamDevice, PSDeviceRegistrationConfig registrationConfig) {
        super();
        this.pureStreamDevice = pureStreamDevice;
        this.registrationConfig = registrationConfig;
    }

    /**
     * Until the queued fetch finishes, registrationInfo stays null, so isRegistered is false and
     * autoregistration is skipped.
     */
    void initialize() {
        registrationConfig.addRegistrationKeyChangedListener(this);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchRegistrationInfo();
            }
        });
    }

    void register() {

        // Reads the cached info, so on a device whose info has not been fetched yet the guard
        // passes and registration proceeds.
        if (isRegistered()) {
            logger.error("Cannot call registerDevice on already registered device:{}", pureStreamDevice);
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The key is read when the task runs, not when register was called. The fetch
                // after it runs even on failure, because registerDevice logs errors instead of
                // throwing.
                registerDevice(registrationConfig.getRegistrationKey(), RegistrationInfo.Method.USER);
                fetchRegistrationInfo();
            }
        });

    }

    void autoregisterDeviceIfAvailable() {

        // The key is read once here and captured by the task, unlike register, which reads it
        // inside the task.
        final String key = registrationConfig.getRegistrationKey();

        // Skips when no info has been fetched yet, when the device is already auto-registered,
        // when registration was opted out, or when no key exists. Example: info fetched with
        // isAutoregistered false and not opted out, plus a non-null key, gives one AUTO
        // registration followed by a fetch.
        if (registrationInfo == null || registrationInfo.isAutoregistered() || registrationInfo.isRegistationOptedOut() || key == null) {
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                logger.debug("Jongo Autoregister. Device:{}", pureStreamDevice);
                registerDevice(key, RegistrationInfo.Method.AUTO);
                fetchRegistrationInfo();
            }
        });
    }

    void unregister() {

        if (!isRegistered()) {
            logger.error("Cannot call unregisterDevice on not registered device:{}", pureStreamDevice);
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                unregisterDevice();
                fetchRegistrationInfo();
            }
        });
    }

    @Override
    public void onRegistrationKeyAvailabilityChanged(boolean keyAvailable) {
        if (keyAvailable) {
            autoregisterDeviceIfAvailable();
        }
    }

    /**
     * Wraps the worker in a fresh client that is closed in finally, and logs every failure without
     * rethrowing. The Ref carries the HTTP status out of the worker, so the catch blocks can log
     * it whenever a response arrived before the failure.
     */
    private void registerDevice(String key, RegistrationInfo.Method method) {

        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Nemo Android Application");
        Ref<Integer> statusCode = new Ref<Integer>();
        try {
            registerDevice(httpClient, key, method, statusCode);
        } catch (UnsupportedEncodingException ex) {
            logger.error("Cannot register device:{}, statusCode={}, ex:{}", pureStreamDevice.getName(), statusCode.getValue(), ex);
        } catch (JsonSyntaxException ex) {
            logger.error("Cannot register device:{}, statusCode={}, ex:{}", pureStreamDevice.getName(), statusCode.getValue(), ex);
        } catch (IOException ex) {
            logger.error("Cannot register device:{}, statusCode={}, ex:{}", pureStreamDevice.getName(), statusCode.getValue(), ex);
        } finally {
            httpClient.close();
        }
    }

    /**
     * Only a 200 reply has its body parsed. The parsed object is used for logging only and does
     * not touch the cache; the following fetch does that. The status is stored before the body is
     * read, so a failure while reading or parsing still logs it.
     */
    private void registerDevice(AndroidHttpClient httpClient, String key, RegistrationInfo.Method method, Ref<Integer> statusCodeRef) throws IOException, JsonSyntaxException {
        HttpGet httpGet = new HttpGet(String.format(REGISTER_URL, pureStreamDevice.getIP(), key, method.name));
        HttpResponse response = HttpInstrumentation.execute(httpClient, httpGet);
        int statusCode = MansionRESTUtil.getResponseStatusCode(response);

        statusCodeRef.setValue(statusCode);
        if (statusCode == HttpStatus.SC_OK) {
            String json = MansionRESTUtil.getResponseBodyString(response);
            // Whitespace is stripped only to keep the logged JSON on one line.
            logger.debug("registerDevice json:{}", json.replaceAll("\\s+", ""));
            Gson gson = new Gson();
            RegistrationInfo registrationInfo = GsonInstrumentation.fromJson(gson, json, RegistrationInfo.class);
            // Success needs both a parsed object and isSuccess; a null parse, for example from an
            // empty body, counts as failure and logs a null error.
            if (registrationInfo != null && registrationInfo.isSuccess()) {
                logger.debug("Device:{} registered successfully", pureStreamDevice.getName());
            } else {
                logger.error("Device:{} registration failed, error:{}", pureStreamDevice.getName(), registrationInfo != null ? registrationInfo.getError() : null);
            }
        } else {
            // A non-200 status is logged at debug level as a possibly unsupported feature, not as
            // an error.
            logger.debug("Cannot register, may not be supported | device:{}, statusCode={}", pureStreamDevice.getName(), statusCode);
        }
    }

    /**
     * Same client lifecycle and logging as the register wrapper.
     */
    private void unregisterDevice() {

        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Nemo Android Application");
        Ref<Integer> statusCode = new Ref<Integer>();
        try {
            unregisterDevice(httpClient, statusCode);
        } catch (UnsupportedEncodingException ex) {
            logger.error("Cannot unregister device:{}, statusCode={}, ex:{}", pureStreamDevice.getName(), statusCode.getValue(), ex);
        } catch (JsonSyntaxException ex) {
            logger.error("Cannot unregister device:{}, statusCode={}, ex:{}", pureStreamDevice.getName(), statusCode.getValue(), ex);
        } catch (IOException ex) {
            logger.error("Cannot unregister device:{}, statusCode={}, ex:{}", pureStreamDevice.getName(), statusCode.getValue(), ex);
        } finally {
            httpClient.close();
        }
    }

    /**
     * Declares only IOException; JsonSyntaxException is unchecked, so the caller's catch for it
     * still applies.
     */
    private void unregisterDevice(AndroidHttpClient httpClient, Ref<Integer> statusCodeRef) throws IOException {
        HttpGet httpGet = new HttpGet(String.format(UNREGISTER_URL, pureStreamDevice.getIP()));
        HttpResponse response = HttpInstrumentation.execute(httpClient, httpGet);
        int statusCode = MansionRESTUtil.getResponseStatusCode(response);

        statusCodeRef.setValue(statusCode);
        if (statusCode == HttpStatus.SC_OK) {
            String json = MansionRESTUtil.getResponseBodyString(response);
            logger.debug("unregisterDevice json:{}", json.replaceAll("\\s+", ""));
            Gson gson = new Gson();
            RegistrationInfo registrationInfo = GsonInstrumentation.fromJson(gson, json, RegistrationInfo.class);
            if (registrationInfo != null && registrationInfo.isSuccess()) {
                logger.debug("Device:{} unregistered successfully", pureStreamDevice.getName());
            } else {
                logger.error("Device:{} unregistration failed, error:{}", pureStreamDevice.getName(), registrationInfo != null ? registrationInfo.getError() : null);
            }
        } else {
            logger.debug("Cannot unregister, may not be supported | device:{}, statusCode={}", pureStreamDevice.getName(), statusCode);
        }
    }

    /**
     * Runs on the calling thread. The local result stays null on a non-200 status or an exception,
     * while a parsed reply whose isSuccess is false is still kept. In every case the cache is then
     * overwritten and the listeners are notified, so they can receive null.
     */
    private void fetchRegistrationInfo() {

        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Nemo Android Application");
        RegistrationInfo registrationInfo = null;
        // Starts at 0 so the catch blocks log 0 when the request itself threw before any status
        // was read.
        int statusCode = 0;

        try {
            HttpGet httpGet = new HttpGet(String.format(GET_REGISTRATION_INFO, pureStreamDevice.getIP()));
            HttpResponse httpResponse = HttpInstrumentation.execute(httpClient, httpGet);
            statusCode = MansionRESTUtil.getResponseStatusCode(httpResponse);

            if (statusCode == HttpStatus.SC_OK) {
                String json = MansionRESTUtil.getResponseBodyString(httpResponse);
                logger.debug("fetchRegistrationInfo json:{}", json.replaceAll("\\s+", ""));
                Gson gson = new Gson();
                registrationInfo = GsonInstrumentation.fromJson(gson, json, RegistrationInfo.class);
                if (registrationInfo != null && registrationInfo.isSuccess()) {
                    logger.debug("RegistrationInfo fetched for device:{}", pureStreamDevice.getName());
                } else {
                    logger.error("RegistrationInfo fetched failed for device:{}, error:{}", pureStreamDevice.getName(), registrationInfo != null ? registrationInfo.getError() : null);
                }
            } else {
                logger.debug("Cannot fetch RegistrationInfo, may not be supported | device:{}, statusCode={}", pureStreamDevice.getName(), statusCode);
            }

        } catch (JsonSyntaxException ex) {
            logger.error("Cannot fetch registrationInfo for device:{}, statusCode={}, ex:{}", pureStreamDevice.getName(), statusCode, ex);
        } catch (IOException ex) {
            logger.error("Cannot fetch registrationInfo for device:{}, statusCode={}, ex:{}", pureStreamDevice.getName(), statusCode, ex);
        } finally {
            httpClient.close();
        }

        // Runs after finally, so the client is closed before the cache changes, and it runs after
        // errors as well.
        this.registrationInfo = registrationInfo;
        notifyRegistrationInfoChangedListener(registrationInfo);
    }

    public boolean isRegistered() {
        // False both when nothing has been fetched and when the device reports it is not
        // registered.
        return registrationInfo != null && registrationInfo.isRegistered();
    }

    public boolean hasRegistrationData() {
        // Lets callers tell "no data yet" apart from "not registered", which isRegistered merges.
        return registrationInfo != null;
    }

    public void addRegistrationInfoChangedListener(RegistrationInfoChangedListener listener) {
        synchronized (registrationInfoChangedListeners) {
            registrationInfoChangedListeners.add(listener);
        }
    }

    public void removeRegistrationInfoChangedListener(RegistrationInfoChangedListener listener) {
        synchronized (registrationInfoChangedListeners) {
            registrationInfoChangedListeners.remove(listener);
        }
    }

    /**
     * Iterates a snapshot, so a listener can add or remove listeners without disturbing the loop,
     * and no lock is held during callbacks. A RuntimeException from one listener is logged so the
     * rest are still called.
     */
    private void notifyRegistrationInfoChangedListener(RegistrationInfo registrationInfo) {

        logger.debug("notifyRegistrationInfoChangedListener");

        for (RegistrationInfoChangedListener listener : copyRegistrationInfoChangedListeners(registrationInfoChangedListeners)) {
            try {
                listener.onRegistrationInfoChangedListener(registrationInfo);
            } catch (RuntimeException e) {
                logger.error("Error while notifying registration info changed listener:{}", listener);
            }
        }
    }

    private static Collection<RegistrationInfoChangedListener> copyRegistrationInfoChangedListeners(Collection<RegistrationInfoChangedListener> registrationInfoChangedListeners) {
        // Locks the same set that the add and remove methods lock on, so the copy never sees a
        // half-applied change.
        synchronized (registrationInfoChangedListeners) {
            return new ArrayList<RegistrationInfoChangedListener>(registrationInfoChangedListeners);
        }
    }

    // -- [ Listeners ] --

    public interface RegistrationInfoChangedListener {
        /**
         * Receives the new cached value, which is null after a failed fetch.
         */
        void onRegistrationInfoChangedListener(RegistrationInfo registrationInfo);
    }

}
