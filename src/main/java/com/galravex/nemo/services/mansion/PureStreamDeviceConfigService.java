/*
 * Talks to one speaker's built-in web interface, addressed by its IP, to rename it, check for
 * firmware upgrades and start an upgrade. The asynchronous methods run on the background executor,
 * create a fresh Android HTTP client per call, close it in a finally block and report through the
 * callback interfaces declared at the bottom. An upgrade check tries a JSON endpoint first and
 * falls back to an older script, whose response text is searched for a fixed phrase. Two volatile
 * flags carry state between calls: a JSON check sets upgradeAvailable, which kickOffUpgrade
 * requires. A successful kickoff then clears that flag and sets upgrading.
 */
package com.galravex.nemo.services.mansion;

import android.net.http.AndroidHttpClient;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galravex.nemo.services.mansion.speakerupdate.UpgradeResponse;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.util.Ref;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PureStreamDeviceConfigService {

    private static final Logger logger = LoggerFactory.getLogger(PureStreamDeviceConfigService.class);

    /**
     * Fallback endpoint, requested only when the JSON check does not return 200.
     */
    private static final String URGRADE_URL_1 = "http://%s/cgi-bin/cgilua.cgi/webscripts/cgi-bin/check_upgrade.lp";
    /**
     * Each URL template takes the device IP as its single %s argument.
     */
    private static final String CHECK_FOR_UPGRADE_URL = "http://%s/cgi-bin/check_upgrade.lp?output=json&action=check&language=en_UK";
    private static final String KICKOFF_UPGRADE_URL = "http://%s/cgi-bin/check_upgrade.lp?output=json&action=upgrade";

    private static final String RENAME_URL = "http://%s/cgi-bin/config_update.lp";

    private static final String RESULT = "result";
    private static final String OK = "OK";

    private final PureStreamDevice pureStreamDevice;
    /**
     * Volatile because background tasks write these flags while other threads read them through
     * the getters.
     */
    private volatile boolean upgradeAvailable = false;
    private volatile boolean upgrading = false;

    /**
     * Text the fallback response must contain for the check to report UPGRADING; any other body
     * counts as no upgrade available.
     */
    private static final String UPGRADE_FOUND = "An upgrade is available, and will now be installed";

    public PureStreamDeviceConfigService(final PureStreamDevice pureStreamDevice) {
        this.pureStreamDevice = pureStreamDevice;
    }

    /**
     * Returns at once, and the result arrives later on a background thread through the callback.
     * Success gives true with the new name; any exception or a result other than OK gives false
     * with null.
     */
    public void renameDevice(final String newName, final OnDeviceNameChangedCallback nameChangedCallback) {
        logger.debug("Changing Device name from:{} to:{}", pureStreamDevice.getName(), newName);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                AndroidHttpClient httpClient = AndroidHttpClient
                        .newInstance("Nemo Android Application");

                HttpPost request = new HttpPost(String.format(RENAME_URL, pureStreamDevice.getIP()));
                HttpResponse response = null;
                try {
                    List<NameValuePair> params = new ArrayList<NameValuePair>(2);
                    params.add(new BasicNameValuePair("output", "json"));
                    params.add(new BasicNameValuePair("device_name", newName));
                    // The name is sent form-encoded together with output=json, so the device
                    // answers with a JSON object whose result field is checked next.
                    request.setEntity(new UrlEncodedFormEntity(params));

                    if (!(httpClient instanceof HttpClient)) {
                        response = httpClient.execute(request);
                    } else {
                        response = HttpInstrumentation.execute((HttpClient) httpClient, request);
                    }

                    JSONObject jsonObject = MansionRESTUtil.parseHttpResponseToJSONObject(response);
                    // A missing result key makes getString throw JSONException, which ends in the
                    // failure callback just like a non-OK value.
                    boolean renamed = jsonObject.getString(RESULT).equals(OK);
                    if (renamed) {
                        logger.debug("Device name was changed to:{}", newName);
                        // Updates the locally held UPnP name only after the device confirms the
                        // change.
                        pureStreamDevice.getUPnPDevice().setFriendlyName(newName);
                        if (nameChangedCallback != null) {
                            nameChangedCallback.onDeviceNameChanged(true, newName);
                        }
                    } else {
                        notifyRenameDeviceFailed(nameChangedCallback);
                    }
                } catch (ClientProtocolException e) {
                    // Caught before IOException because ClientProtocolException is its subclass;
                    // the order of these two catches cannot be swapped.
                    logger.error("Changing device name. ClientProtocolException, exception:{}, statusCode: {}", e, MansionRESTUtil.getResponseStatusCode(response));
                    notifyRenameDeviceFailed(nameChangedCallback);
                } catch (IOException e) {
                    logger.error("Changing device name. IOException, exception:{}, statusCode: {}", e, MansionRESTUtil.getResponseStatusCode(response));
                    notifyRenameDeviceFailed(nameChangedCallback);
                } catch (JSONException e) {
                    logger.error("Changing device name. Exception while parsing JSON, exception:{}, statusCode: {}", e, MansionRESTUtil.getResponseStatusCode(response));
                    notifyRenameDeviceFailed(nameChangedCallback);
                } catch (UnsupportedOperationException e) {
                    logger.error("Changing device name is unsupported for device:{}, statusCode: {}", pureStreamDevice.getName(), MansionRESTUtil.getResponseStatusCode(response));
                    notifyRenameDeviceFailed(nameChangedCallback);
                } finally {
                    // Closed on every path, since each task owns its own client.
                    httpClient.close();
                }
            }
        });
    }

    private void notifyRenameDeviceFailed(OnDeviceNameChangedCallback nameChangedCallback) {
        if (nameChangedCallback != null) {
            nameChangedCallback.onDeviceNameChanged(false, null);
        }
    }

    /**
     * Upgrade support is derived from the multi-channel speaker capability and is not queried from
     * the device.
     */
    public boolean isSoftwareUpdateSupported() {
        return pureStreamDevice.isMultiChannelSpeakerSupported();
    }

    public boolean isUpgradeAvailable() {
        return upgradeAvailable;
    }

    public boolean isUpgrading() {
        return upgrading;
    }

    public void checkForUpdates(final UpgradeResponseReceivedCallback updateAvailableCallback) {
        // Assertions are normally disabled at runtime. A null callback then surfaces as a
        // NullPointerException on the background thread once the check completes.
        assert updateAvailableCallback != null;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                logger.debug("Checking for software updates on device {}", pureStreamDevice.getName());

                UpgradeResponse upgradeResponse = checkForUpdatesSync();

                // Receives null when the check failed, so the callback has to handle a null
                // response.
                updateAvailableCallback.onUpgradeResponseReceived(upgradeResponse);
            }
        });
    }


    /**
     *
     * @return UpgradeResponse object or {@code null} if there was an error (eg. IOException)
     */
    public UpgradeResponse checkForUpdatesSync() {

        // Blocks the calling thread for up to two requests; checkForUpdates(callback) wraps this
        // call in a background task.
        AndroidHttpClient httpClient = AndroidHttpClient
                .newInstance("Nemo Android Application");

        UpgradeResponse upgradeResponse = null;
        // Filled by the private checkForUpdates with the last status it read, so the catch blocks
        // can log it. It stays empty when the first request throws before any status is read.
        Ref<Integer> statusRef = new Ref<Integer>();

        try {
            upgradeResponse = checkForUpdates(httpClient, statusRef);

        } catch (ClientProtocolException e) {
            logger.error("Checking for updates. ClientProtocolException, exception:{}, statusCode: {}", e, statusRef.getValue());
        } catch (IOException e) {
            logger.error("Checking for updates. IOException, exception:{}, statusCode: {}", e, statusRef.getValue());
        } catch (JSONException e) {
            logger.error("Checking for updates. Exception while parsing JSON, exception:{}, statusCode: {}", e, statusRef.getValue());
        } catch (JsonSyntaxException e) {
            logger.error("Checking for updates. Exception while parsing JSON, exception:{}, statusCode: {}", e, statusRef.getValue());
        } catch (UnsupportedOperationException e) {
            logger.error("Checking for updates is unsupported for device:{}, statusCode: {}", pureStreamDevice.getName(), statusRef.getValue());
        } finally {
            httpClient.close();
        }

        return upgradeResponse;
    }

    private UpgradeResponse checkForUpdates(AndroidHttpClient httpClient, Ref<Integer> statusRef) throws IOException, JSONException, JsonSyntaxException, UnsupportedOperationException {
        UpgradeResponse upgradeResponse = null;

        HttpResponse response = MansionRESTUtil.executeGetRequest(httpClient,
                String.format(CHECK_FOR_UPGRADE_URL, pureStreamDevice
                        .getIP()));
        int status = MansionRESTUtil.getResponseStatusCode(response);
        statusRef.setValue(status);

        // On 200 the body is parsed as JSON into UpgradeResponse; any other status, such as 404,
        // leads to the fallback request.
        if (status == HttpStatus.SC_OK) {
            String json = MansionRESTUtil.getResponseBodyString(response);
            logger.debug("{} - UpgradeResponse json:{}", pureStreamDevice, json);
            Gson gson = new Gson();
            // The value is always a Gson instance, so the instrumented fromJson branch is the one
            // taken; both branches parse the same way.
            upgradeResponse = !(gson instanceof Gson) ? gson.fromJson(json, UpgradeResponse.class)
                    : GsonInstrumentation.fromJson(gson, json, UpgradeResponse.class);
            // A body of null makes Gson return null, which leaves upgradeAvailable false. Any
            // successful JSON check also resets upgrading.
            upgradeAvailable = upgradeResponse != null && upgradeResponse.isUpgradeAvailable();
            upgrading = false;
        } else {
            logger.debug("Update failed at first attempt. Trying with another request. {}", pureStreamDevice);
            response = MansionRESTUtil.executeGetRequest(httpClient,
                    String.format(URGRADE_URL_1,
                            pureStreamDevice.getIP()));
            status = MansionRESTUtil.getResponseStatusCode(response);
            // Overwrites the first status, so the catch blocks log the fallback's status.
            statusRef.setValue(status);

            if (status == HttpStatus.SC_OK) {
                String text = MansionRESTUtil.getResponseBodyString(response);
                boolean upgradeWillBeChecked = text.contains(UPGRADE_FOUND);
                UpgradeResponse.Status internalStatus = upgradeWillBeChecked ? UpgradeResponse.Status.UPGRADING :
                        UpgradeResponse.Status.NO_UPGRADE_AVAILABLE;
                // The fallback path sets neither flag, so kickOffUpgrade stays refused after a
                // fallback check even when the text reports an upgrade.
                upgradeResponse = UpgradeResponse.createNew(true, internalStatus);
            } else {
                // upgradeResponse is still null here, and checkForUpdatesSync passes that null on
                // to its caller.
                logger.error("Update failed on both attempts. {} can't be updated. ", pureStreamDevice);
            }
        }
        return upgradeResponse;
    }

    public void kickOffUpgrade() {
        // Only a JSON check that reported an upgrade opens this path; otherwise the method returns
        // without sending any request.
        if (!upgradeAvailable) {
            logger.debug("Upgrade not available - cannot kickOff, device {}", pureStreamDevice.getName());
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                logger.debug("Kicking off software upgrade on device {}", pureStreamDevice.getName());
                AndroidHttpClient httpClient = AndroidHttpClient
                        .newInstance("NemoAndroidApplication");

                Ref<Integer> statusRef = new Ref<Integer>();
                try {
                    kickOffUpgrade(httpClient, statusRef);
                    // upgrading is set only on a 200, for which the private kickOffUpgrade has
                    // already cleared upgradeAvailable.
                    if (statusRef.getValue() == HttpStatus.SC_OK) {
                        upgrading = true;
                    }

                } catch (IOException e) {
                    logger.error("Upgrade kickOff. IOException e:{}, device:{}, status:{}", e, pureStreamDevice.getName(), statusRef.getValue());
                } finally {
                    httpClient.close();
                }
            }
        });
    }

    private void kickOffUpgrade(AndroidHttpClient httpClient, Ref<Integer> statusRef) throws IOException {
        HttpResponse response = MansionRESTUtil.executeGetRequest(httpClient,
                String.format(KICKOFF_UPGRADE_URL, pureStreamDevice
                        .getIP()));

        int status = MansionRESTUtil.getResponseStatusCode(response);
        statusRef.setValue(status);
        if (status == HttpStatus.SC_OK) {
            // Cleared on success, so a second kickoff is refused until a new JSON check reports an
            // upgrade again.
            upgradeAvailable = false;
            logger.debug("Kicked off upgrade for device: {}", pureStreamDevice.getName());
        } else {
            logger.error("Cannot kickoff up for device: {}", pureStreamDevice.getName());
        }
    }

    /**
     * Implementations run on a background thread and receive null when the check failed.
     */
    public interface UpgradeResponseReceivedCallback {
        void onUpgradeResponseReceived(UpgradeResponse upgradeResponse);
    }

    public interface OnDeviceNameChangedCallback {
        /**
         * successfullyChanged is false only together with a null name, and true only together with
         * the requested name.
         */
        void onDeviceNameChanged(boolean successfullyChanged, String newName);
    }
}
