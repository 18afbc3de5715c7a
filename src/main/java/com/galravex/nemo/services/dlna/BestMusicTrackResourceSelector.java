package com.galravex.nemo.services.dlna;

import com.galravex.nemo.services.nowplaying.mediaitem.AudioMediaFormat;
import com.galravex.nemo.services.nowplaying.mediaitem.MimeTypeToMediaFormatMap;
import com.calnevia.upnp.service.cd.CDAudioItem;
import com.calnevia.upnp.service.cd.CDRes;

import java.util.Iterator;

/**
 * Precondition: the track is not null, since its resources are read directly.
 */
public class BestMusicTrackResourceSelector {

  /**
   * @param track
   * @return The first resource supported, null if none are supported
   */
  public static CDRes selectBestResource(CDAudioItem track) {
    // Select the first resource we support
    Iterator<CDRes> it = track.getResources().iterator();
    // Resource order decides. The first resource whose mime type maps to a known audio format is
    // returned, and later ones are never inspected.
    while(it.hasNext()){
      CDRes resource = it.next();
      AudioMediaFormat mediaFormat = MimeTypeToMediaFormatMap.getAudioMediaFormat(resource.getMimeType());

      if(mediaFormat != null){
        // we found our resource
        return resource;
      }
    }
    return null;
  }
}
