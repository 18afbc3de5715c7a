/*
 * Singleton gateway to the native client library. It loads the native library, picks the target
 * server and key, and sets up the library once (HTTP factory, NVS file, memory cache, log level).
 * It caches a Client that is logged in as this device. Availability combines initialization, a
 * reachable server and the user's offline switch; network, soft AP and visibility events recompute
 * it, and ApiEventListeners hear of changes on the UI thread. While the server is unreachable, a
 * Handler-driven loop pings it every PING_DELAY ms and finishes initialization once it answers.
 */
package com.galravex.nemo.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.content.Content;
import com.galravex.flow.client.core.API;
import com.galravex.flow.client.core.AnonymousClientException;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.Core;
import com.galravex.flow.client.core.ExpiredSessionException;
import com.galravex.flow.client.core.NetworkException;
import com.galravex.flow.client.core.ServerTimeSynchronizationException;
import com.galravex.flow.client.extdep.cache.FlowCache;
import com.galravex.flow.client.extdep.http.Flow_HTTP;
import com.galravex.flow.client.extdep.http.HTTPMethod;
import com.galravex.flow.client.extdep.http.HTTPRequest;
import com.galravex.flow.client.extdep.http.HTTPRequestFactory;
import com.galravex.flow.client.extdep.http.android.AndroidHTTPRequest;
import com.galravex.flow.client.extdep.log.Logger;
import com.galravex.flow.client.extdep.nvs.NVS;
import com.galravex.flow.client.subscription.Plans;
import com.galravex.flow.client.users.Configuration;
import com.galravex.flow.client.users.Device;
import com.galravex.flow.client.users.DeviceHelper;
import com.galravex.flow.client.users.DeviceTypeName;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.DebugUISectionConfig;
import com.galravex.nemo.application.config.FlowCoreConfig;
import com.galravex.nemo.application.config.flowserver.FlowServer;
import com.galravex.nemo.application.config.flowserver.FlowServerKey;
import com.galravex.nemo.application.config.flowserver.FlowServersConfig;
import com.galravex.nemo.services.util.BaseSimpleCache;
import com.galravex.nemo.services.util.OneTimeExecutor;
import com.galravex.nemo.util.FlowCacheSynchronizer;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.util.concurrency.UniqueResultExecutor;
import com.calnevia.purelounge.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import org.slf4j.LoggerFactory;

/**
 * One instance per application; afterInject must have run before any other method, because it
 * fills the server, key and preference-backed fields that the rest of the code reads.
 */
