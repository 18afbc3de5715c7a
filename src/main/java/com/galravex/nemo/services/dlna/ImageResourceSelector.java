/*
 * Picks the image resources of a content-directory object. Each resource's MIME type is checked
 * against MimeTypeToImageMediaFormatMap, and a non-null format marks it as an image.
 * selectBestImageResource returns the first match in resource order, or null. selectImageResources
 * returns every match in order.
 */
package com.galravex.nemo.services.dlna;

import com.galravex.nemo.services.nowplaying.mediaitem.ImageMediaFormat;
import com.galravex.nemo.services.nowplaying.mediaitem.MimeTypeToImageMediaFormatMap;
import com.calnevia.upnp.service.cd.CDObject;
import com.calnevia.upnp.service.cd.CDRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageResourceSelector {
	
	public static CDRes selectBestImageResource(CDObject object) {
		for (CDRes resource : object.getResources()) {
			ImageMediaFormat imageFormat = MimeTypeToImageMediaFormatMap.getImageMediaFormat(resource.getMimeType());
			if (imageFormat != null) {
			    return resource;
			}
		}
		return null;
	}
	
	public static List<CDRes> selectImageResources(CDObject cdImage) {
	    List<CDRes> imageResources;
	    if (cdImage == null || cdImage.getResources() == null || cdImage.getResources().isEmpty()) {
            // A null object or an empty resource list gives the immutable Collections.emptyList,
            // so callers must not add to the result.
            imageResources = Collections.emptyList();
        } else {
            imageResources = new ArrayList<>();
            for (CDRes resource : cdImage.getResources()) {
                ImageMediaFormat imageFormat = MimeTypeToImageMediaFormatMap.getImageMediaFormat(resource.getMimeType());
                if (imageFormat != null) {
                    imageResources.add(resource);
                }
            }
        }
	    return imageResources;
	}

}
