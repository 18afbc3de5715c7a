package com.calnevia.upnp;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.calnevia.upnp.xml.SOAPErrorHandler;
import com.calnevia.upnp.xml.SOAPResponseHandler;
import com.calnevia.upnp.xml.SOAPTypesConverter;
import com.calnevia.utils.Constants;
import com.calnevia.utils.xml.XMLParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends SOAP actions to one control URL and reads the answers. A SOAP fault becomes a
 * UPnPException with the fault's UPnP error code and description.
 */
public class SOAPInvoker {

    private static final Logger logger = LoggerFactory.getLogger(SOAPInvoker.class);

    static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Told after each call whether the device answered at all; a SOAP fault is an answer.
     */
    public interface ConnectionStateListener {
        void onSuccessfulConnection();

        void onConnectionFailed();
    }

    final URL controlUrl;
    final ConnectionStateListener connectionStateListener;

    public SOAPInvoker(String controlUrl, ConnectionStateListener connectionStateListener) throws MalformedURLException {
        this.controlUrl = new URL(controlUrl);
        this.connectionStateListener = connectionStateListener;
    }

    /**
     * Sends the arguments in the map's order, each written by SOAPTypesConverter. Each out argument
     * comes back converted to the class argClasses gives for its name; a name missing from
     * argClasses maps to null.
     *
     * @throws UPnPException with the device's error code for a SOAP fault, the HTTP status for
     *                       another failed answer, or 0 when the device could not be reached or its
     *                       answer could not be read
     */
    public HashMap<String, Object> invoke(String serviceType, String action, LinkedHashMap<String, Object> args, Map<String, Class<?>> argClasses) throws UPnPException {

        final byte[] body = createRequestBody(serviceType, action, args).getBytes(UTF_8);

        int responseCode;
        String answer;
        HttpURLConnection connection = null;
        try {
            logger.debug("Invoking {}#{} at {}", serviceType, action, controlUrl);
            connection = (HttpURLConnection) HttpInstrumentation.openConnection(controlUrl.openConnection());
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty(Constants.UPNP_CONTENT_TYPE_HEADER, Constants.UPNP_CONTENT_TYPE);
            connection.setRequestProperty(Constants.UPNP_SOAPACTION_HEADER, "\"" + serviceType + "#" + action + "\"");
            connection.setRequestProperty(Constants.UPNP_USER_AGENT, Constants.UPNP_USER_AGENT_HEADER_COMPLETE);
            connection.setFixedLengthStreamingMode(body.length);

            OutputStream os = connection.getOutputStream();
            os.write(body);
            os.close();

            responseCode = connection.getResponseCode();
            // A failed action answers 500 with the fault in the error stream.
            InputStream is = (responseCode == HttpURLConnection.HTTP_OK) ? connection.getInputStream() : connection.getErrorStream();
            answer = (is != null) ? IOUtils.toString(is, "UTF-8") : "";
        } catch (IOException e) {
            logger.error("Unable to invoke {} at {} - {}", action, controlUrl, e.getMessage());
            connectionStateListener.onConnectionFailed();
            throw new UPnPException(0, "Unable to invoke " + action + " - " + e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        connectionStateListener.onSuccessfulConnection();

        if (responseCode != HttpURLConnection.HTTP_OK) {
            SOAPErrorHandler errorHandler = new SOAPErrorHandler();
            try {
                XMLParser.parse(errorHandler, new StringReader(answer));
            } catch (Exception e) {
                logger.warn("Unable to parse the fault of {} - {}", action, e.getMessage());
            }
            if (errorHandler.getErrorCode() != 0) {
                throw new UPnPException(errorHandler.getErrorCode(), errorHandler.getErrorDescription());
            }
            throw new UPnPException(responseCode, "HTTP " + responseCode + " for " + action);
        }

        SOAPResponseHandler responseHandler = new SOAPResponseHandler();
        try {
            XMLParser.parse(responseHandler, new StringReader(answer));
        } catch (Exception e) {
            throw new UPnPException(0, "Unable to parse the response of " + action + " - " + e.getMessage(), e);
        }

        HashMap<String, Object> outArgs = new HashMap<String, Object>();
        for (Map.Entry<String, String> outArg : responseHandler.getOutArgs().entrySet()) {
            outArgs.put(outArg.getKey(), SOAPTypesConverter.convertSoapStringToTypedValue(outArg.getValue(), argClasses.get(outArg.getKey())));
        }
        return outArgs;
    }

    /**
     * For example Play on AVTransport:1 gives ...&lt;s:Body&gt;&lt;u:Play
     * xmlns:u="urn:schemas-upnp-org:service:AVTransport:1"&gt;&lt;InstanceID&gt;0&lt;/InstanceID&gt;...
     */
    static String createRequestBody(String serviceType, String action, LinkedHashMap<String, Object> args) {
        StringBuilder sb = new StringBuilder();
        sb.append(Constants.UPNP_SOAP_XML_HEADER);
        sb.append(Constants.UPNP_SOAP_ENVELOPE_START_ELEMENT);
        sb.append(Constants.UPNP_SOAP_BODY_START_ELEMENT);
        sb.append("<u:").append(action).append(" xmlns:u=\"").append(serviceType).append("\">");
        for (Map.Entry<String, Object> arg : args.entrySet()) {
            sb.append('<').append(arg.getKey()).append('>');
            sb.append(SOAPTypesConverter.convertObjectToSoapString(arg.getValue()));
            sb.append("</").append(arg.getKey()).append('>');
        }
        sb.append("</u:").append(action).append('>');
        sb.append(Constants.UPNP_SOAP_BODY_END_ELEMENT);
        sb.append(Constants.UPNP_SOAP_ENVELOPE_END_ELEMENT);
        return sb.toString();
    }
}
