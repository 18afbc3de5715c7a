package com.galravex.nemo.services.localcontent;

import static android.provider.MediaStore.Audio.AlbumColumns.ALBUM;
import static android.provider.MediaStore.Audio.AlbumColumns.ALBUM_ART;
import static android.provider.MediaStore.Audio.AlbumColumns.ALBUM_KEY;
import static android.provider.MediaStore.Audio.AlbumColumns.ARTIST;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.datamodel.localcontent.Album;
import com.galravex.nemo.datamodel.localcontent.Artist;
import com.galravex.nemo.datamodel.localcontent.BaseLocalContentElement;
import com.galravex.nemo.datamodel.localcontent.Playlist;
import com.galravex.nemo.datamodel.localcontent.Track;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class LocalContentService {

	private static final Logger logger = LoggerFactory.getLogger(LocalContentService.class);

	/**
	 * A local content element type
	 */
	private static final int CONTENT_TYPE_TRACK = 0;

	/**
	 * A local content element type
	 */
	private static final int CONTENT_TYPE_ARTIST = 1;

	/**
	 * A local content element type
	 */
	private static final int CONTENT_TYPE_ALBUM = 2;

	/**
	 * A local content element type
	 */
	private static final int CONTENT_TYPE_PLAYLIST = 3;

	public static final String EXTERNAL_VOLUME_NAME = "external";

	/**
	 * A value in milliseconds, kept as a string so it can be bound as a selection argument.
	 */
	private static final String MINIMUM_DURATION_OF_TRACK_IN_MS = "5000";

	/**
	 * The SQL default order direction
	 */
	private static final String SQL_DEFAULT_ORDER_DIRECTION = " ASC";

	/**
	 * Positions must match the ARTIST_* indices below; reordering the array without them shifts
	 * every field.
	 */
	private static final String[] ALL_ARTISTS_PROJECTION = {
			Audio.Artists._ID,
			Audio.ArtistColumns.ARTIST,
			Audio.ArtistColumns.ARTIST_KEY,
			Audio.ArtistColumns.NUMBER_OF_ALBUMS,
			Audio.ArtistColumns.NUMBER_OF_TRACKS };
	private static final int ARTIST_ID_INDEX = 0;
	private static final int ARTIST_INDEX = 1;
	private static final int ARTIST_KEY_INDEX = 2;
	private static final int ARTIST_NO_OF_ALBUMS_INDEX = 3;
	private static final int ARTIST_NO_OF_TRACKS_INDEX = 4;

	private static final String[] ALL_ALBUMS_PROJECTION = {
			ALBUM,
			ALBUM_ART,
			ALBUM_KEY,
			ARTIST };
	private static final int ALBUM_INDEX = 0;
	private static final int ALBUM_ART_INDEX = 1;
	private static final int ALBUM_KEY_INDEX = 2;
	private static final int ALBUM_ARTIST_INDEX = 3;

	private static final String[] ALL_PLAYLISTS_PROJECTION = {
			Audio.Playlists._ID,
			Audio.PlaylistsColumns.NAME,
			Audio.PlaylistsColumns.DATA,
			Audio.PlaylistsColumns.DATE_ADDED,
			Audio.PlaylistsColumns.DATE_MODIFIED };
	private static final int PLAYLIST_ID_INDEX = 0;
	private static final int PLAYLIST_NAME_INDEX = 1;
	private static final int PLAYLIST_DATA_INDEX = 2;
	private static final int PLAYLIST_DATE_ADDED_INDEX = 3;
	private static final int PLAYLIST_DATE_MODIFIED_INDEX = 4;


	/**
	 * Column order must match the TRACK_* indices below, since Track is built from these
	 * positions. AUDIO_ID comes first, so a playlist track carries the media id rather than the
	 * membership row id.
	 */
	private static final String[] TRACKS_IN_PLAYLIST_PROJECTION = {
		MediaStore.Audio.Playlists.Members.AUDIO_ID,
		Media.TITLE,
		Media.ARTIST,
		Media.ALBUM,
		Media.DURATION,
		MediaStore.Audio.Playlists.Members.PLAY_ORDER,
		Media.ARTIST_KEY,
		Media.ALBUM_KEY,
		Media.DATA
	};
	private static final int TRACK_ID_INDEX = 0;
	private static final int TRACK_TITLE_INDEX = 1;
	private static final int TRACK_ARTIST_NAME_INDEX = 2;
	private static final int TRACK_ALBUM_NAME_INDEX = 3;
	private static final int TRACK_DURATION_INDEX = 4;
	private static final int TRACK_ORDER_INDEX = 5;
	private static final int TRACK_ARTIST_KEY_INDEX = 6;
	private static final int TRACK_ALBUM_KEY_INDEX = 7;
	private static final int TRACK_DATA_INDEX = 8;

	/**
	 * Reuses the TRACK_* indices, so position 5 (Media.TRACK) fills the same order field that
	 * PLAY_ORDER fills for playlists. IS_MUSIC at position 9 is never read into Track.
	 */
	private static final String[] ALL_TRACKS_PROJECTION = {
	  	Media._ID,
		Media.TITLE,
		Media.ARTIST,
		Media.ALBUM,
		Media.DURATION,
		Media.TRACK,
		Media.ARTIST_KEY,
		Media.ALBUM_KEY,
		Media.DATA,
		Media.IS_MUSIC};

	@RootContext
	Context mContext;


	public List<Track> getAllTracks() {
		// Keeps only rows flagged as music.
		String selection = Media.IS_MUSIC + " != 0";
		String sortOrder = Media.TITLE + SQL_DEFAULT_ORDER_DIRECTION;
		List<Track> listtemp = (List<Track>) getLocalContentElementsByTypeAndUri(
				CONTENT_TYPE_TRACK,
				Media.EXTERNAL_CONTENT_URI,
				ALL_TRACKS_PROJECTION,
				selection, null,
				sortOrder);
		return listtemp;
	}

	public List<Track> searchTracks(String trackName) {
		String selection = Media.IS_MUSIC + " != 0" + " AND " + Media.TITLE + " LIKE ?";

		String sortOrder = Media.TITLE + SQL_DEFAULT_ORDER_DIRECTION;
		List<Track> listtemp = (List<Track>) getLocalContentElementsByTypeAndUri(
				CONTENT_TYPE_TRACK,
				Media.EXTERNAL_CONTENT_URI,
				ALL_TRACKS_PROJECTION,
				selection, getSearchArg(trackName),
				sortOrder);

		return listtemp;
	}

	public List<Artist> getAllArtists() {
		List<Artist> list = (List<Artist>) getLocalContentElementsByTypeAndUri(CONTENT_TYPE_ARTIST, Audio.Artists.EXTERNAL_CONTENT_URI,
				ALL_ARTISTS_PROJECTION, null, null, Audio.ArtistColumns.ARTIST + SQL_DEFAULT_ORDER_DIRECTION);
		// The SQL order is replaced by the element type's own natural ordering.
		Collections.sort(list);

		return list;
	}


	public List<Artist> searchArtists(String artistName) {
		String selection = Media.ARTIST + " LIKE ?";

		List<Artist> listtemp = (List<Artist>) getLocalContentElementsByTypeAndUri(CONTENT_TYPE_ARTIST,
				Audio.Artists.EXTERNAL_CONTENT_URI,
				ALL_ARTISTS_PROJECTION,
				selection,
				getSearchArg(artistName),
				Media.ARTIST + SQL_DEFAULT_ORDER_DIRECTION);
		Collections.sort(listtemp);

		return listtemp;
	}

	public List<Album> getAllAlbums() {
		List<Album> albumList = (ArrayList<Album>) getLocalContentElementsByTypeAndUri(CONTENT_TYPE_ALBUM, Audio.Albums.EXTERNAL_CONTENT_URI,
				ALL_ALBUMS_PROJECTION, null, null, Media.ALBUM + SQL_DEFAULT_ORDER_DIRECTION);
		Collections.sort(albumList);

		return albumList;
	}


	public List<Album> searchAlbums(String albumName) {
		String selection = Media.ALBUM + " LIKE ?";

		List<Album> listtemp = (ArrayList<Album>) getLocalContentElementsByTypeAndUri(CONTENT_TYPE_ALBUM, Audio.Albums.EXTERNAL_CONTENT_URI,
				ALL_ALBUMS_PROJECTION,  selection, getSearchArg(albumName), Media.ALBUM + SQL_DEFAULT_ORDER_DIRECTION);
		Collections.sort(listtemp);

		return listtemp;
	}

	private String[] getSearchArg(String str) {
		// Turns every space into a wildcard so words match in order with anything between them; "
		// red hot " becomes "%red%hot%". The input must not be null.
		return new String[] { "%" + str.trim().replace(' ', '%') + "%" };
	}


	public List<Playlist> getAllPlaylists() {
		List<Playlist> playlistList = (ArrayList<Playlist>) getLocalContentElementsByTypeAndUri(CONTENT_TYPE_PLAYLIST,
				Playlists.EXTERNAL_CONTENT_URI, ALL_PLAYLISTS_PROJECTION, null, null, Playlists.NAME + SQL_DEFAULT_ORDER_DIRECTION);
		Collections.sort(playlistList);

		return playlistList;
	}


	/**
	 * Get an album by its key.
	 *
	 * @param albumKey
	 *            the album key
	 * @return the album or null if none found. Does not throw exception.
	 */
	public Album getAlbumByKey(String albumKey) {
		Album retValue = null;
		// A null key returns null without querying.
		if (albumKey != null) {
			String selection = ALBUM_KEY
					+ " = ?";
			String[] selectionArgs = { albumKey };
			retValue = (Album) getLocalContentElementByTypeAndUri(CONTENT_TYPE_ALBUM,
					Audio.Albums.EXTERNAL_CONTENT_URI, ALL_ALBUMS_PROJECTION, selection,
					selectionArgs);
		}

		return retValue;
	}

	/**
	 * Maps only the first row. Returns null when the cursor is null or empty; no sort order is
	 * given, so with several matches the row is not fixed.
	 */
	private  BaseLocalContentElement getLocalContentElementByTypeAndUri(int contentType,
																	   Uri uri, String[] projection, String selection,
																	   String[] selectionArgs) {

		BaseLocalContentElement localElement = null;
		Cursor c = mContext.getContentResolver().query(uri, projection, selection,
				selectionArgs, null);
		if (c != null) {
			if (c.moveToFirst()) {
				localElement = getLocalContentElementFromCursor(contentType, c);
			}
			c.close();
		}
		else {
			logger.debug("getLocalContentElementByTypeAndUri has an empty (null) cursor");
		}

		return localElement;
	}

	/**
	 * Never returns null. A null cursor gives an empty list. Callers cast the result to ArrayList,
	 * so it must stay an ArrayList.
	 */
	private  List<? extends BaseLocalContentElement> getLocalContentElementsByTypeAndUri(int contentType,
			Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		List<BaseLocalContentElement> localContentElements;
		Cursor c = mContext.getContentResolver().query(uri, projection, selection,
				selectionArgs, sortOrder);
		if (c != null) {
			int cursorCount = c.getCount();
			localContentElements = new ArrayList<BaseLocalContentElement>(cursorCount);
			while (c.moveToNext()) {
				BaseLocalContentElement localContentElement = getLocalContentElementFromCursor(contentType, c);
				// Stops at the first row that cannot be mapped and returns the rows read so far,
				// so the result can be shorter than the cursor count.
				if(localContentElement == null){
					logger.error("getLocalContentElementFromCursor returned null");
					break;
				}
				localContentElements.add(localContentElement);
			}
			c.close();
		} else {
			localContentElements = new ArrayList<BaseLocalContentElement>();
			logger.debug("getLocalContentElementsByTypeAndUri has an empty cursor");
		}
		return localContentElements;
	}

	private BaseLocalContentElement getLocalContentElementFromCursor(int contentType, Cursor c) {
		BaseLocalContentElement localElement = null;

		if (contentType == CONTENT_TYPE_TRACK) {
			localElement = new Track(c.getInt(TRACK_ID_INDEX), getStringFromCursor(c, TRACK_TITLE_INDEX),
					getStringFromCursor(c, TRACK_ARTIST_NAME_INDEX), getStringFromCursor(c, TRACK_ALBUM_NAME_INDEX),
					c.getLong(TRACK_DURATION_INDEX), c.getInt(TRACK_ORDER_INDEX), c.getString(TRACK_ARTIST_KEY_INDEX),
					c.getString(TRACK_ALBUM_KEY_INDEX), c.getString(TRACK_DATA_INDEX));
		} else if (contentType == CONTENT_TYPE_ARTIST) {
			localElement = new Artist(c.getInt(ARTIST_ID_INDEX),
					getStringFromCursor(c, ARTIST_INDEX),
					c.getString(ARTIST_KEY_INDEX),
					c.getInt(ARTIST_NO_OF_ALBUMS_INDEX),
					c.getInt(ARTIST_NO_OF_TRACKS_INDEX));
		} else if (contentType == CONTENT_TYPE_ALBUM) {
			localElement = new Album(getStringFromCursor(c, ALBUM_INDEX),
					c.getString(ALBUM_ART_INDEX),
					c.getString(ALBUM_KEY_INDEX),
					getStringFromCursor(c, ALBUM_ARTIST_INDEX));
		} else if (contentType == CONTENT_TYPE_PLAYLIST) {
			localElement = new Playlist(c.getInt(PLAYLIST_ID_INDEX),
					getStringFromCursor(c, PLAYLIST_NAME_INDEX),
					c.getBlob(PLAYLIST_DATA_INDEX),
					c.getLong(PLAYLIST_DATE_ADDED_INDEX),
					c.getLong(PLAYLIST_DATE_MODIFIED_INDEX));
		}
		return localElement;
	}

	private String getStringFromCursor(Cursor c, int index) {
		String result = c.getString(index);
		// Store rows with no value or the literal "<unknown>" get a localized placeholder. The
		// branches test the column name, since projections reuse the same index numbers.
		if ((result == null) || (result.equals("<unknown>"))) {
			int unknownString = R.string.unknown;
			String column = c.getColumnName(index);
			if (Media.ARTIST.equals(column)) {
				unknownString = R.string.unknown_artist;
			}
			else if (Media.ALBUM.equals(column)) {
				unknownString = R.string.unknown_album;
			}
			else if (Media.TITLE.equals(column)) {
				unknownString = R.string.unknown_track;
			}
			else if (Playlists.NAME.equals(column)) {
				unknownString = R.string.unknown_playlist;
			}
			result = mContext.getString(unknownString);
		}
		return result;
	}

	/**
	 * Retrieve all the {@link Albums} that belongs to received {@link Artist} (given the artist name)
	 *
	 * @param artistName
	 *            The {@link Artist} that we want to get all the {@link Albums} for
	 * @return List with all the {@link Albums} for the given {@link Artist}
	 */

 	public List<Album> getArtistAlbums(String artistName) {
 			List<Album> listOfAlbums = null;
		// Manual querying when unknown_artist is selected as its stored in DB as <unknown>
		// but to the instance we call it from the strings.xml

 		final String selectionArtist = artistName.equals(mContext.getString(R.string.unknown_artist)) ? "<unknown>" : artistName;

 		String selection = Media.ARTIST + " = ?";
 		String[] selectionArgs = new String[] { selectionArtist };

		listOfAlbums = (ArrayList<Album>) getLocalContentElementsByTypeAndUri(CONTENT_TYPE_ALBUM,Audio.Albums.EXTERNAL_CONTENT_URI,
					ALL_ALBUMS_PROJECTION, selection, selectionArgs, Media.ALBUM + SQL_DEFAULT_ORDER_DIRECTION);

 		Collections.sort(listOfAlbums);
 		return listOfAlbums;
 	}




	/**
	 * Retrieve a {@link Track} that has the received row ID
	 *
	 * @param idTrack
	 *            The {@link Track} ID
	 * @return The {@link Track} or null if none found. Does not throw exception.
	 */

	public Track getTrackById(String idTrack) {
		String selection = Media._ID + " = ?";
		// The id goes in as a bound string argument, never spliced into the SQL.
		String[] selectionArgs = new String[] {idTrack};
		Track track = (Track) getLocalContentElementByTypeAndUri(CONTENT_TYPE_TRACK,
				Media.EXTERNAL_CONTENT_URI, ALL_TRACKS_PROJECTION, selection, selectionArgs);
		return track;
	}

	/**
	 * Retrieve all the {@link Tracks} from the received {@link Album} (given the album key)
	 *
	 * @param albumKey
	 *            The {@link Album} key that will be used to get all the {@link Tracks}
	 * @return List with all the {@link Tracks} from the given {@link Album}
	 */
	public List<Track> getTracksOfAlbum(String albumKey) {
		String selection = ALBUM_KEY + " = ?";
		String[] selectionArgs = new String[] {albumKey};
		List<Track> tracks = (ArrayList<Track>) getLocalContentElementsByTypeAndUri(CONTENT_TYPE_TRACK,
				Media.EXTERNAL_CONTENT_URI,
				ALL_TRACKS_PROJECTION,
				selection,
				selectionArgs,Media.TITLE + SQL_DEFAULT_ORDER_DIRECTION);

		// The query already sorts by title. Collections.sort is stable, so tracks that tie on
		// order keep that title order.
		Collections.sort(tracks, Track.getOrderComparator());

		return tracks;
	}

	/**
	 * Get all the {@link Tracks} of a {@link Playlist}, sorted by the order of each
	 * {@link Track}
	 *
	 * @param idPlaylist
	 *            The {@link Playlist} to retrieve all its {@link Tracks}
	 * @return List of {@link Tracks} to the given {@link Playlist}, sorted by the order
	 *         of each {@link Track}
	 */
	public List<Track> getPlaylistsTracks(long idPlaylist) {
		// A null amount means no LIMIT, so every member is returned.
		return getPlaylistsFirstTracks(idPlaylist, null);
	}

	/**
	 * Get N number of the first tracks in a playlist.
	 *
	 * @param idPlaylist
	 *            The Playlist identifier.
	 * @param amount
	 *            The first number of tracks starting to count from the beginning of playlist. When
	 *            <code>null</code> will return all the tracks.
	 * @return The list of Tracks in the Playlist.
	 */
	public List<Track> getPlaylistsFirstTracks(long idPlaylist, Integer amount) {
		String selection = Playlists.Members.PLAYLIST_ID + " = ?";
		String[] selectionArgs = new String[] { String.valueOf(idPlaylist) };

		String playOrder = Playlists.Members.PLAY_ORDER + SQL_DEFAULT_ORDER_DIRECTION;
		if (amount != null) {
			// The limit rides on the sort-order string because the resolver query has no separate
			// limit argument; amount 5 gives "play_order ASC LIMIT 5".
			playOrder += " LIMIT " + amount;
		}
		List<Track> tracks = (ArrayList<Track>) getLocalContentElementsByTypeAndUri(CONTENT_TYPE_TRACK,
				Playlists.Members.getContentUri(EXTERNAL_VOLUME_NAME, idPlaylist),
				TRACKS_IN_PLAYLIST_PROJECTION, selection, selectionArgs, playOrder);
		Collections.sort(tracks, Track.getOrderComparator());
		return tracks;
	}

	public Playlist getPlaylistById(long idPlaylist) {

		String selection = Playlists._ID + " = ?";
		String[] selectionArgs = new String[] { String.valueOf(idPlaylist) };
		Playlist playlist = (Playlist )getLocalContentElementByTypeAndUri(CONTENT_TYPE_PLAYLIST,
				Playlists.EXTERNAL_CONTENT_URI, ALL_PLAYLISTS_PROJECTION, selection, selectionArgs);
		return playlist;
	}

	public List<Track> getTracksOfArtist(String artistName) {

		// Manual querying when unknown_artist is selected as its stored in DB as <unknown>
		// but to the instance we call it from the strings.xml
		final String selectionArtist = artistName.equals(mContext.getString(R.string.unknown_artist)) ? "<unknown>" : artistName;

		String selection = Media.ARTIST + " = ?";
		String[] selectionArgs = new String[] { selectionArtist };

		List<Track> tracks = (ArrayList<Track>) getLocalContentElementsByTypeAndUri(CONTENT_TYPE_TRACK,
				Media.EXTERNAL_CONTENT_URI,
				ALL_TRACKS_PROJECTION,
				selection,
				selectionArgs, Media.TITLE + SQL_DEFAULT_ORDER_DIRECTION);
		Collections.sort(tracks, Track.getOrderComparator());
		return tracks;
	}

	private static void removeALACFilesFromTrackList(List<Track> tracks)
	{
		final Iterator<Track> iterator = tracks.iterator();
		while (iterator.hasNext())
		{
			// Matches the extension case-insensitively, so ".M4A" is removed too. A track with a
			// null path throws.
			if (iterator.next().getFilePath()
							  .toLowerCase()
							  .endsWith(".m4a"))
			{
				iterator.remove();
			}
		}
	}

	private void removeAlbumsWithOneALACFile(List<Album> albums)
	{
		final Iterator<Album> iterator = albums.iterator();
		while (iterator.hasNext())
		{
			// Runs one track query per album. An album is dropped only when none of its tracks
			// survive the .m4a filter.
			final List<Track> tracks = getTracksOfAlbum(iterator.next().getAlbumKey());
			removeALACFilesFromTrackList(tracks);
			if (tracks.isEmpty())
			{
				iterator.remove();
			}
		}
	}

	public Track getTrackForPath(String path)
	{
		String selection = Media.DATA + " = ?";
		String[] selectionArgs = new String[] { path, };
		List<Track> list = (List<Track>) getLocalContentElementsByTypeAndUri(
				CONTENT_TYPE_TRACK,
				Media.EXTERNAL_CONTENT_URI,
				ALL_TRACKS_PROJECTION,
				selection, selectionArgs,
				Media.TITLE + SQL_DEFAULT_ORDER_DIRECTION);
		// With several rows for the same path, the first by title wins. Returns null when there is
		// none.
		return list.isEmpty() ? null : list.get(0);
	}
}
