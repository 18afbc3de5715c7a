/*
 * Empty featured-content item, with no fields. Each has-method reports false, and each get-method
 * builds a new default object of the matching kind on every call. A caller that checks hasX before
 * calling getX therefore never reaches the getters. A caller that skips the check still gets a
 * non-null object, never null. No state is shared, so calls need no set order.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.FeaturedContentItem;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.mock.AlbumImpl;
import com.galravex.flow.client.flowsongs.mock.ArtistImpl;
import com.galravex.flow.client.flowsongs.mock.MusicGenreImpl;
import com.galravex.flow.client.flowsongs.mock.PlaylistImpl;
import com.galravex.flow.client.flowsongs.mock.TrackImpl;

public class FeaturedContentItemImpl implements FeaturedContentItem {

	/**
	 * Returns a new blank instance rather than a copy. Since the class holds no fields, the result
	 * cannot differ from this one.
	 */
	@Override
	public FeaturedContentItem clone() {
		return new FeaturedContentItemImpl();
	}

	/**
	 * Every get-method returns a separate new object. For example, getAlbumDetails() ==
	 * getAlbumDetails() is false, so callers must not rely on identity or cache-by-reference.
	 */
	@Override
	public Album getAlbumDetails() {
		return new AlbumImpl();
	}

	@Override
	public Artist getArtistDetails() {
		return new ArtistImpl();
	}

	@Override
	public ContentItem getContentItemDetails() {
		return new ContentItemImpl();
	}

	@Override
	public Episode getEpisodeDetails() {
		return new EpisodeImpl();
	}

	@Override
	public LiveRadioItem getLiveRadioItemDetails() {
		return new LiveRadioItemImpl();
	}

	@Override
	public MusicGenre getMusicGenreDetails() {
		return new MusicGenreImpl();
	}

	@Override
	public Playlist getPlaylistDetails() {
		return new PlaylistImpl();
	}

	@Override
	public ShowItem getShowItemDetails() {
		return new ShowItemImpl();
	}

	@Override
	public Track getTrackDetails() {
		return new TrackImpl();
	}

	/**
	 * All nine has-methods return false, which reports no detail as present even though the
	 * matching getter returns a non-null default.
	 */
	@Override
	public boolean hasAlbumDetails() {
		return false;
	}

	@Override
	public boolean hasArtistDetails() {
		return false;
	}

	@Override
	public boolean hasContentItemDetails() {
		return false;
	}

	@Override
	public boolean hasEpisodeDetails() {
		return false;
	}

	@Override
	public boolean hasLiveRadioItemDetails() {
		return false;
	}

	@Override
	public boolean hasMusicGenreDetails() {
		return false;
	}

	@Override
	public boolean hasPlaylistDetails() {
		return false;
	}

	@Override
	public boolean hasShowItemDetails() {
		return false;
	}

	@Override
	public boolean hasTrackDetails() {
		return false;
	}
}
