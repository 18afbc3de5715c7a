/*
 * Maps image MIME types to ImageMediaFormat through a static table that is filled once at class
 * load.
 */
package com.galravex.nemo.services.nowplaying.mediaitem;

import java.util.HashMap;
import java.util.Map;

public class MimeTypeToImageMediaFormatMap {

  static Map<String, ImageMediaFormat> map = new HashMap<String, ImageMediaFormat>();
  static {
    map.put("image/jpeg", ImageMediaFormat.JPEG);
    map.put("image/bmp", ImageMediaFormat.BMP);
    map.put("image/gif", ImageMediaFormat.GIF);
    map.put("image/png", ImageMediaFormat.PNG);
  }

  /**
   * Needs an exact, case-sensitive match; an unlisted type such as "image/webp", or null, gives
   * null.
   */
  public static ImageMediaFormat getImageMediaFormat(String mimeType) {
    return map.get(mimeType);
  }

}
