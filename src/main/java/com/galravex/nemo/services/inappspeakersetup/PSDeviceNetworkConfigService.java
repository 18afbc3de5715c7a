/*
 * Talks to a speaker's built-in web scripts at a given IP address to read its last connection
 * status and to give it new Wi-Fi credentials. Both public operations do their HTTP work through
 * BackgroundExecutor and report through a callback, so callbacks arrive off the calling thread.
 * Before acting, the service probes which endpoints the speaker offers: the config_network.lp
 * script, the key_val.js file and the manualconnection.lp script. The answer decides where the RSA
 * key for encrypting the password comes from, which form fields are sent, which encryption names
 * are used and which URL receives the configuration.
 */
package com.galravex.nemo.services.inappspeakersetup;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galravex.nemo.services.inappspeakersetup.response.ConnectResponse;
import com.galravex.nemo.services.inappspeakersetup.response.GetRSAKeyResponse;
import com.galravex.nemo.services.inappspeakersetup.response.LastConnectStatus;
import com.galravex.nemo.services.inappspeakersetup.response.SetConfigResponse;
import com.galravex.nemo.services.mansion.MansionRESTUtil;
import com.galravex.nemo.util.HexUtil;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PSDeviceNetworkConfigService {

    /**
     * Each action carries the lowercase value sent as the action query parameter, kept in the name
     * field, which differs from the constant's name(); GET_KEY is sent as get_key.
     */
    private enum ConfigNetworkAction{
        SET_CONFIG("set_config"),
        GET_CONFIG("get_config"),
        CONNECT("connect"),
        GET_KEY("get_key");

        String name;

        ConfigNetworkAction(String name) {
            this.name = name;
        }
    }

    private final static Logger logger = LoggerFactory.getLogger(PSDeviceNetworkConfigService.class);
    private static final String CONFIG_NETWORK_URL_SCRIPT = "http://%s/cgi-bin/config_network.lp";
    private static final String MANUAL_CONNECTION_URL_SCRIPT = "http://%s/cgi-bin/manualconnection.lp";
    private static final String KEY_VALUE_JS_URL_SCRIPT = "http://%s/javascript/key_val.js";

    private static final String MANUAL_CONNECTION_CGI_SET_CONFIG_URL = "http://%s/cgi/cgi-bin/cgilua.cgi/webscripts/cgi-bin/manualconnection.lp?action=set_config";
    private static final String MANUAL_CONNECTION_SET_ACTION_URL = "http://%s/cgi-bin/manualconnection.lp?action=set_config";
    /**
     * The device address and the action value fill this template, giving the script's URL with a
     * request for JSON output.
     */
    private static final String CONFIG_NETWORK_URL = CONFIG_NETWORK_URL_SCRIPT + "?output=json&action=%s";
    /**
     * Fixed for the life of the instance; every URL is built from it, so one instance talks to one
     * speaker.
     */
    private final String deviceIP;

    public interface  LastConnectionStatusFetchedCallback{
        void onLastConnectionStatusFetched(LastConnectStatus lastConnectStatus);
        void onLastConnectionStatusNotAvailable();
    }

    public interface ConfigurationChangeCallback {
        void onError();

        void onSuccess();
    }

    public enum WifiEncryptionType{
        OPEN,
        WEP,
        WPA,
        WPA2
    }

    public PSDeviceNetworkConfigService(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    /**
     * Every branch ends in exactly one callback call: not available when the script is missing,
     * the body is null or no status can be parsed, fetched otherwise.
     */
    public void fetchLastConnectionStatus(final LastConnectionStatusFetchedCallback callback) {
        assert callback != null;
        logger.debug("Fetching LastConnectStatus");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(isConfigNetworkPresent()) {
                    // The body is fetched as raw text and scanned with a regex instead of being
                    // deserialized whole.
                    String responseBody = MansionRESTUtil.executeGetRequestForURL(getConfigNetworkUrlForAction(ConfigNetworkAction.GET_CONFIG), "GetConfigResponse");
                    if (responseBody == null) {
                        logger.debug("Can't get LastConnectionStatus, responseBody == null");
                        callback.onLastConnectionStatusNotAvailable();
                    } else {
                        LastConnectStatus lastConnectStatus = parseLastConnectStatus(responseBody);
                        if (lastConnectStatus != null) {
                            logger.debug("LastConnectionStatus fetched successfully, status={}", lastConnectStatus);
                            callback.onLastConnectionStatusFetched(lastConnectStatus);
                        } else {
                            logger.warn("LastConnectStatus was not fetched");
                            callback.onLastConnectionStatusNotAvailable();
                        }
                    }
                }else {
                    logger.debug("LastConnectStatus not available, speaker dont have config_network.lp webservice.");
                    callback.onLastConnectionStatusNotAvailable();
                }
            }
        });
    }


    /**
     * Whitespace is stripped first, so spacing around the colon does not matter; the value must
     * start with an uppercase letter and have at least two word characters. For a body containing
     * "last_connect_status" : "Abc" the captured token is Abc, which Gson then maps onto
     * LastConnectStatus. No match, a null body or a JsonSyntaxException all give null.
     */
    public LastConnectStatus parseLastConnectStatus(String responseBody) {
        LastConnectStatus lastConnectStatus = null;
        if (responseBody != null) {
            Pattern lastConnectionPattern = Pattern.compile("\"last_connect_status\":\"(([A-Z])\\w+)\"");
            Matcher matcher = lastConnectionPattern.matcher(responseBody.replaceAll("\\s+", ""));
            if(matcher.find()){
                String lastConnectionString = matcher.group(1);
                try{
                    Gson gson = new Gson();
                    lastConnectStatus = GsonInstrumentation.fromJson(gson, lastConnectionString, LastConnectStatus.class);
                }catch (JsonSyntaxException ex){
                    logger.error("parseLastConnectStatus JsonSyntaxException, ex={}", ex);
                }
            }
        }
        return lastConnectStatus;
    }

    /**
     * The probes run inside the background task, before any configuration is sent. A password is
     * encrypted only when config_network.lp or key_val.js is present; otherwise encryptedPass
     * stays null and the plain text travels in manual_password.
     */
    public void setNewNetworkConfigurationOnSpeaker(final String networkSSID, final String plainTextPass, final WifiEncryptionType encryptionType, final ConfigurationChangeCallback configurationChangeCallback) {
        assert configurationChangeCallback != null;
        logger.debug("Trying to connect speaker to network: {}, IP: {}, encryption:{}", networkSSID, deviceIP, encryptionType);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean isConfigNetworkScriptPresent = isConfigNetworkPresent();
                boolean isKeyValueJsPresent = isKeyValueJsPresent();

                String encryptedPass = null;
                boolean needEncryptedPass = isConfigNetworkScriptPresent || isKeyValueJsPresent;
                if (needEncryptedPass) {
                    encryptedPass = createPassword(plainTextPass, encryptionType, isConfigNetworkScriptPresent);
                }
                // Built even when encryption gave null; createSetConfigParamsList then decides
                // which password fields to include.
                List<BasicNameValuePair> setConfigParams = createSetConfigParamsList(networkSSID, encryptedPass, plainTextPass, encryptionType, isConfigNetworkScriptPresent);
                if (isConfigNetworkScriptPresent) {
                    logger.debug("Configure using config_network.lp");
                    boolean success = setupDeviceNetworkSettingsUsingConfigNetwork(setConfigParams);
                    // Success is decided by the set_config response alone; the outcome of the
                    // connect step is only logged.
                    if(success) {
                        boolean connectToNewNetworkSuccess = connectToNewNetwork();
                        logger.debug("configurationChangeCallback onSuccess, connectToNewNetwork:{}", connectToNewNetworkSuccess);
                        configurationChangeCallback.onSuccess();
                    }else {
                        configurationChangeCallback.onError();
                        logger.debug("configurationChangeCallback onError");
                    }
                } else {
                    logger.debug("Configure using manualconnection.lp");
                    setupDeviceNetworkSettingsUsingManualConnection(setConfigParams);
                    configurationChangeCallback.onSuccess();
                    logger.debug("configurationChangeCallback onSuccess");
                }
            }
        });
    }

    /**
     * Probe results are not stored; setNewNetworkConfigurationOnSpeaker probes once and passes the
     * booleans along, while setupDeviceNetworkSettingsUsingManualConnection probes
     * manualconnection.lp itself.
     */
    private boolean isConfigNetworkPresent() {
        return MansionRESTUtil.isServicePresent(String.format(CONFIG_NETWORK_URL_SCRIPT, deviceIP));
    }

    private boolean isKeyValueJsPresent() {
        return MansionRESTUtil.isFilePresent(String.format(KEY_VALUE_JS_URL_SCRIPT, deviceIP));
    }

    private boolean isManualConnectionPresent() {
        return MansionRESTUtil.isServicePresent(String.format(MANUAL_CONNECTION_URL_SCRIPT, deviceIP));
    }

    /**
     * Open networks get an empty string without any key fetch, which createSetConfigParamsList
     * sends as "x". Otherwise null means the key could not be fetched or encryption failed, and
     * the encrypted field is then left out.
     */
    private String createPassword(String plainTextPass, WifiEncryptionType encryptionType, boolean isConfigNetworkServiceAvailable) {
        String pass = ""; //password not needed for open networks
        if(!WifiEncryptionType.OPEN.equals(encryptionType)){
            GetRSAKeyResponse pubKeyComponents = fetchPubKeyComponents(isConfigNetworkServiceAvailable);
            if(pubKeyComponents != null && pubKeyComponents.isSuccess()){
                pass = encryptPassword(plainTextPass, pubKeyComponents.getKeyN(), pubKeyComponents.getKeyE());
            } else {
                pass = null;
            }
        }
        return pass;
    }

    /**
     * With config_network.lp the key components come from its get_key action as a typed response;
     * otherwise they are scraped from key_val.js.
     */
    private GetRSAKeyResponse fetchPubKeyComponents(boolean isConfigNetworkServiceAvailable) {
        GetRSAKeyResponse response;
        if (isConfigNetworkServiceAvailable) {
            response = MansionRESTUtil.executeGetRequestForURL(getConfigNetworkUrlForAction(ConfigNetworkAction.GET_KEY), GetRSAKeyResponse.class, "fetchPubKeyComponents");
        } else {
            response = fetchPubKeyComponentsFromKeyVal();
        }
        return response;
    }

    private GetRSAKeyResponse fetchPubKeyComponentsFromKeyVal() {
        GetRSAKeyResponse getRSAKeyResponse = null;
        String url = String.format(KEY_VALUE_JS_URL_SCRIPT, deviceIP);
        String response = MansionRESTUtil.executeGetRequestForURL(url, "fetchPubKeyComponentsFromKeyVal");
        if(!TextUtils.isEmpty(response)){
            logger.debug("fetchPubKeyComponentsFromKeyVal response:{}", response);
            // Both patterns need a quoted hexadecimal value assigned to key_n and key_e exactly as
            // written, including single spaces and the trailing semicolon; if either is missing,
            // null is returned.
            Pattern patternN = Pattern.compile("var key_n = \"(\\p{XDigit}+)\";");
            Pattern patternE = Pattern.compile("var key_e = \"(\\p{XDigit}+)\";");
            Matcher nMatcher = patternN.matcher(response);
            Matcher eMatcher = patternE.matcher(response);
            if(nMatcher.find() && eMatcher.find()){
                String n = nMatcher.group(1);
                String e = eMatcher.group(1);
                getRSAKeyResponse = GetRSAKeyResponse.createFromValues(n, e);
            }
        }
        return getRSAKeyResponse;
    }

    private String encryptPassword(String password, String keyN, String keyE) {
        String encryptedPass = null;
        try {
            // Modulus and exponent arrive as hex strings, hence radix 16; the cipher output goes
            // back as a hex string, and any failure is logged and yields null.
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(keyN, 16), new BigInteger(keyE, 16));
            KeyFactory factory = KeyFactory.getInstance("RSA");
            PublicKey pub = factory.generatePublic(spec);
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pub);
            byte[] encryptedPassBytes = cipher.doFinal(password.getBytes());
            encryptedPass = HexUtil.bytesToHexString(encryptedPassBytes);
        } catch (Exception ex) {
            logger.error("Cannot encrypt password, ex={}", ex);
        }
        return encryptedPass;
    }

    /**
     * A null response counts as failure, as does one whose isSuccess is false.
     */
    private boolean setupDeviceNetworkSettingsUsingConfigNetwork(List<BasicNameValuePair> params) {
        boolean success = false;
        SetConfigResponse response = MansionRESTUtil.executePostForURLWithParams(getConfigNetworkUrlForAction(ConfigNetworkAction.SET_CONFIG), params, SetConfigResponse.class, "setupDeviceNetworkSettings");
        if (response != null) {
            success = response.isSuccess();
        }
        return success;
    }

    /**
     * The POST goes to manualconnection.lp when the probe finds it; otherwise the same set_config
     * action goes through the cgilua.cgi webscripts path. The reply is only logged.
     */
    private void setupDeviceNetworkSettingsUsingManualConnection(List<BasicNameValuePair> params) {
        boolean manualConnectionPresent = isManualConnectionPresent();
        String url = "";
        if (manualConnectionPresent) {
            url = String.format(MANUAL_CONNECTION_SET_ACTION_URL, deviceIP);
        } else {
            url = String.format(MANUAL_CONNECTION_CGI_SET_CONFIG_URL, deviceIP);
        }
        logger.debug("setupDeviceNetworkSettingsUsingManualConnection url: {}", url);
        String result = MansionRESTUtil.executePostForURLWithParams(url, params, "setupDeviceNetworkSettingsUsingManualConnection");
        logger.debug("setupDeviceNetworkSettingsUsingManualConnection result: {}", result);
    }

    /**
     * Worked cases: with config_network.lp and WPA2 the fields are manual_ssid,
     * enc_manual_password holding the hex cipher text, encryption WPA/WPA2 and the DHCP fields,
     * with no manual_password. With only key_val.js, manual_password is "x" beside the encrypted
     * value and encryption is WPA2/PSK. With neither, no encrypted field is sent and
     * manual_password carries the plain text. If config_network.lp exists but encryption gave
     * null, neither password field is sent.
     */
    private List<BasicNameValuePair> createSetConfigParamsList(String ssid, String encryptedPass, String plaintextPass, WifiEncryptionType encryptionType, boolean isConfigNetworkServiceAvailable) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("manual_ssid", ssid));
        if (encryptedPass != null) {
            //encryptedPass is null when the speaker offers no way to encrypt it; an empty one is sent as "x"
            params.add(new BasicNameValuePair("enc_manual_password", TextUtils.isEmpty(encryptedPass) ? "x" : encryptedPass));
        }
        if (!isConfigNetworkServiceAvailable) {
            params.add(new BasicNameValuePair("manual_password", (encryptedPass != null ? "x" : plaintextPass)));
        }
        params.add(new BasicNameValuePair("encryption", determineEncryptionName(encryptionType, isConfigNetworkServiceAvailable)));

        // Fixed address settings: the speaker always uses DHCP
        params.add(new BasicNameValuePair("addr_method", "dhcp"));
        params.add(new BasicNameValuePair("ip_address", "x"));
        params.add(new BasicNameValuePair("dns_server", "x"));
        params.add(new BasicNameValuePair("netmask", "x"));
        params.add(new BasicNameValuePair("router_ip", "x"));
        return params;
    }

    /**
     * config_network.lp takes one combined WPA/WPA2 name for both WPA kinds, while the manual
     * scripts tell WPA/PSK from WPA2/PSK; OPEN and WEP map the same either way.
     */
    private String determineEncryptionName(WifiEncryptionType encryptionType, boolean useConfigNetworkService) {
        String encryptionName;
        switch (encryptionType) {
            case OPEN:
                encryptionName = "open";
                break;
            case WEP:
                encryptionName = "WEP";
                break;
            case WPA:
                encryptionName = (useConfigNetworkService ? "WPA/WPA2" : "WPA/PSK");
                break;
            case WPA2:
                encryptionName = (useConfigNetworkService ? "WPA/WPA2" : "WPA2/PSK");
                break;
            default:
                encryptionName = "open";
                break;
        }
        return encryptionName;
    }

    /**
     * Called only after a successful set_config; a null response counts as false.
     */
    private boolean connectToNewNetwork() {
        String url = getConfigNetworkUrlForAction(ConfigNetworkAction.CONNECT);
        ConnectResponse connectResponse = MansionRESTUtil.executeGetRequestForURL(url, ConnectResponse.class, "connectToNewNetwork");
        return connectResponse != null && connectResponse.isSuccess();
    }

    /**
     * For GET_CONFIG this gives the config_network.lp URL at deviceIP with output=json and
     * action=get_config.
     */
    private String getConfigNetworkUrlForAction(ConfigNetworkAction action){
        return String.format(CONFIG_NETWORK_URL, deviceIP, action.name);
    }

}
