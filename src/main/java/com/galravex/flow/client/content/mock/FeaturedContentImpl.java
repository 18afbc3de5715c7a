/*
 * A featured-content entry with no data: the title and description are empty, the image and item
 * lists are immutable empty lists, and each getItemAs accessor returns a new blank object of the
 * matching content or song type. Every has check returns false, each hasItemAs included, so no
 * item type is marked as the real one even though all nine getItemAs accessors return non-null.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.FeaturedContent;
import com.galravex.flow.client.content.FeaturedContentItem;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.core.Image;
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

import java.util.Collections;
import java.util.List;

public class FeaturedContentImpl implements FeaturedContent {

	@Override
	public FeaturedContent clone() {
		return new FeaturedContentImpl();
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public List<Image> getImages() {
		return Collections.emptyList();
	}

	@Override
	public Album getItemAsAlbum() {
		return new AlbumImpl();
	}

	@Override
	public Artist getItemAsArtist() {
		return new ArtistImpl();
	}

	@Override
	public ContentItem getItemAsContentItem() {
		return new ContentItemImpl();
	}

	@Override
	public Episode getItemAsEpisode() {
		return new EpisodeImpl();
	}

	@Override
	public LiveRadioItem getItemAsLiveRadioItem() {
		return new LiveRadioItemImpl();
	}

	@Override
	public MusicGenre getItemAsMusicGenre() {
		return new MusicGenreImpl();
	}

	@Override
	public Playlist getItemAsPlaylist() {
		return new PlaylistImpl();
	}

	@Override
	public ShowItem getItemAsShowItem() {
		return new ShowItemImpl();
	}

	@Override
	public Track getItemAsTrack() {
		return new TrackImpl();
	}

	@Override
	public List<FeaturedContentItem> getItems() {
		return Collections.emptyList();
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public boolean hasDescription() {
		return false;
	}

	@Override
	public boolean hasImages() {
		return false;
	}

	@Override
	public boolean hasItemAsAlbum() {
		return false;
	}

	@Override
	public boolean hasItemAsArtist() {
		return false;
	}

	@Override
	public boolean hasItemAsContentItem() {
		return false;
	}

	@Override
	public boolean hasItemAsEpisode() {
		return false;
	}

	@Override
	public boolean hasItemAsLiveRadioItem() {
		return false;
	}

	@Override
	public boolean hasItemAsMusicGenre() {
		return false;
	}

	@Override
	public boolean hasItemAsPlaylist() {
		return false;
	}

	@Override
	public boolean hasItemAsShowItem() {
		return false;
	}

	@Override
	public boolean hasItemAsTrack() {
		return false;
	}

	@Override
	public boolean hasItems() {
		return false;
	}

	@Override
	public boolean hasTitle() {
		return false;
	}

}
