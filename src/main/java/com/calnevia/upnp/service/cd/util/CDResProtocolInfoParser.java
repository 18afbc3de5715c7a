/*
 * Pulls one colon-separated field out of a protocolInfo string and returns it as the MIME type, or
 * null when the input is null, empty or fails to match.
 */
package com.calnevia.upnp.service.cd.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CDResProtocolInfoParser {

    private static final Logger logger = LoggerFactory.getLogger(CDResProtocolInfoParser.class);

    /**
     * Greedy wildcards mean the capture is the field between the last two colons:
     * "http-get:*:audio/mpeg:*" gives "audio/mpeg", while fewer than three colons fails to match.
     */
    static Pattern mimeTypePattern = Pattern.compile(".*:.*:(.*):.*");

    public static String getMimeType(String protocolInfo) {
        String mimeType = null;
        if (protocolInfo == null || protocolInfo.isEmpty()) {
            return mimeType;
        } else {
            try {
                Matcher matcher = mimeTypePattern.matcher(protocolInfo);
                if (matcher.matches()) {
                    mimeType = matcher.group(1);
                } else {
                    logger.warn("Res protocolInfo doesn't match pattern. protocolInfo:" + protocolInfo);
                }
            } catch (Exception e) {
                logger.warn("Exception while parsing protocolInfo to obrain mimeType. ProtocolInfo:" + protocolInfo, e);
            }
        }
        return mimeType;
    }
}
