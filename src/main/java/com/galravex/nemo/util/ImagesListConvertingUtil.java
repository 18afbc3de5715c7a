package com.galravex.nemo.util;

import com.galravex.flow.client.core.Image;
import com.galravex.nemo.datamodel.common.ImageSimpleImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns image URLs of unknown size into the image lists the views choose sizes from.
 */
public class ImagesListConvertingUtil {

    /**
     * One image of unknown size (0 x 0) for the URL. A null or empty URL gives an empty list.
     */
    public static List<Image> getImagesListForUrl(String url) {
        List<Image> images = new ArrayList<Image>(1);
        if (url != null && url.length() > 0) {
            images.add(new ImageSimpleImpl(url, 0, 0));
        }
        return images;
    }

    /**
     * One image list per URL, in the same order. A null list of URLs gives null.
     */
    public static List<List<Image>> getImagesListForUrls(List<String> urls) {
        if (urls == null) {
            return null;
        }
        List<List<Image>> imagesList = new ArrayList<List<Image>>(urls.size());
        for (String url : urls) {
            imagesList.add(getImagesListForUrl(url));
        }
        return imagesList;
    }
}
