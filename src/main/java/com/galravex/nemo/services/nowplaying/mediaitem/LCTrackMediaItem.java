/*
 * Wraps a Track from the local content library as a playable item. Title, artist and album come
 * straight from the track, the duration from its stored milliseconds, and the format from the file
 * path's extension. Artwork needs an album lookup through LocalContentService by the track's album
 * key, so images are reported as needing background loading, and the background variant runs that
 * lookup in an AsyncTask. A local player gets file URIs, while other players get URIs that
 * NemoMediaStore returns, for both audio and album art.
 */
package com.galravex.nemo.services.nowplaying.mediaitem;

import android.net.Uri;
import android.os.AsyncTask;

import com.galravex.flow.client.core.Image;
import com.galravex.nemo.datamodel.common.ImageSimpleImpl;
import com.galravex.nemo.datamodel.localcontent.Album;
import com.galravex.nemo.datamodel.localcontent.Track;
import com.galravex.nemo.services.localcontent.ExtensionToAudioMediaFormatRelation;
import com.galravex.nemo.services.localcontent.LocalContentService;
import com.galravex.nemo.services.localcontent.LocalContentService_;
import com.galravex.nemo.services.mansion.NemoMediaStore;
import com.galravex.nemo.services.mansion.NemoMediaStore_;
import com.galravex.nemo.util.ImagesListConvertingUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LCTrackMediaItem implements MediaItem {

  private static final Logger logger = LoggerFactory.getLogger(LCTrackMediaItem.class);

  final Track track;

  LocalContentService localContentService;

  NemoMediaStore nemoMediaStore;


  public LCTrackMediaItem(Track track) {
    this.track = track;
    this.localContentService = LocalContentService_.getInstance_(null);
    this.nemoMediaStore =  NemoMediaStore_.getInstance_(null);
  }

  @Override
  public String getId() {
    // The "local:" prefix keeps ids apart from other sources, e.g. track id 42 gives "local:42".
    return "local:" + track.getId();
  }

  @Override
  public String getTitle() {
    return track.getTitle();
  }

  @Override
  public String getArtistName() {
    return track.getArtistName();
  }

  @Override
  public String getContainerName() {
    return track.getAlbumTitle();
  }

  @Override
  public boolean doesContainerNameNeedBackgroundLoading() {
    return false;
  }

  @Override
  public String getAudioUrl(boolean forLocalPlayer) {
    String uriToPlay;
    if(forLocalPlayer) {
      // Builds a file URI from the stored path, which a player on this device can open directly.
      uriToPlay = Uri.fromFile(new File(track.getFilePath())).toString();
    }
    else {
      // Each call puts the file into the media store and uses the URI it returns.
      uriToPlay = nemoMediaStore.put(new File(track.getFilePath()));
      logger.debug("Media item is Local Content Track. Track is shared on uri:{}", uriToPlay);
    }
    return uriToPlay;
  }

  @Override
  public int getDurationInMs() {
    // Unboxes the stored millisecond duration and narrows it to int.
    return track.getDurationMs().intValue();
  }

  @Override
  public boolean isInfiniteStream() {
    return false;
  }

  @Override
  public AudioMediaFormat getAudioMediaFormat() {
    return ExtensionToAudioMediaFormatRelation.getAudioMediaFormat(track.getFilePath());
  }

  @Override
  public StreamFormat getStreamFormat() {
    return StreamFormat.HttpNone;
  }

  @Override
  public boolean areImagesNeedBackgroundLoading() {
    return true;
  }

  @Override
  public List<Image> getImageSizeVariants(boolean forLocalPlayer) {
    // Stays null when the album is not found or has no art, so callers get null rather than an
    // empty list.
    List<Image> imageList = null;

    Album album = localContentService.getAlbumByKey(track.getAlbumKey());
    if(album != null) {
      Uri albumArtUri = album.getArtUri();
      // This is a reference check against the Uri.EMPTY constant, so any other Uri instance goes
      // on to build images.
      if(albumArtUri != Uri.EMPTY) {
        if(forLocalPlayer) {
          imageList = ImagesListConvertingUtil.getImagesListForUrl(albumArtUri.toString());
        }
        else {
          // Wraps the art path with zero width and height so that the media store can serve it;
          // the store's URI replaces the local path.
          Image image = new ImageSimpleImpl(albumArtUri.getPath(), 0, 0);
          String imageUri = nemoMediaStore.put(image);
          imageList = ImagesListConvertingUtil.getImagesListForUrl(imageUri);
        }
      }
    }
    return imageList;
  }

  @Override
  public Track getWrappedObject() {
    return track;
  }

  @Override
  public boolean hasSameWrappedObject(MediaItem otherMediaItem) {
    return this == otherMediaItem || otherMediaItem != null && hasSameWrappedObject(otherMediaItem.getWrappedObject());
  }

  @Override
  public boolean hasSameWrappedObject(Object object) {
    // Matches by track id, so two Track objects loaded separately for the same track count as the
    // same.
    return track == object || object != null && object instanceof Track && track.getId() == ((Track) object).getId();
  }


  /**
   * Builds one item per track, keeping list order; the list must not be null.
   */
  public static List<MediaItem> getMediaItemsList(List<Track> list) {
    List<MediaItem> mediaItemList = new ArrayList<MediaItem>(list.size());
    for (Track track : list) {
      MediaItem mediaItem = new LCTrackMediaItem(track);
      mediaItemList.add(mediaItem);
    }
    return mediaItemList;
  }

  @Override
  public void getImageSizeVariantsInBackground(final boolean forLocalPlayer, final OnImagesListener onImagesListener) {
    // The album lookup runs off the main thread, and onPostExecute passes the possibly null list
    // to the listener on the UI thread.
    new AsyncTask<Void, Void, List<Image>>() {
      @Override
      protected List<Image> doInBackground(Void... params) {
        return getImageSizeVariants(forLocalPlayer);
      }

      @Override
      protected void onPostExecute(List<Image> imageList) {
        onImagesListener.onImages(imageList);
      }
    }.execute();
  }

  @Override
  public void getContainerNameInBackground(OnContainerNameListener onContainerNameListener) {
    throw new UnsupportedOperationException("getContainerNameInBackground is unsupported in LCTrackMediaItem");
  }

  @Override
  public boolean isPreview() {
    return false;
  }

  @Override
  public boolean doesPlayingRequiresInternet() {
    return false;
  }
}
