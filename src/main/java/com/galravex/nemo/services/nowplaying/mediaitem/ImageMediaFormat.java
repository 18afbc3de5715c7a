/*
 * Lists the image formats that image MIME types are mapped to.
 */
package com.galravex.nemo.services.nowplaying.mediaitem;

public enum  ImageMediaFormat {

  JPEG,
  PNG,
  BMP,
  GIF

}
