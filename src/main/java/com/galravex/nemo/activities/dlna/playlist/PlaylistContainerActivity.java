/*
 * Opens one media-server playlist as its own screen and confirms that the loaded container really
 * is a playlist. The static start and createIntent helpers pass the server UDN and container id on
 * to the base activity. The base activity calls finishLoadingContainerMetaBG to keep the typed
 * playlist, and getActivityTitle reads from it. getFragmentToShow builds the details fragment with
 * the same two ids, and that fragment loads the content again itself.
 */
package com.galravex.nemo.activities.dlna.playlist;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.dlna.common.BaseMediaServerContentActivity;
import com.calnevia.upnp.service.cd.CDPlaylistContainer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class PlaylistContainerActivity extends BaseMediaServerContentActivity {

    private static final Logger logger = LoggerFactory.getLogger(PlaylistContainerActivity.class);

    CDPlaylistContainer playlistContainer;

    /**
     * Delegates to the base class with the AndroidAnnotations subclass PlaylistContainerActivity_,
     * so the started screen has its injections applied.
     */
    public static void start(Activity fromActivity, String mediaServerUdn, String containerId) {
        BaseMediaServerContentActivity.start(PlaylistContainerActivity_.class, fromActivity, mediaServerUdn, containerId);
    }

    public static Intent createIntent(Activity fromActivity, String mediaServerUdn, String containerId) {
        return BaseMediaServerContentActivity.createIntent(PlaylistContainerActivity_.class, fromActivity, mediaServerUdn, containerId);
    }

    @Override
    protected boolean finishLoadingContainerMetaBG() {

        boolean result;
        // Any other container type returns false and leaves playlistContainer null.
        if (getContainer().getCdContainer() instanceof CDPlaylistContainer) {
            playlistContainer = (CDPlaylistContainer)getContainer().getCdContainer();
            result = true;
        } else {
            logger.warn("Container is not playlist. Container: " + getContainer().getCdContainer());
            result = false;
        }

        return result;
    }

    @Override
    protected String getActivityTitle() {
        // Depends on finishLoadingContainerMetaBG having stored the playlist; before that, or
        // after it returned false, the field is null.
        return playlistContainer.getTitle();
    }

    @Override
    protected Fragment getFragmentToShow() {
        return PlaylistContainerDetailsFragment_.builder()
                .mediaServerUdn(getMediaServerUdn())
                .containerId(getContainerId())
                .build();
    }

}
