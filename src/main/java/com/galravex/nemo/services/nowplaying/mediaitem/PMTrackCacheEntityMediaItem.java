/*
 * Wraps a TrackCacheEntity, a track that may be stored offline, as a MediaItem. getAudioUrl
 * chooses between three sources: the offline URL when played locally, a NemoMediaStore URL when
 * the track is offline-cached but played elsewhere, or a streaming URL from the injected
 * StreamingConfig with a lazily cached preview URL as fallback. setTrackCacheEntity derives the
 * artist and album and resets the per-entity caches. Images come from the cacheable playlists
 * service and, for non-local players, are reduced to a single best-size image published through
 * NemoMediaStore.
 */
package com.galravex.nemo.services.nowplaying.mediaitem;

import android.net.Uri;
import android.os.AsyncTask;

import com.galravex.flow.client.content.Protocol;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.StreamingUrl;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.TrackType;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.StreamingConfig;
import com.galravex.nemo.datamodel.common.ImageSimpleImpl;
import com.galravex.nemo.datamodel.offlinecache.ImageCacheEntity;
import com.galravex.nemo.datamodel.offlinecache.TrackCacheEntity;
import com.galravex.nemo.services.CacheablePlaylistsService_;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.services.UnplayableTracksHelperService;
import com.galravex.nemo.services.mansion.NemoMediaStore;
import com.galravex.nemo.services.mansion.NemoMediaStore_;
import com.galravex.nemo.services.mansion.PSDeviceBestSizeImageSelector;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.galravex.nemo.services.util.BaseSimpleCache;
import com.galravex.nemo.services.util.PMListCreator;
import com.melsavia.util.Ref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PMTrackCacheEntityMediaItem implements MediaItem {

  private static final Logger logger = LoggerFactory.getLogger(PMTrackCacheEntityMediaItem.class);

  TrackCacheEntity trackCacheEntity;
  String artistName;
  Album album;
  /**
   * Stays null until the streaming branch of getAudioUrl runs, and is reset to null whenever the
   * entity is replaced.
   */
  Boolean isStreamingUrl = null;
  /**
   * Set only as a side effect of getStreamingUrl. Until then getAudioMediaFormat reports MP3.
   */
  AudioMediaFormat audioMediaFormat = null;
  NemoMediaStore nemoMediaStore;

  /**
   * The preview URL is fetched through MusicService on first use and then cached.
   * setTrackCacheEntity clears it so a new entity never gets the old preview.
   */
  BaseSimpleCache<String> previewUrlCache = new BaseSimpleCache<String>() {
    @Override
    protected String loadValue() {
      return MusicService.getPreviewUrl(trackCacheEntity);
    }
  };

  @Inject
  StreamingConfig streamingConfig;

  /**
   * The order matters. The entity is set first, because it must be non-null and have an artist.
   * Injection fills streamingConfig, which the streaming branch of getAudioUrl depends on.
   */
  public PMTrackCacheEntityMediaItem(TrackCacheEntity trackCacheEntity) {
    setTrackCacheEntity(trackCacheEntity);
    nemoMediaStore = NemoMediaStore_.getInstance_(null);
    NemoApplication.objectGraph.inject(this);
  }

  /**
   * Replacing the entity recomputes artistName and album and invalidates the preview cache, so
   * later getters reflect the new track.
   */
  public void setTrackCacheEntity(TrackCacheEntity trackCacheEntity) {
    this.trackCacheEntity = trackCacheEntity;
    artistName = trackCacheEntity.getArtist().getName();
    album = trackCacheEntity.getAlbum();
    previewUrlCache.clear();
    isStreamingUrl = null;
  }

  @Override
  public String getId() {
    // The ID uses the merchant track ID, e.g. "cache:" followed by that ID.
    return "cache:" + trackCacheEntity.getMerchantTrackID();
  }

  @Override
  public String getTitle() {
    return trackCacheEntity.getName();
  }

  @Override
  public String getArtistName() {
    return artistName;
  }

  @Override
  public String getContainerName() {
    return album.getName();
  }

  @Override
  public boolean doesContainerNameNeedBackgroundLoading() {
    return false;
  }

  public boolean isOfflineCached() {
    return trackCacheEntity.isOfflineCached();
  }

  @Override
  public String getAudioUrl(boolean forLocalPlayer) {
    String streamingUrl;
    // The branch table is: cached and local uses the offline URL; cached and remote publishes this
    // item through the media store; not cached streams, falling back to the preview.
    if( isOfflineCached() && forLocalPlayer ) {
      streamingUrl = getOfflineStreamingUrl();
    }
    else if( isOfflineCached() && ! forLocalPlayer ) {
      // register MediaItem in MediaStore
      streamingUrl = nemoMediaStore.put(this);
      // The URL returned by the media store is what the remote player receives instead of a local
      // file URL.
      logger.debug("UriToPlay:{} offline cached on Mansion", streamingUrl);
    }
    else {
      // playing non-offline cached track
      streamingUrl = getStreamingUrl();
      // A streaming URL is recorded as found only when the provider returned a non-null URL. A
      // preview fallback leaves it false.
      isStreamingUrl = streamingUrl != null;
      if (streamingUrl == null) {
        streamingUrl = previewUrlCache.getValue();
      }
    }
    return streamingUrl;
  }

  @Override
  public boolean isPreview() {
    // This is decided from the entity's own flags, not from what getAudioUrl actually returned.
    return !isOfflineCached() && ! trackCacheEntity.hasStreamingUrl();
  }

  @Override
  public boolean doesPlayingRequiresInternet() {
    return ! isOfflineCached();
  }

  private String getStreamingUrl() {
    logger.debug("Track: {}  Getting streaming URL.", trackCacheEntity.getName());
    String targetStreamingUrl = null;
    try {
      Ref<Protocol> protocolReference = new Ref<Protocol>();
      // The provider returns the URL and reports the chosen Protocol through the Ref
      // out-parameter. The format is only recorded when a Protocol came back.
      targetStreamingUrl = streamingConfig.getStreamingURLProvider().getStreamingURL(
          trackCacheEntity, protocolReference);

      if (protocolReference.getValue() != null) {
        audioMediaFormat = AudioMediaFormat.getForName(protocolReference.getValue().getMediaFormat());
      }
    }
    catch (Exception e) {
      // Any failure is logged and yields null, which makes getAudioUrl fall back to the preview
      // URL.
      logger.warn("Exception while getting streaming url ", e);
    }
    logger.debug("    targetStreamingUrl:{}", targetStreamingUrl);
    return targetStreamingUrl;
  }

  private String getOfflineStreamingUrl() {
    String url = null;
    logger.debug("Track: {}  Getting offline streaming URL.", trackCacheEntity.getName());
    try {
      // The result is null when the entity has no offline URL, when the URL object lacks a URL, or
      // when reading it throws.
      if( trackCacheEntity.hasOfflineStreamingUrl() ) {
        StreamingUrl streamingUrlObject = trackCacheEntity.getOfflineStreamingUrl();
        if (streamingUrlObject != null && streamingUrlObject.hasUrl()) {
          url = streamingUrlObject.getUrl();
        }
      }
    } catch (Exception e) {
      logger.warn("Exception while getting offline streaming url ", e);
    }
    return url;
  }




  @Override
  public int getDurationInMs() {
    // For example, a duration of 215 becomes 215000.
    return trackCacheEntity.getDuration() * 1000; // in [ms]
  }

  @Override
  public boolean isInfiniteStream() {
    return false;
  }

  @Override
  public AudioMediaFormat getAudioMediaFormat() {
    return audioMediaFormat != null ? audioMediaFormat : AudioMediaFormat.MP3;
  }

  @Override
  public StreamFormat getStreamFormat() {
    // Every source is reported as HttpNone, whichever branch produced the URL.
    return StreamFormat.HttpNone;
  }

  @Override
  public boolean areImagesNeedBackgroundLoading() {
    return true;
  }

  @Override
  public List<Image> getImageSizeVariants(boolean forLocalPlayer) {
    // get album Image
    List<Image> images = CacheablePlaylistsService_.getInstance_(null).getImagesForAlbumOfCachablePlaylist(album);
    // if forLocalPlayer=true then return everything
    if( ! forLocalPlayer ) {
      // select best imageSize
      Image bestSizeImage = PSDeviceBestSizeImageSelector.getBestSizeImage(images);
      // When no best-size image exists for a non-local player, the method returns null rather than
      // an empty list.
      if( bestSizeImage == null ) {
        images = null;
      }
      else {
        Image resultImage = null;
        // register Image in MediaStore
        if (bestSizeImage instanceof ImageCacheEntity) {
          // image saved in cache so only publish its local path
          Uri uri = Uri.parse(bestSizeImage.getUrl());
          // The image keeps its real width and height while being registered with the media store.
          Image publishedImage = new ImageSimpleImpl(uri.getPath(), bestSizeImage.getWidth(), bestSizeImage.getHeight());
          String publishedImageUrl = nemoMediaStore.put(publishedImage);
          // The published image is returned with 0 by 0 dimensions, so callers get only the
          // media-store URL.
          resultImage = new ImageSimpleImpl(publishedImageUrl, 0, 0);
        }
        else {
          resultImage = bestSizeImage;
        }

        images = new ArrayList<Image>();
        images.add(resultImage);
      }
    }
    return images;
  }

  @Override
  public void getContainerNameInBackground(OnContainerNameListener onContainerNameListener) {
    // Only the synchronous container name is supported. doesContainerNameNeedBackgroundLoading
    // returns false, telling callers to use getContainerName instead.
    throw new UnsupportedOperationException("getContainerNameInBackground is unsupported in PMTrackCacheEntityMediaItem");
  }

  @Override
  public void getImageSizeVariantsInBackground(final boolean forLocalPlayer, final OnImagesListener onImagesListener) {
    // Service lookups and media-store registration run off the main thread. onPostExecute delivers
    // the result on the main thread, with a failure or a null result turned into an empty list.
    AsyncTask<Void, Void, List<Image>> asyncTask = new AsyncTask<Void, Void, List<Image>>() {
      @Override
      protected List<Image> doInBackground(Void... p) {
        List<Image> images = null;
        try {
          images = getImageSizeVariants(forLocalPlayer);
        }
        catch(Exception e) {
          images = null;
        }
        return images;
      }

      @Override
      protected void onPostExecute(List<Image> images) {
        onImagesListener.onImages(images != null ? images : Collections.<Image>emptyList());
      }
    };
    asyncTask.execute();

  }

  @Override
  public Object getWrappedObject() {
    return trackCacheEntity;
  }

  @Override
  public boolean hasSameWrappedObject(MediaItem otherMediaItem) {
    return this == otherMediaItem || otherMediaItem != null && hasSameWrappedObject(otherMediaItem.getWrappedObject());
  }

  @Override
  public boolean hasSameWrappedObject(Object object) {
    // Only Track objects can match, and only when this entity has a non-null merchant track ID
    // equal to theirs.
    return object != null && object instanceof Track && trackCacheEntity.getMerchantTrackID() != null && trackCacheEntity.getMerchantTrackID().equals(((Track)object).getMerchantTrackID());
  }

  public static List<MediaItem> getMediaItemsList(List<? extends TrackCacheEntity> trackCacheEntities,
                                                  boolean onlyCached) {
    List<MediaItem> mediaItems = PMListCreator.newArrayList(trackCacheEntities);
    for (TrackCacheEntity trackCacheEntity : trackCacheEntities) {
      // use only AUDIO track type
      if( trackCacheEntity.hasTrackType() && ! trackCacheEntity.getTrackType().equals(TrackType.AUDIO) ) {
        continue;
      }
      if( onlyCached && trackCacheEntity.getCacheState() != OfflineCacheState.CACHE_STATE_CACHED ) {
        continue;
      }
      // An entity passes only if it is AUDIO (or untyped), cached when onlyCached is set, and
      // playable by UnplayableTracksHelperService.
      if( UnplayableTracksHelperService.isTrackPlayable(trackCacheEntity) ) {
        mediaItems.add(new PMTrackCacheEntityMediaItem(trackCacheEntity));
      }
    }
    // If filtering removes everything, every entity is wrapped instead. For example, three
    // entities that are all non-AUDIO give three items, not zero.
    if( mediaItems.size() == 0 ) {
      // If list empty return ALL
      mediaItems = getMediaItemsListDontFilter(trackCacheEntities);
    }
    return mediaItems;
  }

  /**
   * Wraps each entity in order with no checks, as the fallback for getMediaItemsList.
   */
  private static List<MediaItem> getMediaItemsListDontFilter(List<? extends TrackCacheEntity> trackCacheEntities) {
    List<MediaItem> mediaItems = PMListCreator.newArrayList(trackCacheEntities);
    for (TrackCacheEntity trackCacheEntity : trackCacheEntities) {
      mediaItems.add(new PMTrackCacheEntityMediaItem(trackCacheEntity));
    }
    return mediaItems;
  }


}
