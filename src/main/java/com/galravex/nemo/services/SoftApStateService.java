/*
 * Tracks whether the current Wi-Fi network is a soft access point, and tells registered listeners
 * when that state changes. After injection the service registers for network events and runs a
 * first check. Each check sets the state to UNKNOWN and then, only on a connected Wi-Fi network,
 * probes the gateway over HTTP on a background thread. A counter guarded by the object's monitor
 * lets only the newest probe publish its result. Listeners are kept in a set guarded by its own
 * lock, and a snapshot of it is taken before each notification.
 */
package com.galravex.nemo.services;

import android.net.NetworkInfo;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope=Scope.Singleton)
public class SoftApStateService implements NetworkStateService.NetworkEventListener{

    private static final Logger logger = LoggerFactory.getLogger(SoftApStateService.class);

    public enum SoftApState {
        UNKNOWN, // Current state is not fetched
        SOFT_AP,
        NO_SOFT_AP,
    }

    public interface SoftApEventListener{
        public void onSoftApChanged(SoftApState state);
    }

    /**
     * The SSID recorded with the current state. It is volatile because background probe threads
     * write it and other threads read it.
     */
    private volatile String networkSSIDForState;
    private volatile SoftApState softApState = SoftApState.UNKNOWN;
    private final Set<SoftApEventListener> eventListeners = new HashSet<SoftApEventListener>();
    /**
     * Set back to false on every state change, so a notice about a soft AP can be shown once per
     * change.
     */
    private volatile boolean wasUserNotifiedAboutSoftAp;

    @Bean
    protected NetworkStateService networkStateService;

    /**
     * Runs once, after networkStateService is injected, because both steps below use it.
     */
    @AfterInject
    protected void afterInfect() {
        networkStateService.registerEventsListener(this); // Whole life service
        updateSoftApState();
    }

    public SoftApState getSoftApState() {
        return softApState;
    }

    public boolean isInSoftAp() {
        return SoftApState.SOFT_AP.equals(softApState);
    }

    public String getNetworkSSIDForState() {
        return networkSSIDForState;
    }

    public boolean wasUserNotifiedAboutSoftAp() {
        return wasUserNotifiedAboutSoftAp;
    }

    public void setUserNotifiedAboutSoftAp() {
        wasUserNotifiedAboutSoftAp = true;
    }

    /**
     * Listeners are notified, and the notified flag is reset, only when the state value actually
     * changes. For example, SOFT_AP to UNKNOWN notifies, but UNKNOWN to UNKNOWN only updates the
     * SSID.
     */
    private void setSoftApState(SoftApState currentState, String networkSSIDForState) {
        SoftApState previousSoftApState = this.softApState;
        this.softApState = currentState;
        this.networkSSIDForState = networkSSIDForState;
        if (previousSoftApState != this.softApState) {
            this.wasUserNotifiedAboutSoftAp = false;
            notifySoftApChange();
        }
    }

    public void registerEventsListener(SoftApEventListener eventListener) {
        synchronized (eventListeners) {
            eventListeners.add(eventListener);
        }
    }

    public void unregisterEventListener(SoftApEventListener eventListener) {
        synchronized (eventListeners) {
            eventListeners.remove(eventListener);
        }
    }

    /**
     * Copies the set while holding the same lock that register and unregister use. Listeners may
     * then add or remove themselves during notification without affecting the loop.
     */
    private static <T> Collection<T> copyListeners(Collection<T> listenersCollection) {
        // Prevent concurrent modification exception
        synchronized (listenersCollection) {
            return new ArrayList<T>(listenersCollection);
        }
    }

    /*-------------- Network event stuff ---------------*/

    @Override
    public void onNetworkChanged(NetworkInfo oldNetwork, NetworkInfo newNetwork) {
        updateSoftApState();
    }

    /**
     * Numbers each check. Reads and writes happen only while holding this object's monitor.
     */
    private int threadCounter = 0;

