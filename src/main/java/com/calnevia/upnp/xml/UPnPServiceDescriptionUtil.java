/*
 * Turns a service description into a UPnPServiceDescription, either from an XML string already in
 * hand or by fetching it over HTTP. Both paths run a fresh UPnPServiceDescriptionHandler through
 * XMLParser. Failures are logged and reported as a null result rather than thrown.
 */
package com.calnevia.upnp.xml;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.calnevia.upnp.UPnPServiceDescription;
import com.calnevia.utils.xml.XMLParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UPnPServiceDescriptionUtil {

    private static final Logger logger = LoggerFactory.getLogger(UPnPServiceDescriptionUtil.class);

    public static UPnPServiceDescription createUPnPServiceDescription(String upnpServiceDescriptionStr) {

        UPnPServiceDescription upnpServiceDescription = null;

        // Null or empty input skips parsing and returns null.
        if (upnpServiceDescriptionStr != null && !upnpServiceDescriptionStr.isEmpty()) {

            UPnPServiceDescriptionHandler upnpServiceDescriptionHandler = new UPnPServiceDescriptionHandler();

            StringReader upnpServiceDescriptionStrReader = new StringReader(upnpServiceDescriptionStr);

            try {
                XMLParser.parse(upnpServiceDescriptionHandler, upnpServiceDescriptionStrReader);
            } catch (Exception ex) {
                logger.warn("Parsing UPnPServiceDescription failed. Exception:{}", ex.getMessage());
                // A parse failure returns null instead of a partly filled description.
                return upnpServiceDescription;
            }

            upnpServiceDescription = upnpServiceDescriptionHandler.getServiceDescription();
        }

        return upnpServiceDescription;
    }

    public static UPnPServiceDescription fetchUPnPServiceDescription(String url) {
        logger.debug("in fetchUPnPServiceDescription");
        UPnPServiceDescription serviceDesc = null;

        if (null == url) {
            logger.error("cannot fetch UPnPServiceDescription, url is null");
        } else {
            InputStreamReader xmlReader = null;
            HttpURLConnection connection = null;

            try {
                logger.debug("Requesting service description for service url {}.", url);

                URL u = new URL(url);
                // The URLConnection is passed through HttpInstrumentation.openConnection and cast
                // to HttpURLConnection, so a non-HTTP URL fails the cast and is caught below.
                connection = (HttpURLConnection) HttpInstrumentation.openConnection(u.openConnection());
                // Connecting and each read wait at most 5000 ms, so an unresponsive host yields
                // null after about five seconds per stage.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.connect();

                xmlReader = new InputStreamReader(connection.getInputStream());

                UPnPServiceDescriptionHandler handler = new UPnPServiceDescriptionHandler();
                XMLParser.parse(handler, xmlReader);
                serviceDesc = handler.getServiceDescription();
            } catch (Exception ex) {
                // Any failure, including a malformed URL, an HTTP error status that makes
                // getInputStream throw, or a parse error, lands here and leaves the result null.
                logger.error("Unable to fetch service device description for url:{} ", url);
            } finally {
                if (xmlReader != null) {
                    try {
                        xmlReader.close();
                    } catch (IOException e) {
                        logger.error("Unable to close HTTP connection for url:{} ", url);
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        return serviceDesc;
    }
}