@EBean(scope = Scope.Singleton)
public class APIService implements NetworkStateService.NetworkEventListener, SoftApStateService.SoftApEventListener,
        ActivityCounterService.ActivityVisibleEventListener {

    private static final org.slf4j.Logger logger = LoggerFactory.getLogger(APIService.class);

    static {
        logger.debug("Loading native library: flow-for-nemo");
        // Runs at class load, so the native library is present before any code in this class calls
        // into the client library.
        System.loadLibrary("flow-for-nemo");
    }

    /**
     * Multiplied by the memory class in setupCache to turn megabytes into bytes.
     */
    public static final int ONE_MB = 1024 * 1024;

    @RootContext
    Context context;

    /**
     * Filled by NemoApplication.objectGraph.inject in afterInject through
     * APIService$$InjectAdapter, not by the bean framework.
     */
    @Inject
    FlowCoreConfig flowCoreConfig;
    @Inject
    FlowServersConfig flowServersConfig;
    @Inject
    DebugUISectionConfig debugUISectionConfig;

    @Bean
    NetworkStateService networkStateService;
    @Bean
    NetworkService networkService;
    @Bean
    SoftApStateService softApStateService;
    @Bean
    SerialNumberService serialNumberService;
    @Bean
    ActivityCounterService activityCounterService;
    @Bean
    ApplicationVersionService applicationVersionService;

    /**
     * Renews the session once; a new executor is created after each use.
     */
    private UniqueResultExecutor<Boolean> renewSessionTask = new UniqueResultExecutor<Boolean>(new RenewSessionTask());

    /**
     * Returns true whenever renewSession returns; a failure surfaces only as an exception, which
     * fixExpiredSession turns into false.
     */
    private class RenewSessionTask implements ReturningRunnable<Boolean> {

        @Override
        public Boolean run() {
            logger.info("Trying to fix libflow session by renewing it");
            clientCache.getValue().renewSession();
            return true;
        }

    }

    private UniqueResultExecutor<Boolean> synchronizeServerTimeTask = new UniqueResultExecutor<Boolean>(
            new ServerTimeSyncTask());

    /**
     * Same shape as RenewSessionTask, used by fixServerTimeSynchronization.
     */
    private class ServerTimeSyncTask implements ReturningRunnable<Boolean> {

        @Override
        public Boolean run() {
            logger.info("Trying to fix libflow server time synchronization");
            clientCache.getValue().synchronizeServerTime();
            return true;
        }

    }

    /**
     * Caches the libflow {@link Client}, initializing it and logging in as device on first use. The cache can be
     * cleared so that the client is created again.
     */
    BaseSimpleCache<Client> clientCache = new BaseSimpleCache<Client>() {

        @Override
        protected Client loadValue() {
            // If initClient throws, client stays null and the failure is rethrown unchecked, so
            // nothing is cached; if only the device login fails, the client that was already set
            // up is still returned and cached.
            Client client = null;
            try {
                client = initClient();
                loginAsDeviceIfNeeded(client);
            } catch (Exception e) {
                logger.debug("Can't init libflow! (clientCache)", e);
                if (client == null) {
                    throw new RuntimeException(e);
                }
            }
            return client;
        }

    };

    /**
     * Receives the combined isAvailable value whenever notifyApiListeners runs.
     */
    public interface ApiEventListener {
        void onApiAvailable(boolean available);
    }

    /**
     * Guarded by its own monitor in register, unregister and notifyApiListeners; being a HashSet,
     * registering the same listener twice keeps one entry.
     */
    final Set<ApiEventListener> eventListeners = new HashSet<ApiEventListener>();

    public void registerEventsListener(ApiEventListener listener) {
        synchronized (eventListeners) {
            this.eventListeners.add(listener);
        }
    }

    public void unregisterEventListener(ApiEventListener listener) {
        synchronized (eventListeners) {
            this.eventListeners.remove(listener);
        }
    }

    /**
     * The HTTP factory, NVS file and cache are configured before Core.initLibOnly, and initClient
     * triggers this before touching Core.getDefaultClient.
     */
    OneTimeExecutor initLibFlowApiOneTime = new OneTimeExecutor(new Runnable() {

        @Override
        public void run() {
            setUpHTTP();
            setUpNVSStorage();
            setupCache();
            Logger.setMinimumLevel(flowCoreConfig.getFlowCoreLoggingLevel());

            logger.debug("Initializing LibFlowApi Core");
            Core.initLibOnly();
        }
    });

    @AfterInject
    void afterInject() {
        // Must come first: the three @Inject config fields read below are null until the object
        // graph fills them.
        NemoApplication.objectGraph.inject(this);

        logger.debug("Flow servers configuration:\n" + flowServersConfig);

        // With the server selection debug option off, the stored preferences are ignored and the
        // configured defaults are used.
        if (!flowCoreConfig.isFlowServerSelectionDebugOptionOn()) {
            this.flowServer = flowServersConfig.getDefaultFlowServer();
            this.flowServerKey = flowServer.getDefaultFlowServerKey();
        } else {
            String prefServerName = PreferenceManager.getDefaultSharedPreferences(this.context).getString(
                    PREF_TEST_SERVER_NAME, null);
            // When the lookup returns null, for example for an unset preference, the default
            // server is used; the key below is looked up on the chosen server with the same
            // fallback.
            FlowServer flowServerAccordingToPrefs = flowServersConfig.getFlowServerByName(prefServerName);
            if (flowServerAccordingToPrefs == null) {
                flowServerAccordingToPrefs = flowServersConfig.getDefaultFlowServer();
            }
            this.flowServer = flowServerAccordingToPrefs;

            String prefServerKeyName = PreferenceManager.getDefaultSharedPreferences(this.context).getString(
                    PREF_TEST_SERVER_KEY_NAME, null);
            FlowServerKey flowServerKeyAccordingToPrefs = this.flowServer.getFlowServerKeyByName(prefServerKeyName);
            if (flowServerKeyAccordingToPrefs == null) {
                flowServerKeyAccordingToPrefs = this.flowServer.getDefaultFlowServerKey();
            }
            this.flowServerKey = flowServerKeyAccordingToPrefs;
        }

        // Subscribes to network, soft AP and visibility events, which drive onNetworkChanged,
        // onSoftApChanged and onApplicationVisibilityChanged.
        networkStateService.registerEventsListener(this);
        softApStateService.registerEventsListener(this);
        activityCounterService.registerEventsListener(this);

        // Restores the offline switch saved by setForceOffline, so it survives restarts.
        forceOffline = context.getSharedPreferences("com.galravex.nemo.preferences",
                Context.MODE_PRIVATE).getBoolean("com.galravex.nemo.forceOffline", false);

        // exposedIP stays null unless this debug option is on; when set, every request carries it
        // as X-Client-IPAddress.
        if (flowCoreConfig.isModifiedClientIpDebugOptionOn()) {
            SharedPreferences prefs = context.getSharedPreferences("DEBUG_PREFERENCES", Context.MODE_PRIVATE);
            exposedIP = prefs.getString(NemoApplication.DEBUG_PREF_EXPOSED_IP, null);
        }
        
        if (debugUISectionConfig.isVisible()) {
            isCompressionDisabled = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(
                    PREF_COMPRESSION_FLAG, false);
        }
        logger.debug("isCompressionDisabled: {}", isCompressionDisabled);
    }

    /**
     * Set to true only in initializeAPI; no code in this class sets it back to false.
     */
    private boolean isInitialized = false;

    public boolean isInitialized() {
        return this.isInitialized;
    }

    /**
     * Result of the last reachability probe or setServerAvailable call; it is also written
     * directly from background runnables and afterServerPing.
     */
    private boolean serverAvailable = false;
    private boolean forceOffline = false;

    private String exposedIP = null;

    // only read from preferences when the debug UI section is visible; false by default
    private boolean isCompressionDisabled = false;

    /**
     * All three must hold: an initialized service with a reachable server still reports false
     * while forceOffline is on.
     */
    public boolean isAvailable() {
        return isInitialized && serverAvailable && !forceOffline;
    }

    public void setForceOffline(boolean forceOffline) {
        // Only a real change is persisted and announced, so passing the current value does
        // nothing.
        if (this.forceOffline != forceOffline) {
            this.forceOffline = forceOffline;
            SharedPreferences prefs = context.getSharedPreferences("com.galravex.nemo.preferences",
                    Context.MODE_PRIVATE);
            prefs.edit().putBoolean("com.galravex.nemo.forceOffline", this.forceOffline).commit();
            notifyApiListeners();

            // Going back online starts the ping loop so serverAvailable gets refreshed.
            if (!forceOffline) {
                listenForServer();
            }
        }
    }

    public boolean getForceOffline() {
        return this.forceOffline;
    }

    /**
     * Chosen once in afterInject; preferences written later by useTestServerWithKey take effect
     * only when a new instance runs afterInject.
     */
    private FlowServer flowServer;
    private FlowServerKey flowServerKey;

    public FlowServer getFlowServer() {
        return this.flowServer;
    }

    public FlowServerKey getFlowServerKey() {
        return this.flowServerKey;
    }

    /**
     * Get an instance of libflow Client object. Identity of this object may change when the cache is cleared.
     */
    public Client getClient() {
        // A cache miss runs loadValue, so the first call sets up the library and logs in, and it
        // may throw a RuntimeException.
        return clientCache.getValue();
    }

    public API getApi() {
        return getClient().getAPI();
    }

    public Content getContent() {
        return getApi().getContent();
    }

    public void initializeAll() {
        initializeAPI();
    }

    /**
     * synchronized together with the isInitialized check, so concurrent calls from the runnables
     * in onNetworkChanged and afterServerPing perform the setup once, and later calls return at
     * once.
     */
    private synchronized void initializeAPI() {
        logger.debug("InitializeAPI()");

        if (isInitialized) {
            logger.debug("Already initialized; skipping");
            return;
        }

        // Throws if the client cannot be created, leaving isInitialized false so that a later
        // network change or successful ping retries.
        Client client = getClient();

        FlowCacheSynchronizer.initialize();

        // Also run inside loadValue; on a client already logged in it only reloads deviceConfig,
        // and on an anonymous one it logs in.
        loginAsDeviceIfNeeded(client);

        updateDeviceInfoIfNeeded(getClient());

        // Set before the probe so that isAvailable can turn true as soon as serverAvailable is
        // computed.
        isInitialized = true;

        serverAvailable = canReachServer();
        fetchDetectedCountry();

        // Called even when the server is unreachable, so listeners learn the initial state.
        notifyApiListeners();
    }

    /**
     * Null until fetchDetectedCountry's lookup has completed.
     */
    String detectedCountry;

    public String getDetectedCountry() {
        return detectedCountry;
    }

    void fetchDetectedCountry() {
        ExceptionHandler_.getInstance_(context).run(new Runnable() {

            @Override
            public void run() {
                detectedCountry = getClient().getAPI().getDetectedCountry();
            }
        });
    }

    public boolean isCompressionDisabled() {
        return this.isCompressionDisabled;
    }

    public void terminateAPI() {
        logger.debug("TerminateAPI()");
        // Stops the core and drops the cached client; the next getClient goes through loadValue
        // again, while isInitialized keeps its value.
        Core.stop();
        clientCache.clear();
    }

    private Client initClient() throws Exception {
        // Library-wide setup has to precede any use of Core below.
        initLibFlowApiOneTime.execute();

        logger.debug("Initializing LibFlowApi Client. Server: {}", flowServer.getName());

        try {
            Client client = Core.getDefaultClient();
            // Points the client at the server URL and key credentials chosen in afterInject before
            // resuming it.
            client.setServer(flowServer.getUrl(), flowServerKey.getKey(), flowServerKey.getSecret());
            client.resume();

            Locale userLocale = Locale.getDefault();

            // Example: en or en-RS
            String flowLocale = userLocale.getLanguage();

            // Builds a language tag: Locale en_US gives en-US, and a locale with no country gives
            // just en.
            if (userLocale.getCountry().length() != 0) {
                flowLocale = flowLocale + "-" + userLocale.getCountry();
            }

            client.setLocale(flowLocale);

            logger.debug("LibFlowApi client library initialized");

            return client;
        } catch (Exception e) {
            // Starts the ping loop so afterServerPing can retry initialization once the server
            // answers; the exception still propagates to loadValue.
            listenForServer();
            throw e;
        }
    }

    private void setUpHTTP() {
        // Set request factory
        Flow_HTTP.setRequestFactory(new HTTPRequestFactory() {

            @Override
            public HTTPRequest newRequest(final HTTPMethod method, String url) {
                // We connect to test server by IP instead of host name. Thus we
                // need to override it here.

                String targetUrl = url;

                if (flowServer.getName().equalsIgnoreCase("PPTestInternal")) {
                    targetUrl = url.replaceFirst("(https?://)ws-test.example", "$1192.168.151.5");
                }
                return new AndroidHTTPRequest(method, targetUrl) {

                    @Override
                    protected HttpURLConnection makeUrlConnection() throws IOException {
                        // Checked for each connection, so turning on the offline switch makes
                        // every later request fail with IOException, including reachability
                        // probes.
                        if (forceOffline) {
                            throw new IOException("App in offline mode, request denied");
                        }
                        HttpURLConnection connection = super.makeUrlConnection();
                        // A 7 s connect timeout and 5 s read timeout bound how long a
                        // canReachServer probe can block.
                        connection.setConnectTimeout(7000);
                        connection.setReadTimeout(5000);

                        // Need to set "Host:" header since we are using IP
                        // instead of host
                        // name in the URL.
                        if (this.url.getHost().equals("192.168.151.5")) {
                            // Otherwise the IP from the URL would be sent as the Host header; this
                            // restores the host name.
                            connection.setRequestProperty("Host", "ws-test.example");
                        }

                        if (exposedIP != null) {
                            connection.setRequestProperty("X-Client-IPAddress", exposedIP);
                        }

                        // An empty Accept-Encoding asks the server for an uncompressed body.
                        if (isCompressionDisabled) {
                            connection.setRequestProperty("Accept-Encoding", "");
                            logger.debug("Accept-Encoding header set to empty.");
                        }

                        return connection;
                    }
                };
            }
        });
    }

    private void setUpNVSStorage() {
        try {
            // Each server gets its own NVS file under the app's files directory; an
            // IllegalStateException from NVS is only logged as a warning.
            NVS.setStorageFile(context.getFilesDir() + "/" + getNVSFileName(flowServer));
        } catch (IllegalStateException e) {
            logger.warn(e.getMessage());
        }
    }

    private static String getNVSFileName(FlowServer flowServer) {
        // A server may point to another server whose NVS file it shares; otherwise its own URL is
        // used.
        FlowServer serverWithNvsFile = flowServer.getUseNvsFileOfServer() != null ? flowServer
                .getUseNvsFileOfServer() : flowServer;
        String url = serverWithNvsFile.getUrl();
        return "libflow-nvs-" + url.replaceAll("[|\\\\?*<\":>+\\[\\]/']+", "-");
    }

    private void setupCache() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();
        // One twelfth of the app's memory class: a class of 48 gives 48 * 1048576 / 12 = 4194304
        // bytes, or 4 MB.
        int maxCacheSizeInBytes = ONE_MB * memoryClass / 12;
        FlowCache.setMaxMemoryUsage(maxCacheSizeInBytes);
    }

    private void loginAsDeviceIfNeeded(Client client) {
        try {
            // Throws AnonymousClientException when the client has no logged-in device, which
            // switches to loginAsDevice; any other exception propagates.
            Device device = client.getLoggedInDevice();
            if (device != null) {
                logger.debug("Device is registered, device={},deviceId={}", device.getDeviceName(),
                        device.getDeviceID());
                this.deviceConfig = device.getConfiguration();
            } else {
                logger.error("Device is null, but exception was not thrown!");
            }
        } catch (AnonymousClientException e2) {
            logger.debug("Registering device. Calling loginAsDevice(Client)");
            loginAsDevice(client);
        }
    }

    /**
     * Keys in the default shared preferences; all three are read only in afterInject.
     */
    private static final String PREF_TEST_SERVER_NAME = "PREF_TEST_SERVER_NAME";
    private static final String PREF_TEST_SERVER_KEY_NAME = "PREF_TEST_SERVER_KEY_NAME";
    private static final String PREF_COMPRESSION_FLAG = "PREF_COMPRESSION_FLAG";

    /**
     * Stores the test server and key to use when the server selection debug option is on.
     * 
     * @param serverName
     * @param keyName
     */
    public void useTestServerWithKey(String serverName, String keyName) {
        // Save new target server to preferences
        PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                .putString(PREF_TEST_SERVER_NAME, serverName).commit();
        // Written with two separate commits; neither write changes flowServer or flowServerKey of
        // the running instance.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                .putString(PREF_TEST_SERVER_KEY_NAME, keyName).commit();
    }

    /**
     * Read back in afterInject only when the debug UI section is visible.
     */
    public void setPrefCompressionFlag(boolean isDisable) {
        PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                .putBoolean(PREF_COMPRESSION_FLAG, isDisable).commit();
    }

    private void loginAsDevice(Client client) {

        SharedPreferences prefs = context.getSharedPreferences("com.galravex.nemo.preferences",
                Context.MODE_PRIVATE);

        String deviceId = client.getAPI().generateUUID().getID();

        // MAC address and serial number are only sent when no GUID was generated
        String macAddress = deviceId == null ? getMacAddress() : null;
        String serialNumber = deviceId == null ? serialNumberService.getSerialNumber() : null;

        String deviceName = Build.MODEL;

        // Keeps the part before the first dash, so 2.4.1-debug gives 2.4.1;
        // updateDeviceInfoIfNeeded uses the same rule, so its comparison matches.
        String softwareVersion = applicationVersionService.getApplicationVersion().split("-")[0];

        logger.info(String
                .format("Login as Device: hardwareType:%s macAddress:%s serialNumber:%s guid:%s softwareVersion:%s, deviceName:%s",
                        flowServersConfig.getHardwareType(), macAddress, serialNumber, deviceId, softwareVersion,
                        deviceName));

        // The hardware type comes from the servers config; after login, the device's configuration
        // list is cached in deviceConfig.
        client.loginAsDevice(flowServersConfig.getHardwareType(), macAddress, serialNumber, deviceId, softwareVersion,
                deviceName);

        this.deviceConfig = client.getLoggedInDevice().getConfiguration();

        logger.debug("Device logged in");
    }

    @SuppressLint("DefaultLocale")
    String getMacAddress() {
        SharedPreferences prefs = context.getSharedPreferences("com.galravex.nemo.preferences",
                Context.MODE_PRIVATE);
        // Saved mac: won't change until app data is cleared
        String macAddress = prefs.getString("com.galravex.nemo.REGISTERED_MAC", null);
        if (macAddress == null) {
            // WLAN mac address
            macAddress = networkService.getWLANMacAddress();
            if (macAddress == null) {
                // Any mac address
                macAddress = networkService.getAnyMacAddress();
            }
            // Normalized to upper case without colons: aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF, the
            // same 12-character length as the Android ID fallback.
            if (macAddress != null) {
                macAddress = macAddress.replace(":", ""); // rid of colons
                macAddress = macAddress.toUpperCase();
            } else {
                // Last resort: use ANDROID ID
                macAddress = serialNumberService.getAndroidId().substring(0, 12);
            }
            prefs.edit().putString("com.galravex.nemo.REGISTERED_MAC", macAddress).commit();
        }
        return macAddress;
    }

    /**
     * Null until a login or login check has succeeded; set by loginAsDeviceIfNeeded and
     * loginAsDevice.
     */
    List<Configuration> deviceConfig;

    public List<Configuration> getDeviceConfiguration() {
        return this.deviceConfig;
    }

    public Plans getSubscriptionPlans() {
        return getClient().getAPI().getSubscriptionPlans();
    }

    /**
     * Linear scan returning the value of the first entry whose key equals the argument, or null
     * when none matches.
     */
    public String getDeviceConfigurationParameter(String key) {
        for (Configuration c : getDeviceConfiguration()) {
            if (c.getKey().equals(key)) {
                return c.getValue();
            }
        }

        return null;
    }

    @Override
    public void onNetworkChanged(NetworkInfo oldNetwork, NetworkInfo newNetwork) {
        // Work moves off the calling thread because initialization and canReachServer make network
        // calls.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Captured before any change so listeners are notified only when overall
                // availability actually flips.
                boolean wasApiAvailableBefore = APIService.this.isAvailable();
                logger.debug("onNetworkChange() wasApiAvailableBefore: {}", wasApiAvailableBefore);

                if (!APIService.this.isInitialized()) {
                    logger.debug("onNetworkChange() Api is not initialized yet -> Initializing");
                    // Failures are logged and the probe still runs; isAvailable stays false while
                    // isInitialized is false.
                    try {
                        APIService.this.initializeAPI();
                    } catch (Exception e) {
                        logger.error("Can't init libflow api ", e);
                    }
                }

                serverAvailable = canReachServer();

                boolean apiAvailabilityChanged = wasApiAvailableBefore != isAvailable();

                if (apiAvailabilityChanged) {
                    notifyApiListeners();
                }

                // An unreachable server starts the 2 s ping loop; a reachable one cancels any
                // pending ping.
                if (!serverAvailable) {
                    listenForServer();
                } else {
                    stopListeningServer();
                }

            }
        });

    }

    @Override
    public void onSoftApChanged(SoftApStateService.SoftApState softApState) {
        // Entering soft AP mode marks the server unreachable at once, which notifies listeners and
        // starts pinging; leaving it is picked up by later network events or pings.
        if (softApState == SoftApStateService.SoftApState.SOFT_AP) {
            setServerAvailable(false);
        }
    }

    public void setServerAvailable(boolean available) {
        // Only a change notifies listeners; a drop to unavailable also starts the ping loop.
        if (serverAvailable != available) {
            serverAvailable = available;
            notifyApiListeners();

            if (!serverAvailable) {
                listenForServer();
            }
        }
    }

    @Background
    protected void pingServer() {
        logger.debug("pingServer()");
        // Runs on a background thread through the bean framework; the result is handed to
        // afterServerPing on the UI thread.
        boolean serverReachable = canReachServer();
        afterServerPing(serverReachable);
    }

    @UiThread
    void afterServerPing(boolean available) {
        // While the server stays unreachable, each ping schedules the next one PING_DELAY ms
        // later; once it answers, pinging stops and either initialization or a notification
        // follows.
        serverAvailable = available;
        if (available) {
            stopListeningServer();
            if (!isInitialized()) {
                logger.debug("AfterServerPing: available but not initialized (?) -> Initialize");
                BackgroundExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        // Initialization does network work, so it is moved off the UI thread.
                        initializeAPI();
                    }
                });
            } else {
                notifyApiListeners();
            }
        } else {
            handler.postDelayed(pingServerTask, PING_DELAY);
        }
    }

    /**
     * Milliseconds between the end of one failed ping and the next attempt.
     */
    private static final int PING_DELAY = 2000;

    /**
     * Bound to the Looper of the thread that creates this bean; pingServerTask runs there and only
     * schedules pingServer.
     */
    Handler handler = new Handler();

    private Runnable pingServerTask = new Runnable() {

        @Override
        public void run() {
            pingServer();
        }
    };

    @Override
    public void onApplicationVisibilityChanged(boolean visible) {
        // Rechecks only when the app becomes visible while reported available; a client no longer
        // logged in leads to a fresh probe, and listeners hear only about a loss.
        if (visible && isAvailable()) {
            logger.debug("Application resumed, checking if api is still valid");

            // Server availability may have changed while the app was in background.
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    if (!getClient().isDeviceLoggedIn()) {
                        serverAvailable = canReachServer();
                        if (!isAvailable()) {
                            notifyApiListeners();
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses getLoggedInDevice as the probe; ExpiredSessionException and
     * ServerTimeSynchronizationException each get at most one repair and one retry.
     */
    private boolean canReachServer() {
        logger.debug("canReachServer()");

        // Without an active network, no request is made at all.
        if (networkStateService.getActiveNetwork() == null) {
            logger.debug("canReachServer()- no active network -> false");
            return false;
        }

        boolean canRetry;
        boolean sessionRenewed = false;
        boolean serverTimeSynchronized = false;
        do {
            canRetry = false;

            try {
                logger.debug("canReachServer()- getLoggedInDevice");
                getClient().getLoggedInDevice();

                logger.debug("canReachServer()- Server reached");
                return true;

            } catch (ExpiredSessionException e) {
                logger.debug("canReachServer()- Expired Session Exception. Fix and Retry");
                // Short-circuit: after one renewal, a second expiry skips fixExpiredSession and
                // ends the loop, so expire, renew, expire gives false after two probes.
                canRetry = !sessionRenewed && fixExpiredSession();
                sessionRenewed = true;
            } catch (ServerTimeSynchronizationException e) {
                logger.debug("canReachServer()- Server Time Synch Exception. Fix and Retry");
                // The same once-only rule applies to clock sync, tracked separately, so a session
                // repair followed by a clock repair allows up to three probes.
                canRetry = !serverTimeSynchronized && fixServerTimeSynchronization();
                serverTimeSynchronized = true;
            } catch (NetworkException e) {
                logger.debug("canReachServer()- {}", e.getMessage());
                return false;
            } catch (Exception e) {
                logger.debug("getTime failed", e);
                return false;
            }

        } while (canRetry);

        // all attempts failed
        return false;
    }

    private void listenForServer() {
        logger.debug("Started listening for server...");
        // Removing first keeps a single pending ping even if listenForServer is called repeatedly.
        handler.removeCallbacks(pingServerTask);
        handler.postDelayed(pingServerTask, PING_DELAY);
    }

    private void stopListeningServer() {
        handler.removeCallbacks(pingServerTask);
    }

    /**
     * Runs on the UI thread through the bean framework, so callbacks reach listeners there
     * whatever thread calls it.
     */
    @UiThread
    protected void notifyApiListeners() {
        logger.debug("Notifying ApiState listeners, available = " + isAvailable());

        Set<ApiEventListener> eventListenersCopy;
        synchronized (eventListeners) {
            // Copied under the lock so listeners may register or unregister during their callback,
            // and the lock is not held while they run.
            eventListenersCopy = new HashSet<ApiEventListener>(eventListeners);
        }

        for (ApiEventListener listener : eventListenersCopy) {
            try {

                // isAvailable is read for each listener; an exception from one listener is logged
                // and the rest are still called.
                listener.onApiAvailable(isAvailable());

            } catch (Exception e) {
                logger.error("Exception thrown in one of listeners of onApiAvailable", e);
            }
        }
    }

    public boolean fixExpiredSession() {
        boolean result = false;
        try {
            // Any exception yields false; the executor is replaced afterwards whether or not the
            // call succeeded.
            result = renewSessionTask.getResult();
        } catch (Exception e) {
            logger.error("Got error while trying to fix session token", e);
        }

        renewSessionTask = new UniqueResultExecutor<Boolean>(new RenewSessionTask());

        return result;
    }

    public boolean fixServerTimeSynchronization() {
        boolean result = false;

        try {
            result = synchronizeServerTimeTask.getResult();
        } catch (Exception e) {
            logger.error("Got error while trying to fix server time synchronization", e);
        }

        // Replaced after each call, like renewSessionTask, so the next fix runs a new
        // synchronization.
        synchronizeServerTimeTask = new UniqueResultExecutor<Boolean>(new ServerTimeSyncTask());

        return result;
    }

    public void openViewProductsOnlineWebsite(Activity activity) {
        // The target address comes from a string resource and opens in whatever app handles
        // ACTION_VIEW.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_view_products_online)));
        activity.startActivity(browserIntent);
    }

    /**
     * Pushes the current app version and device model to the server when either differs from the
     * logged-in device record.
     */
    private void updateDeviceInfoIfNeeded(Client client) {
        try {
            Device oldDevice = client.getLoggedInDevice();

            String oldDeviceSoftwareVersion = oldDevice.getSoftwareVersion();
            String oldDeviceName = oldDevice.getDeviceName();

            String newSoftwareVersion = applicationVersionService.getApplicationVersion().split("-")[0];
            String newDeviceName = Build.MODEL;

            // Uses the same before-the-dash rule as loginAsDevice, so 2.4.1-beta compared with a
            // stored 2.4.1 counts as unchanged.
            if (!newSoftwareVersion.equals(oldDeviceSoftwareVersion) || !newDeviceName.equals(oldDeviceName)) {
                // A fresh record with type ANDROID carries the new values and is applied through
                // update on the old device.
                Device newDeviceInfo = DeviceHelper.newDevice(getClient());
                newDeviceInfo.setSoftwareVersion(newSoftwareVersion);
                newDeviceInfo.setDeviceName(newDeviceName);
                newDeviceInfo.setDeviceType(DeviceTypeName.ANDROID);

                oldDevice.update(newDeviceInfo);
            }
        } catch (Exception e) {
            // Any failure, including a null device, is logged and swallowed so initializeAPI
            // continues.
            logger.debug("updateDeviceInfoIfNeeded not possible due to {}", e.getMessage(), e);
        }

    }

}
