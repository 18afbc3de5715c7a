/*
 * Reads and switches a device's Bluetooth discoverable setting over HTTP, running each request on
 * a background thread through BackgroundExecutor. The check, enable and disable methods each put
 * the device IP into a URL and pass it to executeRequestInBackground. That method opens an
 * AndroidHttpClient, calls executeRequest, logs any caught failure, closes the client and gives
 * the parsed response, or null, to the optional callback. executeRequest parses a 200 response
 * with Gson and stores the supported and discoverable flags that the two getters return. A failed
 * request or a non-200 status leaves the flags at their previous values.
 */
package com.galravex.nemo.services.mansion;

import android.net.http.AndroidHttpClient;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.util.Ref;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PSDeviceBluetoothDiscoveryService {

    private static final Logger logger = LoggerFactory.getLogger(PSDeviceBluetoothDiscoveryService.class);

    private final PureStreamDevice pureStreamDevice;

    // url for checking, if device is discoverable
    private static final String BT_DISCOVERABLE_CHECK_REQUEST = "http://%s/cgi-bin/config.lp?output=json";

    // url for enabling discoverable for Bluetooth
    private static final String BT_DISCOVERABLE_ENABLE = "http://%s/cgi-bin/config.lp?output=json&bt_discoverable=true";

    // url for disabling discoverable for Bluetooth
    private static final String BT_DISCOVERABLE_DISABLE = "http://%s/cgi-bin/config.lp?output=json&bt_discoverable=false";

    /**
     * Both flags start false and change only from a parsed 200 response, so until the first
     * successful request the getters report unsupported and not discoverable.
     */
    private boolean isBluetoothDiscoverable = false;
    private boolean isBluetoothDiscoverableSupported = false;

    public PSDeviceBluetoothDiscoveryService(PureStreamDevice pureStreamDevice) {
        this.pureStreamDevice = pureStreamDevice;
    }

    /**
     * Starts the state check and returns at once, before the flags are updated.
     */
    void initialize() {
        checkBluetoothDiscoverableState();
    }

    public boolean isBluetoothDiscoverable() {
        return isBluetoothDiscoverable;
    }

    public boolean isBluetoothDiscoverableSupported() {
        return isBluetoothDiscoverableSupported;
    }

    /**
     * The callback is null, so the only effect of a check is updating the two flags.
     */
    void checkBluetoothDiscoverableState() {
        String requestString = String.format(BT_DISCOVERABLE_CHECK_REQUEST, pureStreamDevice.getIP());
        executeRequestInBackground(requestString, null, "check Bluetooth Discoverable State");
    }

    /**
     * The callback receives the parsed response, or null if the request failed, the status was not
     * 200 or the body parsed to null.
     */
    void enableBluetoothDiscoverable(BluetoothDiscoverableCallback callback) {
        String requestString = String.format(BT_DISCOVERABLE_ENABLE, pureStreamDevice.getIP());
        executeRequestInBackground(requestString, callback, "enable Bluetooth Discoverable");
    }

    void disableBluetoothDiscoverable(BluetoothDiscoverableCallback callback) {
        String requestString = String.format(BT_DISCOVERABLE_DISABLE, pureStreamDevice.getIP());
        executeRequestInBackground(requestString, callback, "disable Bluetooth Discoverable");
    }

    private void executeRequestInBackground(final String requestString, final BluetoothDiscoverableCallback callback,
            final String logMethodName) {

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                logger.debug("{} for {}", logMethodName, pureStreamDevice);
                // create new http client
                AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Nemo Android Application");

                BluetoothDiscoverableResponse response = null;

                // The holder lets executeRequest hand back the status code before it throws, so
                // the error logs can include it; it is not set if the failure comes before the
                // status is read.
                Ref<Integer> statusCode = new Ref<Integer>();

                try {
                    response = executeRequest(httpClient, requestString, statusCode);
                } catch (ClientProtocolException e) {
                    logger.error("{}. ClientProtocolException, exception:{}, statusCode: {}, device:{}", logMethodName, e,
                            statusCode.getValue(), pureStreamDevice);
                } catch (IOException e) {
                    logger.error("{}. IOException, exception:{}, statusCode: {}, device:{}", logMethodName, e,
                            statusCode.getValue(), pureStreamDevice);
                } catch (JSONException e) {
                    logger.error("{}. Exception while parsing JSON, exception:{}, statusCode: {}, device:{}", logMethodName, e,
                            statusCode.getValue(), pureStreamDevice);
                } catch (JsonParseException e) {
                    logger.error("{}. Exception while parsing JSON, exception:{}, statusCode: {}, device:{}", logMethodName, e,
                            statusCode.getValue(), pureStreamDevice);
                } catch (UnsupportedOperationException e) {
                    logger.error("{} is unsupported for device:{}, statusCode: {}, device:{}", logMethodName,
                            pureStreamDevice.getName(), statusCode.getValue(), pureStreamDevice);
                } finally {
                    httpClient.close();
                }

                // This runs after the client is closed and after any of the caught exceptions, so
                // the callback gets exactly one call per request, with null on those failures.
                if (callback != null) {
                    callback.onBluetoothDiscoverableCallbackReceived(response);
                }
            }

        });
    }

    private BluetoothDiscoverableResponse executeRequest(AndroidHttpClient httpClient, String request, Ref<Integer> statusCodeRef) throws IOException,
    JSONException, UnsupportedOperationException {

        BluetoothDiscoverableResponse discoverableResponse = null;

        HttpResponse response = MansionRESTUtil.executeGetRequest(httpClient, request);

        int statusCode = MansionRESTUtil.getResponseStatusCode(response);
        statusCodeRef.setValue(statusCode);

        // Only a 200 status is parsed; any other status returns null and leaves both flags
        // unchanged.
        if (statusCode == 200) {
            String json = MansionRESTUtil.getResponseBodyString(response);

            Gson gson = new Gson();
            // Gson can return null here, for example for an empty body, which the check below
            // handles by keeping the old flag values.
            discoverableResponse = gson.fromJson(json, BluetoothDiscoverableResponse.class);

            if (discoverableResponse != null) {
                isBluetoothDiscoverableSupported = discoverableResponse.isBluetoothDiscoverableSupported();
                isBluetoothDiscoverable = discoverableResponse.isSuccessAndDiscoverable();
            }

            logger.debug("{} for device {}", discoverableResponse, pureStreamDevice);

        } else {
            logger.error("Bluetooth discoverablility request error for {}", pureStreamDevice);
        }

        return discoverableResponse;
    }

    /**
     * The callback runs on the background thread that made the request, not on the thread that
     * called enable or disable.
     */
    public interface BluetoothDiscoverableCallback {
        public void onBluetoothDiscoverableCallbackReceived(BluetoothDiscoverableResponse bluetoothDiscoverableResponse);
    }

}
