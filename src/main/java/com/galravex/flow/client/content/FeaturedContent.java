/*
 * A featured block with a title, description and images, alongside a list of FeaturedContentItem.
 * Its single item is offered as each possible type: songs-side album, artist, music genre,
 * playlist and track, or content item, episode, live radio item and show item. Each type is paired
 * with a has-method, so check the has-method for the wanted type before calling its getter. No
 * member here is settable.
 */
package com.galravex.flow.client.content;

import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.Track;

import java.util.List;

/**
 * A featured block whose members can be read but never set.
 */
public interface FeaturedContent {
public FeaturedContent clone();
public String getDescription();
public boolean hasDescription();
public List<Image> getImages();
public boolean hasImages();
public Album getItemAsAlbum();
public boolean hasItemAsAlbum();
public Artist getItemAsArtist();
public boolean hasItemAsArtist();
public ContentItem getItemAsContentItem();
public boolean hasItemAsContentItem();
public Episode getItemAsEpisode();
public boolean hasItemAsEpisode();
public LiveRadioItem getItemAsLiveRadioItem();
public boolean hasItemAsLiveRadioItem();
public MusicGenre getItemAsMusicGenre();
public boolean hasItemAsMusicGenre();
public Playlist getItemAsPlaylist();
public boolean hasItemAsPlaylist();
public ShowItem getItemAsShowItem();
public boolean hasItemAsShowItem();
public Track getItemAsTrack();
public boolean hasItemAsTrack();
public List<FeaturedContentItem> getItems();
public boolean hasItems();
public String getTitle();
public boolean hasTitle();
}