    private synchronized void updateSoftApState() {
        final NetworkInfo info = networkStateService.getActiveNetwork();

        final String networkSSID = networkStateService.getNetworkSSID();
        // Resets to UNKNOWN before probing, so readers never see a result that belongs to the
        // previous network.
        setSoftApState(SoftApState.UNKNOWN, networkSSID);
        // Incremented before the early return, so losing the connection also invalidates any probe
        // still running. For example, probe 3 is in flight and the network drops, so the counter
        // becomes 4. When probe 3 finishes, 3 does not equal 4, and the state stays UNKNOWN.
        final int threadId = ++threadCounter;

        if (info == null || !info.isConnected() || !networkStateService.isWifiConnected()) {
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The network I/O runs outside the lock, so updateSoftApState is not blocked while
                // a probe waits.
                boolean softAP = fetchIsConnectedToSoftAp();
                synchronized (SoftApStateService.this) {
                    if (threadId == threadCounter) {
                        logger.debug("softAP detected ? " + softAP);
                        setSoftApState(softAP ? SoftApState.SOFT_AP : SoftApState.NO_SOFT_AP, networkSSID);
                    }
                }
            }
        });
    }

    private void notifySoftApChange() {
        logger.debug("Soft AP changed, notifying");
        // Each listener receives softApState as read at the moment of its own call.
        for (SoftApEventListener networkEventChangeListener : copyListeners(eventListeners)) {
            try {
                networkEventChangeListener.onSoftApChanged(softApState);
            } catch (RuntimeException e) {
                logger.error("Error while notifying onSoftApChanged listener", e);
            }
        }
    }

    /**
     * Runs a two-step probe against the gateway IP. The first step returns true when the speaker
     * info endpoint answers 200 with JSON that has a "version" key. Any exception in that step
     * returns false without trying the router. A non-200 answer falls through to the router page
     * check.
     */
    private boolean fetchIsConnectedToSoftAp() {
        
        String ipStr = networkStateService.getGatewayIp();
        
        // check for SPEAKER connection (ping to gateway /cgi-bin/product_info.lp?output=json)
        String url = "http://" + ipStr + "/cgi-bin/product_info.lp?output=json";
        HttpURLConnection speakerConnection = null;
        
        long time = System.currentTimeMillis();
        logger.debug("speaker connection test start time " + time);
        
        try {
            speakerConnection = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(url).openConnection());
            // A 500 ms connect limit keeps the first probe short when nothing listens on the
            // gateway.
            speakerConnection.setConnectTimeout(500);
            // Redirects are not followed, so a redirect response is never counted as a 200.
            speakerConnection.setInstanceFollowRedirects(false);
            speakerConnection.connect();
            if (speakerConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String response = getResponseAsString(speakerConnection);
                JSONObject json = JSONObjectInstrumentation.init(response);
                return json.has("version");
            }
        } catch (Exception e) {
            logger.warn("Can't ping router; ", e);
            return false;
        } finally {
            if (speakerConnection != null) {
                speakerConnection.disconnect();
            }
            // Runs on every path through the first step, and logs the elapsed time in
            // milliseconds.
            long t = System.currentTimeMillis();
            logger.debug("speaker connection test stop time " + t + " - " + (t-time) );
        }
        
        // Ping router
        url = "http://" + ipStr;
        // The second step returns true only when the gateway's root page, with all whitespace
        // removed, exactly equals a fixed meta-refresh page. Any other status, body or exception
        // returns false.
        HttpURLConnection routerConnection = null;
        try {
            routerConnection = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(url).openConnection());
            routerConnection.setInstanceFollowRedirects(false);
            routerConnection.connect();
            if (routerConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String response = getResponseAsString(routerConnection);
                // Whitespace is stripped from both the response and the expected markup, so
                // formatting differences cannot affect the comparison.
                response = response.replaceAll("\\s+","");
                boolean isSetupPage = "<html><head><meta http-equiv=\"refresh\" content=\"0; url=/cgi-bin/cgilua.cgi/webscripts/cgi-bin/SetupWebPageHome.lp\"/></head></html>".replaceAll("\\s+","").equals(response);
                return isSetupPage;
            }
            return false;
        } catch (Exception e) {
            logger.warn("Can't ping router; ", e);
            return false;
        } finally {
            if (routerConnection != null) {
                routerConnection.disconnect();
            }
        }
    }

    /**
     * Joins the lines with no separators, because readLine drops line breaks. Bytes are decoded
     * with the platform default charset.
     */
    private String getResponseAsString(HttpURLConnection connection) throws IOException {
        InputStream inStream = connection.getInputStream();
        InputStreamReader inputStreamReader = new InputStreamReader(inStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);

        StringBuilder total = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            total.append(line);
        }
        inStream.close();
        return total.toString();
    }
}
