/*
 * Fills one music artist's details panel and nests a list of that artist's child containers.
 * fetchData looks the container up by UDN and id and keeps it, in artistContainer and
 * cdMusicArtist, only if it is a music artist. onDataFetched reads those two fields to set the
 * name and cover views, then places a multi-type containers fragment for the same UDN and id in
 * the child view group. getArtistImageUri picks the cover by falling back from the artist's own
 * best image to album and track art URIs, then to the best image resource of any album or track.
 */
package com.galravex.nemo.activities.dlna.artist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.activities.dlna.container.MultiTypeContainersFragment_;
import com.galravex.nemo.services.dlna.ImageResourceSelector;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.widget.image.LoadingImageView;
import com.calnevia.purelounge.R;
import com.calnevia.upnp.service.cd.CDAudioItem;
import com.calnevia.upnp.service.cd.CDMusicAlbum;
import com.calnevia.upnp.service.cd.CDMusicArtist;
import com.calnevia.upnp.service.cd.CDRes;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class MusicArtistDetailsFragment extends BaseLazyFragment {

	private static final Logger logger = LoggerFactory.getLogger(MusicArtistDetailsFragment.class);

	/**
	 * Same key strings as the arguments of MusicArtistsFragment.
	 */
	private static final String FARG_CONTAINER_ID = "ID";
	private static final String FARG_MEDIA_SERVER_UDN = "UDN";


	@FragmentArg(FARG_MEDIA_SERVER_UDN)
	String mediaServerUdn;

	@FragmentArg(FARG_CONTAINER_ID)
	String containerId;

	@Bean
	MediaServersCollection mediaServersCollection;

	@ViewById(resName = "artistDetailsArtistCover")
	LoadingImageView artistCoverImageView;

	@ViewById(resName = "artistDetailsArtistName")
	TextView artistNameTextView;


	@AfterViews
	void afterViews() {
		// The cover's parent and the title layout id are handed to the base class for tablet
		// alignment once views are bound.
		alignTitleToLeftEdgeOfCoverImageOnTablets((ViewGroup) artistCoverImageView.getParent(), R.id.titleLayout);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.actv_dlna_music_artist_details_fragment;
	}

	/**
	 * Set together in fetchData, so whenever cdMusicArtist is non-null artistContainer is too.
	 */
	MediaServerContainer artistContainer;
	CDMusicArtist cdMusicArtist;

	@Override
	protected void fetchData() {

		MediaServerContainer mediaServerContainer = mediaServersCollection.getMediaServerContainer(mediaServerUdn, containerId);
		// A missing container and a non-artist container are treated alike: both fields become
		// null.
		if (mediaServerContainer != null && mediaServerContainer.getCdContainer() instanceof CDMusicArtist) {
			this.artistContainer = mediaServerContainer;
			this.cdMusicArtist = (CDMusicArtist) mediaServerContainer.getCdContainer();
		} else {
			this.artistContainer = null;
			this.cdMusicArtist = null;
		}

	}

	@Override
	protected void onDataFetched() {
		initArtistInfo();

		// Added even when the artist lookup failed, since it depends only on the fragment
		// arguments.
		setFragment(MultiTypeContainersFragment_.builder()
				.mediaServerUdn(mediaServerUdn)
				.containerId(containerId)
				.build());
	}

	private void initArtistInfo() {
		// With no artist, the cover and name views are left as the layout set them.
		if (cdMusicArtist != null) {
			String artUri = getArtistImageUri();
			if (artUri != null && !artUri.isEmpty()) {
				artistCoverImageView.setLoadingImageUri(artUri);
			}

			String artistName = cdMusicArtist.getTitle();
			// Only a null title falls back to the creator; an empty title is shown as is.
			if (artistName == null) {
				artistName = cdMusicArtist.getCreator();
			}
			artistNameTextView.setText(artistName);
		}
	}

	/**
	 * Called only when cdMusicArtist is non-null, so artistContainer is non-null too.
	 */
	private String getArtistImageUri() {

		String artistArtUri = null;
		CDRes imageCDRes = ImageResourceSelector.selectBestImageResource(cdMusicArtist);

		//Artist is best
		if (imageCDRes != null) {
			artistArtUri = imageCDRes.getUrl();
		}
		if (artistArtUri != null && !artistArtUri.isEmpty()) {
			return artistArtUri;
		}

		//Best album art
		List<CDMusicAlbum> childrenMusicAlbums = artistContainer.getChildrenMusicAlbums();
		// The first album with a non-empty art URI wins, in list order; tracks are tried only if
		// no album has one.
		for (CDMusicAlbum childrenMusicAlbum : childrenMusicAlbums) {
			artistArtUri = childrenMusicAlbum.getAlbumArtURI();
			if (artistArtUri != null && !artistArtUri.isEmpty()) {
				return artistArtUri;
			}
		}

		//Best audio item art
		List<CDAudioItem> childrenAudioItems = artistContainer.getChildrenAudioItems();
		for (CDAudioItem childrenAudioItem : childrenAudioItems) {
			artistArtUri = childrenAudioItem.getAlbumArtURI();
			if (artistArtUri != null && !artistArtUri.isEmpty()) {
				return artistArtUri;
			}
		}

		//Any album art
		for (CDMusicAlbum childrenMusicAlbum : childrenMusicAlbums) {
			// A second pass over the same albums, now through their image resources rather than
			// the album art URI field.
			imageCDRes = ImageResourceSelector.selectBestImageResource(childrenMusicAlbum);
			if (imageCDRes != null) {
				artistArtUri = imageCDRes.getUrl();
			} else {
				artistArtUri = null;
			}
			if (artistArtUri != null && !artistArtUri.isEmpty()) {
				return artistArtUri;
			}
		}

		//Any audio item art
		for (CDAudioItem childrenAudioItem : childrenAudioItems) {
			// Last resort: the best image resource of each track, in list order.
			imageCDRes = ImageResourceSelector.selectBestImageResource(childrenAudioItem);
			if (imageCDRes != null) {
				artistArtUri = imageCDRes.getUrl();
			} else {
				artistArtUri = null;
			}
			if (artistArtUri != null && !artistArtUri.isEmpty()) {
				return artistArtUri;
			}
		}

		// Nothing usable anywhere; initArtistInfo then leaves the cover untouched.
		return null;
	}

	private void setFragment(Fragment fragment) {

		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace swaps out any fragment already in the view group, so calling this again does not
		// stack children.
		fragmentTransaction.replace(R.id.multitypeFragmentViewGroup, fragment).commit();
	}

}
