/*
 * Lists the supported stream formats, each paired with a "transport/container" name, and maps such
 * a name back to its constant.
 */
package com.galravex.nemo.services.nowplaying.mediaitem;

public enum StreamFormat {
  
  HttpNone("HTTP/NONE"),
  
  Shoutcast("SHOUTCAST/SHOUTCAST"),
  
  MMSHASP("MMSH/ASF"),
  
  RTSPASF("RTSP/ASF"),
  
  HTTPHLS("HTTPHLS/MPEGTS");
  
  private final String name;
  
  private StreamFormat(String name) {
    this.name = name;
  }
  
  public String getName() {
    return name;
  }
  
  /**
   * This is a linear, case-insensitive search. For example, "shoutcast/shoutcast" returns
   * Shoutcast, while an unknown or null name returns null.
   */
  public static StreamFormat getForName(String name) {
    StreamFormat result = null;
    
    for (StreamFormat streamFormat : StreamFormat.values()) {
      if (streamFormat.getName().equalsIgnoreCase(name)) {
        result = streamFormat;
        break;
      }
    }
    
    return result;
    
  }

}
