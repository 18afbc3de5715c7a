/*
 * Holds the fixed strings for building UPnP HTTP requests: header names, the SOAP content type, a
 * composed user agent value, and the XML prologue and SOAP envelope and body tags that wrap an
 * action body.
 */
package com.calnevia.utils;

public class Constants {

    public static final String UPNP_PRODUCT = "PureLibUPnP";
    public static final String UPNP_PRODUCT_VERSION = "0.1";
    public static final String UPNP_VERSION_HEADER = "UPnP/1.1";

    /**
     * Read once when the class loads; if a property is unset, System.getProperty returns null and
     * the user agent text below shows null there.
     */
    public static final String OS_NAME = System.getProperty("os.name");
    public static final String OS_VERSION = System.getProperty("os.version");

    public static final String UPNP_USER_AGENT = "USER-AGENT";
    /**
     * Built from the values above as OS name/OS version, then UPnP/1.1, then PureLibUPnP/0.1.
     */
    public static final String UPNP_USER_AGENT_HEADER_COMPLETE = OS_NAME + "/" + OS_VERSION + " " + UPNP_VERSION_HEADER + " " + UPNP_PRODUCT + "/" + UPNP_PRODUCT_VERSION;

    public static final String UPNP_SOAPACTION_HEADER = "SOAPACTION";
    public static final String UPNP_CONTENT_TYPE_HEADER = "CONTENT-TYPE";
    public static final String UPNP_CONTENT_TYPE = "text/xml; charset=\"utf-8\"";
    public static final String UPNP_CONTENT_LENGTH_HEADER = "CONTENT-LENGTH";


    public static final String UPNP_SOAP_XML_HEADER = "<?xml version=\"1.0\"?>";
    /**
     * Declares the s prefix that the body tags use, so the body tags must sit between this start
     * tag and the envelope end tag.
     */
    public static final String UPNP_SOAP_ENVELOPE_START_ELEMENT = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">";
    public static final String UPNP_SOAP_ENVELOPE_END_ELEMENT = "</s:Envelope>";
    public static final String UPNP_SOAP_BODY_START_ELEMENT = "<s:Body>";
    public static final String UPNP_SOAP_BODY_END_ELEMENT = "</s:Body>";

}
