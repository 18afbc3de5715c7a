/*
 * Chooses which stream Protocol to play from a list, using the item's user-defined flag, an
 * optional user bit rate and a fixed set of supported audio formats. The content-item overload
 * rejects null or empty input and handles user-defined items, then delegates to the list overload.
 * That overload picks one of two private selectors, depending on whether a bit rate is given. Both
 * selectors skip entirely any protocol whose media format name AudioMediaFormat does not
 * recognise. A recognised but unsupported format is kept only as a last fallback.
 */
package com.galravex.nemo.services.util;

import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.Protocol;
import com.galravex.nemo.services.nowplaying.mediaitem.AudioMediaFormat;
import com.galravex.nemo.services.nowplaying.mediaitem.StreamFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Get the appropriate protocol based on the current settings
 */
public class ProtocolInfoUtil {
    private static final Logger logger = LoggerFactory.getLogger(ProtocolInfoUtil.class);

    private static final Set<AudioMediaFormat> supportedMediaFormats = new HashSet<AudioMediaFormat>(Arrays.asList(
            AudioMediaFormat.MP3, AudioMediaFormat.AAC, AudioMediaFormat.MP4, AudioMediaFormat.WMA));

    public ProtocolInfoUtil() {
    }

    public static Protocol getAppropriateProtocol(List<Protocol> protocols, ContentItem contentItem, Integer userSetBitRate) {
        if (contentItem == null || protocols == null || protocols.size() == 0) {
            return null;
        }

        // User-defined items take the first protocol as is, with no format or bit rate check.
        if (contentItem.getUserDefined()) {
            return protocols.get(0);
        }

        return getAppropriateProtocol(protocols, userSetBitRate);
    }

    public static Protocol getAppropriateProtocol(List<Protocol> protocols, Integer userSetBitRate) {
        if (protocols == null) {
            return null;
        }
        Protocol protocolToPlay;

        if (userSetBitRate == null) {
            protocolToPlay = getFirstSupportedProtocol(protocols);
        }
        else {
            // The Integer is unboxed here, which only happens once it is known to be non-null.
            protocolToPlay = getUserSetBitRateProtocol(protocols, userSetBitRate);
        }

        return protocolToPlay;
    }

    private static Protocol getFirstSupportedProtocol(List<Protocol> protocols) {
        List<Protocol> unsupportedMediaFormatProtocols = new ArrayList<Protocol>();
        for (Protocol protocol : protocols) {
            final AudioMediaFormat audioMediaFormat = AudioMediaFormat.getForName(protocol.getMediaFormat());
            if (audioMediaFormat == null) {
                continue;
            }

            if (supportedMediaFormats.contains(audioMediaFormat)) {
                logger.debug("In getFirstSupportedProtocol(). Not using user set bitrate.");
                return protocol;
            }
            unsupportedMediaFormatProtocols.add(protocol);
        }
        // With no supported format found, the first recognised but unsupported protocol is
        // returned, or null when every format was unrecognised or the list was empty.
        return unsupportedMediaFormatProtocols.size() > 0 ? unsupportedMediaFormatProtocols.get(0) : null;
    }

    /**
     * Picks the supported protocol with exactly the given bit rate, otherwise the closest lower one, otherwise the
     * closest higher one, otherwise the first protocol with an unsupported media format.
     */
    private static Protocol getUserSetBitRateProtocol(List<Protocol> protocols, int userSetBitRate) {
        Protocol bestMatchProtocolSmallerThanUserValue = null;
        Protocol bestMatchProtocolLargerThanUserValue = null;
        List<Protocol> unsupportedMediaFormatProtocols = new ArrayList<Protocol>();

        // These sentinels mean no candidate yet: any real bit rate below the user value beats
        // MIN_VALUE, and any above it beats MAX_VALUE.
        int bestMatchBitRateSmallerThanUserValue = Integer.MIN_VALUE;
        int bestMatchBitRateLargerThanUserValue = Integer.MAX_VALUE;

        logger.debug("In getUserSetBitRateProtocol(). User defined bitrate: {}.", userSetBitRate);

        for (Protocol protocol : protocols) {

            final AudioMediaFormat audioMediaFormat = AudioMediaFormat.getForName(protocol.getMediaFormat());
            if (audioMediaFormat == null) {
                continue;
            }
            if (!supportedMediaFormats.contains(audioMediaFormat)) {
                unsupportedMediaFormatProtocols.add(protocol);
                continue;
            }

            int currentBitRate = protocol.getBitRate();

            // Example with supported bit rates 64, 128 and 320 and a user value of 192: 128
            // becomes the lower best and 320 the higher best, and 128 is returned. For a user
            // value of 32 there is no lower candidate, and 64 is returned.
            if (currentBitRate < userSetBitRate && currentBitRate > bestMatchBitRateSmallerThanUserValue) {
                bestMatchProtocolSmallerThanUserValue = protocol;
                bestMatchBitRateSmallerThanUserValue = currentBitRate;
            }
            else if (currentBitRate > userSetBitRate && currentBitRate < bestMatchBitRateLargerThanUserValue) {
                bestMatchProtocolLargerThanUserValue = protocol;
                bestMatchBitRateLargerThanUserValue = currentBitRate;
            }
            else if (currentBitRate == userSetBitRate) {
                // An exact match ends the scan immediately, before any fallback is considered.
                return protocol;
            }
        }

        if (bestMatchProtocolSmallerThanUserValue != null) {
            return bestMatchProtocolSmallerThanUserValue;
        }

        if (bestMatchProtocolLargerThanUserValue != null) {
            return bestMatchProtocolLargerThanUserValue;
        }

        return unsupportedMediaFormatProtocols.size() > 0 ? unsupportedMediaFormatProtocols.get(0) : null;
    }

    public static AudioMediaFormat getAudioMediaFormat(Protocol protocol) {
        return protocol != null ? AudioMediaFormat.getForName(protocol.getMediaFormat()) : null;
    }

    public static StreamFormat getStreamFormat(Protocol protocol) {
        return protocol != null ? StreamFormat.getForName(protocol.getStreamFormat()) : null;
    }
}
