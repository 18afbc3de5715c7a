/*
 * Shows one music artist from a media server as its own screen. The static helpers launch or build
 * it through the generated MusicArtistActivity_ class with a server UDN and a container id.
 * finishLoadingContainerMetaBG keeps the loaded container only if it is a music artist, and
 * getActivityTitle reads the artist stored there. The body is a details fragment built from the
 * same UDN and container id.
 */
package com.galravex.nemo.activities.dlna.artist;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.dlna.common.BaseMediaServerContentActivity;
import com.calnevia.upnp.service.cd.CDMusicArtist;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
@SuppressWarnings("UnusedDeclaration")
public class MusicArtistActivity extends BaseMediaServerContentActivity {

	private static final Logger logger = LoggerFactory.getLogger(MusicArtistActivity.class);


	public static void start(Activity fromActivity, String mediaServerUdn, String containerId) {
		// The generated subclass, not this class, is the one started, so the annotation-injected
		// code runs.
		BaseMediaServerContentActivity.start(MusicArtistActivity_.class, fromActivity, mediaServerUdn, containerId);
	}

	public static Intent createIntent(Activity fromActivity, String mediaServerUdn, String containerId) {
		return BaseMediaServerContentActivity.createIntent(MusicArtistActivity_.class, fromActivity, mediaServerUdn, containerId);
	}

	CDMusicArtist musicArtist;


	@Override
	protected boolean finishLoadingContainerMetaBG() {
		boolean result = false;

		// When the container has another type, this returns false and musicArtist stays unset;
		// getActivityTitle relies on this having returned true.
		if (getContainer().getCdContainer() instanceof CDMusicArtist) {
			musicArtist = (CDMusicArtist) getContainer().getCdContainer();
			result = true;
		} else {
			logger.warn("Container is not music artist. Container: " + getContainer().getCdContainer());
		}

		return result;
	}

	@Override
	protected String getActivityTitle() {
		return musicArtist.getTitle();
	}

	@Override
	protected Fragment getFragmentToShow() {
		// The fragment gets only the identifiers and looks the container up again itself.
		return MusicArtistDetailsFragment_.builder()
				.mediaServerUdn(getMediaServerUdn())
				.containerId(getContainerId())
				.build();
	}
}
