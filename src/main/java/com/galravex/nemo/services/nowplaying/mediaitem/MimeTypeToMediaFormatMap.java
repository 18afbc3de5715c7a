/*
 * Maps audio MIME types to AudioMediaFormat through a static table that is filled once at class
 * load; several types share one format.
 */
package com.galravex.nemo.services.nowplaying.mediaitem;

import java.util.HashMap;
import java.util.Map;

public class MimeTypeToMediaFormatMap {

  static Map<String, AudioMediaFormat> map = new HashMap<String, AudioMediaFormat>();
  static {
    map.put("audio/mpeg", AudioMediaFormat.MP3);
    map.put("audio/aac", AudioMediaFormat.AAC);
    // AAC+ and both 3GPP variants are reported as AAC.
    map.put("audio/aacp", AudioMediaFormat.AAC);
    map.put("audio/3gpp", AudioMediaFormat.AAC);
    map.put("audio/3gpp2", AudioMediaFormat.AAC);
    map.put("audio/mp4", AudioMediaFormat.MP4);
    map.put("audio/x-ms-wma", AudioMediaFormat.WMA);
    map.put("audio/x-flac", AudioMediaFormat.FLAC);
    map.put("audio/flac", AudioMediaFormat.FLAC);
  }

  /**
   * Needs an exact, case-sensitive match, so "Audio/MPEG", a type with parameters, or null all
   * give null.
   */
  public static AudioMediaFormat getAudioMediaFormat(String mimeType) {
    return map.get(mimeType);
  }

}
