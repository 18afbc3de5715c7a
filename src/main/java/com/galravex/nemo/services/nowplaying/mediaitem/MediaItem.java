package com.galravex.nemo.services.nowplaying.mediaitem;

import com.galravex.flow.client.core.Image;

import java.util.List;

public interface MediaItem {

  /**
   *
   * Returns string id which identifies the playable element, prefixed with its source,
   * e.g. "dlna:12423-ad45-123-32234:444" for a DLNA MediaItem.
   *
   *
   * @return string which unique identifies playable element wrapped in MediaItem.
   */
	String getId();

  /**
   * Title of MediaItem e.g item name. In case of track this field should store it name, in case of LR item, Radio Name.
   * @return Title of MediaItem e.g item name. In case of track this field should store it name, in case of LR item, Radio Name.
   */
	String getTitle();

  /**
   *
   * @return artist name when supported by media element
   */
	String getArtistName();

  /**
   *
   * @return Container name when supported by media element, e.g. Album name
   */
	String getContainerName();

  /**
   * Returns true if container name needs loading in background.
   */
  boolean doesContainerNameNeedBackgroundLoading();

  /**
   *
   * @param forLocalPlayer Set it to true if you want url to point to local media (e.g. from USB or HDD).
   *                       This parameter should be set to false only
   *                       if remote player is used for playbck and it needs an url
   *
   * @return url address which makes it possible to access stream content. Be aware that MediaItem elements
   *         e.g. comming from DLNA store are accessible only if MediaServer device is present in local network.
   */
	String getAudioUrl(boolean forLocalPlayer);

  /**
   *
   * @return duration in ms if it makes sense and it is available.
   */
	int getDurationInMs();

  /**
   * @return true if stream looks like endless where duration of such stream make no sense to query
   */
  boolean isInfiniteStream();

  /**
   *
   * @return AudioMediaFormat for media content.
   */
	AudioMediaFormat getAudioMediaFormat();

  /**
   *
   * @return StreamFormat required by rendering device in order to properly play stream over network.
   */
	StreamFormat getStreamFormat();

  /**
   * Returns true if reading images (images property from MediaItem) is a time consuming operation.
   * In such case it is highly recommended to fetch images in background thread.
   */
	boolean areImagesNeedBackgroundLoading();

  /**
   *
   * @param forLocalPlayer if true, returned images point to urls relevant only for the local player.
   *                       If it is set to false, returned images are meant to be reachable by a remote player.
   *
   * @return Returns list of images which are available for playing element.
   */
	List<Image> getImageSizeVariants(boolean forLocalPlayer);

  /**
   * Returns the source object this item wraps, e.g. a File, Track, LiveRadioItem or CDAudioItem.
   */
  Object getWrappedObject();

  /**
   * True when both items wrap the same source, compared by each implementation's own key such as
   * path, track id or content item id.
   */
  boolean hasSameWrappedObject(MediaItem otherMediaItem);
	boolean hasSameWrappedObject(Object object);

  /**
   * Delivers images to the listener; some implementations call it before returning, and the list
   * may be null.
   */
  void getImageSizeVariantsInBackground(boolean forLocalPlayer, OnImagesListener onImagesListener);

  public static interface OnImagesListener {
    void onImages(List<Image> images);
  }

  /**
   * Shown implementations whose doesContainerNameNeedBackgroundLoading is false either throw
   * UnsupportedOperationException or answer at once.
   */
  void getContainerNameInBackground(OnContainerNameListener onContainerNameListener);

  public static interface OnContainerNameListener {
    void onContainerName(String containerName);
  }

  boolean isPreview();

  /**
   * LRMediaItem returns true; file, local library and DLNA items return false.
   */
  boolean doesPlayingRequiresInternet();

}
