/*
 * Builds a UPnPDevice from an SSDP Device by downloading the device description XML over HTTP and
 * feeding it to a description handler. The handler comes from the optional extension factory, or
 * is the default one. Every failure path returns null: a missing root URL returns early, and any
 * exception is caught and logged. UPnPCore treats a null result as a failed load.
 */
package com.calnevia.upnp;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.calnevia.ssdp.Device;
import com.calnevia.upnp.xml.UPnPDeviceDescriptionHandler;
import com.calnevia.upnp.xml.UPnPDeviceDescriptionHandlerFactory;
import com.calnevia.utils.Constants;
import com.calnevia.utils.xml.XMLParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UPnPDeviceFactory {

    private static final Logger logger = LoggerFactory.getLogger(UPnPDeviceFactory.class);

    /**
     * Generate object of UPnPDevice class by fetching and parsing UDN DD XML file.
     *
     * @param device                          object retrieved from the SSDP service
     * @param extensionDescriptionHandlerFactory factory of extension handlers. maybe null
     * @return UPnPDevice object which is a wrapper of SSDP Device object
     */
    public static UPnPDevice createUPnPDevice(Device device, UPnPDeviceDescriptionHandlerFactory extensionDescriptionHandlerFactory) {
        logger.debug("in createUPnPDevice");

        UPnPDevice upnpDevice = null;
        String descUrl = device.getRootDeviceUrl();
        // Without a root description URL there is nothing to fetch, so the device is skipped.
        if (descUrl == null) {
            logger.debug("root device URL for device " + device.getUUID() + " is null - ignoring device");
            return null;
        }

        InputStreamReader isr = null;
        HttpURLConnection httpConnection = null;
        try {
            logger.debug("Requesting device for device {} description. URL: {}", device.getUUID(), descUrl);
            // fetch the device description
            URL url = new URL(descUrl);
            URLConnection connection = url.openConnection();
            // The connection is wrapped by the instrumentation library and cast to
            // HttpURLConnection; a non-HTTP URL fails the cast and is handled by the catch below.
            httpConnection = (HttpURLConnection) HttpInstrumentation.openConnection(connection);

            // Each timeout is 5000 ms, so a stalled device costs at most about ten seconds of a
            // pool thread.
            httpConnection.setConnectTimeout(5000);
            httpConnection.setReadTimeout(5000);

            httpConnection.setRequestProperty("USER-AGENT", Constants.UPNP_USER_AGENT_HEADER_COMPLETE);
            httpConnection.connect();
            isr = new InputStreamReader(httpConnection.getInputStream());

            UPnPDeviceDescriptionHandler handler;

            // A null factory falls back to the plain UPnPDeviceDescriptionHandler for this device.
            if (extensionDescriptionHandlerFactory == null) {
                handler = new UPnPDeviceDescriptionHandler(device);
            } else {
                handler = extensionDescriptionHandlerFactory.getInstance(device);
            }
            XMLParser.parse(handler, isr);
            upnpDevice = handler.getUPnPDevice();

        } catch (Exception e) {
            logger.error("Unable to fetch device description for device " + device.getUUID() + " - " + e.getMessage());
        } finally {
            // Both the reader and the connection are released on every path, so an open socket
            // does not outlive the call.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    logger.error("Unable to close HTTP connection for device " + device.getUUID());
                }
            }

            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }

        return upnpDevice;
    }
}
