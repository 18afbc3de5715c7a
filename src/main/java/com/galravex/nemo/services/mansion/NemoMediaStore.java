package com.galravex.nemo.services.mansion;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.core.Image;
import com.galravex.nemo.services.localcontent.ExtensionToAudioMediaFormatRelation;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackCacheEntityMediaItem;
import com.calnevia.media.MediaStore;
import com.calnevia.media.types.Container;
import com.calnevia.media.types.MediaObject;
import com.calnevia.upnp.http.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.io.FilenameUtils;
import org.apache.http.conn.util.InetAddressUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class NemoMediaStore implements MediaStore {

    private static final Logger logger = LoggerFactory.getLogger(NemoMediaStore.class);

    /**
     * Each key stays null until the first put of its kind, so getItem matches nothing of that kind
     * before then.
     */
    String localAudioFileKey;
    String imageKey;
    String pmTrackCacheEntityMediaItemKey;
    Random random = new Random();
    Image image;
    File localAudioFile;
    PMTrackCacheEntityMediaItem pmTrackCacheEntityMediaItem;
    private InetAddress inetAddress;



    /*
     ** public interface
     */

    /**
     * Must be invoked after connection to network interface and before putting file or image to store
     *
     * @param inetAddress
     */
    public void setInetAddress(InetAddress inetAddress) {
        this.inetAddress = inetAddress;
    }


    /**
     * Puts file to store
     * <p/>
     * Note:  Store keeps only one item of each type (image, local file, pm track cache file) at the time.
     * <p/>
     * Only one file may be put
     *
     * @param file
     * @return uri for MediaStore.getItem() method, to retrieve file item
     */
    public String put(File file) {
        if (localAudioFile != file) {
            // nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, so every key is a non-negative
            // decimal string.
            localAudioFileKey = Integer.toString(random.nextInt(Integer.MAX_VALUE));
            localAudioFile = file;
        }
        return getLocalAudioFileUriForKey(localAudioFileKey, file.getPath());
    }


    /**
     * Puts image to store.
     * <p/>
     * Note:  Store keeps only one item of each type (image, local file, pm track cache file) at the time.
     *
     * @param image
     * @return uri for MediaStore.getItem() method, to retrieve image item
     */
    public String put(Image image) {
        // Images are compared by URL, so putting a different Image object with the same URL keeps
        // both the old key and the stored object.
        if (this.image == null || !this.image.getUrl().equals(image.getUrl())) {
            imageKey = Integer.toString(random.nextInt(Integer.MAX_VALUE));
            this.image = image;
        }
        return getImageUriForKey(imageKey);
    }

    /**
     * Puts PMTrackCache to store.
     * <p/>
     * Note:  Store keeps only one item of each type (image, local file, pm track cache file) at the time.
     *
     * @param pmTrackCacheEntityMediaItem
     * @return uri for MediaStore.getItem() method, to retrieve pm track cache item
     */
    public String put(final PMTrackCacheEntityMediaItem pmTrackCacheEntityMediaItem) {
        // Compared by reference, as files are.
        if (this.pmTrackCacheEntityMediaItem != pmTrackCacheEntityMediaItem) {
            pmTrackCacheEntityMediaItemKey = Integer.toString(random.nextInt(Integer.MAX_VALUE));
            this.pmTrackCacheEntityMediaItem = pmTrackCacheEntityMediaItem;
        }
        return getCacheEntityUriForKey(pmTrackCacheEntityMediaItemKey, pmTrackCacheEntityMediaItem);
    }

    /*
     ** private methods
     */

    private String getLocalAudioFileUriForKey(String key, String filePath) {
        String ip = getIPAddress(true);
        // FilenameUtils takes the text after the last dot of the path as the extension.
        String extension = getExtension(filePath);

        return String.format("http://%s:%d%s/%s.%s", ip, HttpServer.getServerPort(), "/content", key, extension);
    }

    private String getImageUriForKey(String key) {
        String ip = getIPAddress(true);
        // Image URLs end in .jpg whatever the file's actual format.
        return String.format("http://%s:%d%s/%s.jpg", ip, HttpServer.getServerPort(), "/content", key);
    }

    private String getCacheEntityUriForKey(String cacheEntityKey, PMTrackCacheEntityMediaItem pmTrackCacheEntityMediaItem) {
        String ip = getIPAddress(true);

        // Here the extension comes from the item's audio format, not from a path.
        return String.format("http://%s:%d%s/%s.%s", ip, HttpServer.getServerPort(), "/content", cacheEntityKey, ExtensionToAudioMediaFormatRelation.getDefaultAudioMediaFormatExtension(pmTrackCacheEntityMediaItem.getAudioMediaFormat()));
    }

    private static String getExtension(String path) {
        return FilenameUtils.getExtension(path);
    }



    /*
    ** MediaStore interface
    */

    @Override
    public Item getItem(String key) {
        logger.debug("getItem for:{}", key);

        Item item = null;
        // Keys are tested in the order image, file, cache; a stale or unknown key gives null.
        if (key.equals(imageKey)) {
            item = getImageItem(key);
        } else if (key.equals(localAudioFileKey)) {
            item = getLocalAudioFileItem(key);
        } else if (key.equals(pmTrackCacheEntityMediaItemKey)) {
            item = getPMTrackCacheItem(key);
        }

        return item;
    }

    private Item getImageItem(String key) {
        Item item = null;
        if (image != null && key.equals(imageKey)) {
            // The image's URL is opened as a local file path.
            String filePath = image.getUrl();
            File f = new File(filePath);

            logger.debug("Opening image file:{}", filePath);
            FileInputStream is = null;
            try {
                is = new FileInputStream(f);
            } catch (Exception e) {
                logger.error("Error opening image file:", e);
                // If the file cannot be opened, null is returned and the request finds no item.
                return item;
            }

            // The size is read from the file length once the stream is open.
            long size = f.length();
            logger.debug("Size of image file: {}  size:{}", filePath, size);

            item = new MediaStore.Item(is, size);
        }

        return item;
    }

    private Item getLocalAudioFileItem(String key) {
        Item item = null;
        if (localAudioFile != null && key.equals(localAudioFileKey)) {
            logger.debug("Opening file:{}", localAudioFile);
            FileInputStream is = null;
            try {
                is = new FileInputStream(localAudioFile);
            } catch (FileNotFoundException e) {
                logger.error("Error opening file:", e);
                return item;
            }

            long size = localAudioFile.length();
            logger.debug("Size of file: {}  size:{}", localAudioFile.getPath(), size);

            item = new MediaStore.Item(is, size);
        }

        return item;
    }

    private Item getPMTrackCacheItem(String key) {
        Item item = null;
        // Null unless a cached track is stored under this key.
        String url = getItemCachedStreamUrlForKey(key);

        logger.debug("getPMTrackCacheItem (key={})", key);

        if (url != null) {
            CacheInputStream stream = null;
            try {
                // Wraps the track's audio URL in a CacheInputStream; any failure while creating it
                // yields null.
                stream = new CacheInputStream(url, true);
            } catch (Exception e) {
                logger.error("Error while creating CachedInputStream for PMTrackCacheEntity:{}", pmTrackCacheEntityMediaItem != null ? pmTrackCacheEntityMediaItem : null);
                return item;
            }

            long size = stream.getSize();
            logger.debug("Size of cached track: {}", size);

            item = new MediaStore.Item(stream, size);
        }

        return item;
    }

    private String getItemCachedStreamUrlForKey(String key) {
        String s = null;
        if (pmTrackCacheEntityMediaItem != null && key.equals(pmTrackCacheEntityMediaItemKey)) {
            s = pmTrackCacheEntityMediaItem.getAudioUrl(true);
        }
        return s;
    }

    @Override
    public List<MediaObject> browse(String s) {
        logger.debug("browse for:{}", s);
        // Browsing exposes no content; each call returns a new empty list.
        return new ArrayList<MediaObject>();
    }

    @Override
    public List<MediaObject> browse(Container container) {
        logger.debug("browse for container:{}", container.getTitle());
        return new ArrayList<MediaObject>();
    }


    private String getIPAddress(boolean useIPv4) {
        // Until setInetAddress has run, no host address is available.
        if (inetAddress == null) {
            return "";
        }

        try {
            String sAddr = inetAddress.getHostAddress().toUpperCase();
            boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
            // Every caller passes true, so only an IPv4 address is returned and an IPv6 address
            // falls through to the empty result.
            if (useIPv4) {
                if (isIPv4)
                    return sAddr;
            } else {
                if (!isIPv4) {
                    // For example, "FE80::1%WLAN0" becomes "FE80::1"; the text is already
                    // upper-cased above.
                    int delim = sAddr.indexOf('%'); // drop IPv6 zone index suffix
                    return delim < 0 ? sAddr : sAddr.substring(0, delim);
                }
            }
        }
        catch (Exception ignored) {
        } // exceptions are ignored

        return "";
    }
}
