/*
 * Wraps a streaming Track as a MediaItem. getAudioUrl asks the injected StreamingConfig's provider
 * for a streaming URL and falls back to a lazily cached preview URL. That call also records
 * whether a streaming URL was found and which audio format the chosen protocol uses. Artist, album
 * and images are read synchronously from the track, so the background-loading variants are
 * unsupported. Items are identified and compared by merchant track ID.
 */
package com.galravex.nemo.services.nowplaying.mediaitem;

import com.galravex.flow.client.content.Protocol;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.TrackType;
import com.galravex.flow.client.flowsongs.impl.TrackImpl;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.StreamingConfig;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.services.util.BaseSimpleCache;
import com.galravex.nemo.services.util.PMListCreator;
import com.melsavia.util.Ref;

import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PMTrackMediaItem implements MediaItem {

  private static final Logger logger = LoggerFactory.getLogger(PMTrackMediaItem.class);

  final Track track;
  final String artistName;
  final Album album;
  Boolean isStreamingUrl = null;
  AudioMediaFormat audioMediaFormat = null;

  BaseSimpleCache<String> previewUrlCache = new BaseSimpleCache<String>() {
    @Override
    protected String loadValue() {
      return MusicService.getPreviewUrl(track);
    }
  };

  @Inject
  StreamingConfig streamingConfig;

  public PMTrackMediaItem(Track track) {
    // The check only runs when Java assertions are enabled. Otherwise any Track is accepted.
    assert(track instanceof TrackImpl); // Track must be an instance of TrackImpl
    this.track = track;
    artistName = track.getArtist().getName();
    album = track.getAlbum();
    // Injection fills streamingConfig, which getStreamingUrl needs before the first getAudioUrl
    // call.
    NemoApplication.objectGraph.inject(this);
  }

  @Override
  public String getId() {
    return "pm:" + track.getMerchantTrackID();
  }

  @Override
  public String getTitle() {
    return track.getName();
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

  @Override
  public String getAudioUrl(boolean forLocalPlayer) {
    // Every call queries the provider afresh. Only the preview fallback is cached.
    String streamingUrl = getStreamingUrl();
    isStreamingUrl = streamingUrl != null;
    if (streamingUrl == null) {
      streamingUrl = previewUrlCache.getValue();
    }
    return streamingUrl;
  }

  @Override
  public boolean isPreview() {
    // This is based on the track's flag alone, not on whether getAudioUrl succeeded.
    return ! track.hasStreamingUrl();
  }

  @Override
  public boolean doesPlayingRequiresInternet() {
    return true;
  }

  public boolean isStreamingUrl() {
    // Reports false both before the first getAudioUrl call and after a call that fell back to the
    // preview.
    return isStreamingUrl != null ? isStreamingUrl.booleanValue() : false;
  }

  private String getStreamingUrl() {
    logger.debug("Track: {}  Getting streaming URL.", track.getName());
    String targetStreamingUrl = null;
    try {
      Ref<Protocol> protocolReference = new Ref<Protocol>();
      // The provider reports the chosen Protocol through the Ref. audioMediaFormat is updated only
      // when one is returned, otherwise it keeps its previous value.
      targetStreamingUrl = streamingConfig.getStreamingURLProvider().getStreamingURL(
          track, protocolReference);

      if (protocolReference.getValue() != null) {
        audioMediaFormat = AudioMediaFormat.getForName(protocolReference.getValue().getMediaFormat());
      }
    }
    catch (Exception e) {
      // Failures are logged and turned into null, which sends getAudioUrl to the preview URL.
      logger.warn("Exception while getting streaming url ", e);
    }
    logger.debug("    targetStreamingUrl:{}", targetStreamingUrl);
    return targetStreamingUrl;
  }

  @Override
  public int getDurationInMs() {
    return track.getDuration() * 1000; // in [ms]
  }

  @Override
  public boolean isInfiniteStream() {
    return false;
  }

  @Override
  public AudioMediaFormat getAudioMediaFormat() {
    // Falls back to MP3 when no protocol format has been recorded yet.
    return audioMediaFormat != null ? audioMediaFormat : AudioMediaFormat.MP3;
  }

  @Override
  public StreamFormat getStreamFormat() {
    return StreamFormat.HttpNone;
  }

  @Override
  public boolean areImagesNeedBackgroundLoading() {
    return false;
  }

  @Override
  public List<Image> getImageSizeVariants(boolean forLocalPlayer) {
    // The track's own images are preferred, with the album's images used only when the track has
    // none. The forLocalPlayer flag has no effect here.
    return !track.getImages().isEmpty() ? track.getImages() : album.getImages();
  }

  @Override
  public void getContainerNameInBackground(OnContainerNameListener onContainerNameListener) {
    // Unsupported here; doesContainerNameNeedBackgroundLoading returns false, so callers are
    // expected to use getContainerName.
    throw new UnsupportedOperationException("getContainerNameInBackground is unsupported in PMTrackMediaItem");
  }

  @Override
  public void getImageSizeVariantsInBackground(final boolean forLocalPlayer,
                                               final OnImagesListener onImagesListener ) {
    // Unsupported here; areImagesNeedBackgroundLoading returns false, so callers are expected to
    // use getImageSizeVariants.
    throw new UnsupportedOperationException("getImageSizeVariantsInBackground is unsupported in PMTrackMediaItem");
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
    // Returns true for the very same Track object. Otherwise a Track matches when its merchant
    // track ID equals this track's.
    return track == object || object != null && object instanceof Track && track.getMerchantTrackID().equals(((Track)object).getMerchantTrackID());
  }

  public static List<MediaItem> getMediaItemsList(List<? extends Track> tracks) {
    List<MediaItem> mediaItems = PMListCreator.newArrayList(tracks);
    for (Track track : tracks) {
      // use only AUDIO track type
      if( track.hasTrackType() && ! track.getTrackType().equals(TrackType.AUDIO) ) {
        continue;
      }
      mediaItems.add(new PMTrackMediaItem(track));
    }
    // When every track is filtered out, all tracks are wrapped instead. For example, two video
    // tracks still give two items.
    if( mediaItems.size() == 0 ) {
      // If list empty return ALL
      mediaItems = getMediaItemsListDontFilter(tracks);
    }
    return mediaItems;
  }

  private static int min(int i1, int i2) {
    return i1 > i2 ? i2 : i1;
  }


  /**
   * Wraps each track in input order without type filtering, as the fallback for getMediaItemsList.
   */
  private static List<MediaItem> getMediaItemsListDontFilter(List<? extends Track> tracks) {
    List<MediaItem> mediaItems = PMListCreator.newArrayList(tracks);
    for (Track track : tracks) {
      mediaItems.add(new PMTrackMediaItem(track));
    }
    return mediaItems;
  }


}
