/*
 * Lists the audio formats a media item can report, each flagged with whether Android can always
 * play it, and finds a format by its name.
 */
package com.galravex.nemo.services.nowplaying.mediaitem;

public enum AudioMediaFormat {

  MP3(true),
  AAC(true),
  FLAC(false),
  WMA(false),
  MP4(false);

  boolean isAlwaysSupportedByAndroid;

  AudioMediaFormat(boolean isAlwaysSupportedByAndroid) {
    this.isAlwaysSupportedByAndroid = isAlwaysSupportedByAndroid;
  }

  public boolean isAlwaysSupportedByAndroid() {
    return isAlwaysSupportedByAndroid;
  }

  /**
   * Compares the name with each constant's name ignoring case, so "mp3" gives MP3; an unknown or
   * null name gives null.
   */
  public static AudioMediaFormat getForName(String name) {
    for(AudioMediaFormat audioMediaFormat : values()) {
      if(audioMediaFormat.toString().equalsIgnoreCase(name)) {
        return audioMediaFormat;
      }
    }
    return null;
  }

}
