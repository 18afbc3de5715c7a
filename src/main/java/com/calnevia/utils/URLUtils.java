/*
 * Turns possibly relative URLs into absolute ones. resolveUrl returns its second argument
 * unchanged when java.net.URL can parse it. Otherwise it resolves that argument against the base
 * with java.net.URI.
 */
package com.calnevia.utils;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class URLUtils {

    private final static Logger logger = LoggerFactory.getLogger(URLUtils.class);

    public static boolean isRelativeUrl(String url) {
        boolean isRelative = true;

        try {
            // Only whether parsing succeeds matters: text without a protocol that URL recognises
            // throws MalformedURLException and counts as relative.
            URL test = new URL(url);
            isRelative =  false;
        } catch (MalformedURLException e) {
        }

        return isRelative;
    }

    public static String relativizeUrl(String baseUrl, String relativeUrl) {

        String s;
        try {
            URI baseURI = new URI(baseUrl);
            URI relativeURI = baseURI.resolve(relativeUrl);
            s = relativeURI.toString();
        } catch (URISyntaxException us) {
            logger.error("Cannot relativizeUrl. BaseUrl: {}  relativeUrl:{}   Exception:{}", baseUrl, relativeUrl, us.getMessage());
            s = null;
        }

        return s;
    }

    public static String resolveUrl(String baseUrl, String relativeUrl) {

        if (URLUtils.isRelativeUrl(relativeUrl))
            return relativizeUrl(baseUrl, relativeUrl);
        else
            return relativeUrl;
    }
}
