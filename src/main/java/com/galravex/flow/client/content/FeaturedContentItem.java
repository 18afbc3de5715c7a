/*
 * One entry in a featured list, exposing its target as details of nine possible types, each with a
 * has-method. The types are album, artist, music genre, playlist and track from the songs side,
 * and content item, episode, live radio item and show item. Check the matching has-method before
 * reading a getter; nothing here is settable.
 */
package com.galravex.flow.client.content;

import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.Track;

public interface FeaturedContentItem {
public FeaturedContentItem clone();
public Album getAlbumDetails();
public boolean hasAlbumDetails();
public Artist getArtistDetails();
public boolean hasArtistDetails();
public ContentItem getContentItemDetails();
public boolean hasContentItemDetails();
public Episode getEpisodeDetails();
public boolean hasEpisodeDetails();
public LiveRadioItem getLiveRadioItemDetails();
public boolean hasLiveRadioItemDetails();
public MusicGenre getMusicGenreDetails();
public boolean hasMusicGenreDetails();
public Playlist getPlaylistDetails();
public boolean hasPlaylistDetails();
public ShowItem getShowItemDetails();
public boolean hasShowItemDetails();
public Track getTrackDetails();
public boolean hasTrackDetails();
}
