/*
 * Supplies a fixed list of fake music devices as one app-wide bean. Once the root context is
 * injected, afterInject adds a local device first. That device holds four items, for albums,
 * artists, tracks and playlists, and each item pairs a label from string resources with an
 * activity intent and a fragment. Four generated devices, mock_device_1 to mock_device_4, follow,
 * and each fills its own items through discoverMusicItems. getDLNADevices hands out this same
 * list, so every caller shares it.
 */
package com.galravex.nemo.services.dlna;

import android.content.Context;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.activities.local.albums.AlbumsActivity_;
import com.galravex.nemo.activities.local.albums.AlbumsFragment_;
import com.galravex.nemo.activities.local.artists.ArtistsActivity_;
import com.galravex.nemo.activities.local.artists.ArtistsFragment_;
import com.galravex.nemo.activities.local.playlists.PlaylistsActivity_;
import com.galravex.nemo.activities.local.playlists.PlaylistsFragment_;
import com.galravex.nemo.activities.local.tracks.TracksActivity_;
import com.galravex.nemo.activities.local.tracks.TracksFragment_;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

@EBean(scope = Scope.Singleton)
public class DLNAServiceMock {

	/**
	 * afterInject reads this context for getString and the intents, so it must be set before
	 * afterInject runs; init_ in the subclass assigns it first.
	 */
	@RootContext
	Context context;

	private List<MusicDeviceMock> dlnaDevices = new ArrayList<>();

	@AfterInject
	void afterInject() {
		addThisDevice();

		// The loop runs for i from 1 to 4, which gives five entries in total with the local device
		// at index 0.
		for (int i = 1; i < 5; i++) {
			MusicDeviceMock md = new MusicDeviceMock("mock_device_" + i);
			md.discoverMusicItems();
			dlnaDevices.add(md);
		}
	}

	private void addThisDevice() {
		MusicDeviceMock musicDevice = new MusicDeviceMock("This device");
		musicDevice.addMusicItem(new MusicDeviceMock.MusicItem(context.getString(R.string.local_content_audio_group_albums),
		        AlbumsActivity_.intent(context).get(), AlbumsFragment_.builder().build()));
		musicDevice.addMusicItem(new MusicDeviceMock.MusicItem(context.getString(R.string.local_content_audio_group_artists),
		        ArtistsActivity_.intent(context).get(), ArtistsFragment_.builder().build()));
		musicDevice.addMusicItem(new MusicDeviceMock.MusicItem(context.getString(R.string.local_content_audio_group_tracks),
		        TracksActivity_.intent(context).get(), TracksFragment_.builder().build()));
		musicDevice.addMusicItem(new MusicDeviceMock.MusicItem(context.getString(R.string.local_content_audio_group_playlists),
		        PlaylistsActivity_.intent(context).get(), PlaylistsFragment_.builder().build()));
		dlnaDevices.add(musicDevice);
	}

	/**
	 * Returns the internal list itself, so changes made by a caller show up for every other
	 * caller.
	 */
	public List<MusicDeviceMock> getDLNADevices() {
		return dlnaDevices;
	}
}
