/*
 * Shows one music album from a media server as a screen. The static helpers build the launch
 * through the shared base activity, passing the server UDN and container ID. Once the base class
 * has loaded the container, finishLoadingContainerMetaBG decides whether it is really an album and
 * keeps it for the title. The visible content is a details fragment given the same two IDs.
 */
package com.galravex.nemo.activities.dlna.album;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.dlna.common.BaseMediaServerContentActivity;
import com.calnevia.upnp.service.cd.CDMusicAlbum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class MusicAlbumActivity extends BaseMediaServerContentActivity {

    private static final Logger logger = LoggerFactory.getLogger(MusicAlbumActivity.class);

    /**
     * Starts MusicAlbumActivity_ through the base helper, so the launch carries the same server
     * UDN and container ID that createIntent would put in its Intent.
     */
    public static void start(Activity fromActivity, String mediaServerUdn, String containerId) {
        BaseMediaServerContentActivity.start(MusicAlbumActivity_.class, fromActivity, mediaServerUdn, containerId);
    }
    
    public static Intent createIntent(Activity fromActivity, String mediaServerUdn, String containerId) {
        return BaseMediaServerContentActivity.createIntent(MusicAlbumActivity_.class, fromActivity, mediaServerUdn, containerId);
    }

    CDMusicAlbum musicAlbum;

    /**
     * Succeeds only when the loaded container's content-directory object is a CDMusicAlbum; any
     * other type is logged and reported as a failure.
     */
    @Override
    protected boolean finishLoadingContainerMetaBG() {
        boolean result;
        if (getContainer().getCdContainer() instanceof CDMusicAlbum) {
            musicAlbum = (CDMusicAlbum)getContainer().getCdContainer();
            result = true;
        } else {
            logger.warn("Container is not music album. Container: " + getContainer().getCdContainer());
            result = false;
        }
        return result;
    }

    @Override
    protected String getActivityTitle() {
        // Depends on musicAlbum having been set by a successful finishLoadingContainerMetaBG.
        return musicAlbum.getTitle();
    }

    @Override
    protected Fragment getFragmentToShow() {
        return MusicAlbumDetailsFragment_.builder()
                .mediaServerUdn(getMediaServerUdn())
                .containerId(getContainerId()).build();
    }
}
