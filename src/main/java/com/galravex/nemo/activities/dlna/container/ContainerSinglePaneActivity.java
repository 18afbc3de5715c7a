/*
 * Opens one media-server container as a full-screen activity. Its title is the container's own
 * title, and its body is the details fragment that ContainerUIViewSelectionService picks for that
 * container.
 */
package com.galravex.nemo.activities.dlna.container;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.dlna.common.BaseMediaServerContentActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class ContainerSinglePaneActivity extends BaseMediaServerContentActivity {

    private static final Logger logger = LoggerFactory.getLogger(ContainerSinglePaneActivity.class);

    public static void start(Activity fromActivity, String mediaServerUdn, String containerId) {
        // Both helpers pass ContainerSinglePaneActivity_ rather than this class, because that
        // underscore subclass is the one AndroidAnnotations equips with the @EActivity behaviour.
        BaseMediaServerContentActivity.start(ContainerSinglePaneActivity_.class,
                fromActivity, mediaServerUdn, containerId);
    }

    public static Intent createIntent(Activity fromActivity, String mediaServerUdn,
            String containerId) {
        return BaseMediaServerContentActivity.createIntent(ContainerSinglePaneActivity_.class,
                fromActivity, mediaServerUdn, containerId);
    }

    @Override
    protected boolean finishLoadingContainerMetaBG() {
        return true;
    }

    @Override
    protected String getActivityTitle() {
        // Uses the loaded container itself, unlike the two-pane variant, which takes its title
        // from the parent container.
        return getContainer().getTitle();
    }

    @Override
    protected Fragment getFragmentToShow() {
        return containerUIViewSelectionService.getDetailsFragmentForContainer(getContainer());
    }

}
