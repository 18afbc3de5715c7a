/*
 * Turns a MediaItem into a DIDL-Lite XML metadata string: it escapes each text field, picks an
 * artwork URL and fills a fixed template with String.format. Infinite streams are typed as audio
 * broadcasts with no duration; other items are music tracks.
 */
package com.galravex.nemo.services.mansion;

import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.core.impl.ImageImpl;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.melsavia.util.FormatTimeUtil;
import com.calnevia.utils.StringUtils;

import java.util.List;

public class MediaItemMetaBuilder {

    /**
     * Eight %s slots are filled in order: id, title, creator, artist, album, albumArtURI, class,
     * duration. The res element's protocol info and URL are fixed.
     */
    private static final String MetaDataTemplate = "<DIDL-Lite xmlns:dc=\"http://purl.org/dc/elements/1.1/\" " +
            "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" " +
            "xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\">" +
            "<item id=\"%s\" parentID=\"0\">" +
            "<dc:title>%s</dc:title>" +
            "<dc:creator>%s</dc:creator>" +
            "<upnp:artist>%s</upnp:artist>" +
            "<upnp:album>%s</upnp:album>" +
            "<upnp:albumArtURI>%s</upnp:albumArtURI>" +
            "<upnp:class>%s</upnp:class>" +
            "<res protocolInfo=\"http-get:*:audio/mpeg:DLNA.ORG_OP=01\" " +
            "duration=\"%s\">http://me.com</res>" +
            "</item>" +
            "</DIDL-Lite>";


    public static String build(MediaItem mediaItem) {

        String id = safeEscapeXml(mediaItem.getId());
        String title = safeEscapeXml(mediaItem.getTitle());
        String creator = safeEscapeXml(mediaItem.getArtistName());
        // creator and artist both carry the artist name.
        String artist = creator;
        String album = safeEscapeXml(mediaItem.getContainerName());
        // When no image is selected, albumArtURI is left empty.
        String image = safeEscapeXml(getImageUrl(mediaItem));

        int durationMs = mediaItem.getDurationInMs();
        String type = (mediaItem.isInfiniteStream()) ? "object.item.audioItem.audioBroadcast" : "object.item.audioItem.musicTrack";
        // Duration is left empty for streams and for zero or negative lengths. Otherwise
        // milliseconds are truncated to whole seconds, so 215999 ms is formatted as 215 seconds.
        String duration = durationMs > 0 && !mediaItem.isInfiniteStream() ? FormatTimeUtil.formatTime((durationMs / 1000), true) : "";

        return String.format(MetaDataTemplate, id, title, creator, artist, album, image, type, duration);
    }

    private static String getImageUrl(MediaItem mediaItem) {

        List<Image> images = mediaItem.getImageSizeVariants(false);
        Image image = PSDeviceBestSizeImageSelector.getBestSizeImage(images);
        String imageUrl = null;

        if (image != null) {
            imageUrl = image.getUrl();
            // Only ImageImpl URLs get the scale suffix; other Image types keep the URL they
            // returned.
            if (image instanceof ImageImpl) {
                imageUrl = getImageUrlWithScaleSuffix(imageUrl);
            }
        }
        return imageUrl;
    }

    private static String getImageUrlWithScaleSuffix(String imgUrl) {
        String imgSuffix = "scale=%dx%d";
        final int desiredWidth = 640;
        final int desiredHeight = 480;
        // A URL u becomes u + "?scale=640x480".
        return String.format("%s?%s", imgUrl, String.format(imgSuffix, desiredWidth, desiredHeight));
    }

    private static String safeEscapeXml(String str) {

        // Null maps to "", so String.format writes an empty element instead of the text "null".
        if (str == null) {
            return "";
        } else {
            return StringUtils.escapeXML(str);
        }
    }
}
