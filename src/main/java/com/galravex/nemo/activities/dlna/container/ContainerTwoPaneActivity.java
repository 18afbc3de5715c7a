/*
 * Shows a container beside its sibling folders. The activity takes the parent container's title
 * and hosts a ContainerTwoPaneFragment built from the same server UDN and container id. It tells
 * the base class that full container loading is not needed, because the fragment loads the list it
 * shows by itself.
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
public class ContainerTwoPaneActivity extends BaseMediaServerContentActivity {

    private static final Logger logger = LoggerFactory.getLogger(ContainerTwoPaneActivity.class);

    public static void start(Activity fromActivity, String mediaServerUdn, String containerId) {
        BaseMediaServerContentActivity.start(ContainerTwoPaneActivity_.class,
                fromActivity, mediaServerUdn, containerId);
    }

    public static Intent createIntent(Activity fromActivity, String mediaServerUdn,
            String containerId) {
        return BaseMediaServerContentActivity.createIntent(ContainerTwoPaneActivity_.class,
                fromActivity, mediaServerUdn, containerId);
    }

    @Override
    protected boolean finishLoadingContainerMetaBG() {
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return getParentContainer().getTitle();
    }

    @Override
    protected boolean isFullContainerLoadingNeeded() {
        return false;
    }

    @Override
    protected Fragment getFragmentToShow() {
        // The fragment gets only identifiers and resolves the server and the parent container
        // itself in loadData.
        return ContainerTwoPaneFragment_.builder()
                .mediaServerUdn(mediaServerUdn)
                .containerId(containerId)
                .build();
    }

}
