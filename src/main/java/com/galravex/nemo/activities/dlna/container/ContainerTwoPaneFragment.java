/*
 * Lists the sibling folders of one container on a media server and opens the one chosen. loadData
 * finds the server by UDN, asks it for the parent of containerId and returns that parent's plain
 * child containers. The list is cached in siblingsContainers so getSelectionAfterLoad can
 * preselect the row for containerId. For a picked row, the full MediaServerContainer is loaded,
 * and ContainerUIViewSelectionService then supplies either a details fragment or, through
 * startDetailsActivity, an activity intent.
 */
package com.galravex.nemo.activities.dlna.container;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.galravex.nemo.activities.common.TwoPaneFragment;
import com.galravex.nemo.activities.common.TwoPaneWithBGDecisionFragment;
import com.galravex.nemo.services.dlna.MediaServer;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.services.onmydevices.ContainerUIViewSelectionService;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.calnevia.upnp.service.cd.CDContainer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class ContainerTwoPaneFragment
        extends TwoPaneWithBGDecisionFragment<CDContainer, MediaServerContainer> {

    private static final Logger logger = LoggerFactory.getLogger(ContainerTwoPaneFragment.class);

    private static final String FARG_MEDIA_SERVER_UDN = "UDN";
    private static final String FARG_CONTAINER_ID = "ID";

    @Bean
    MediaServersCollection mediaServersCollection;
    @Bean
    ContainerUIViewSelectionService containerUIViewSelectionService;

    @FragmentArg(FARG_MEDIA_SERVER_UDN)
    String mediaServerUdn;
    @FragmentArg(FARG_CONTAINER_ID)
    String containerId;

    /**
     * Holds the last sibling list found by loadData. It is overwritten only when a parent
     * container is found, and it stays null until the first successful load.
     */
    List<CDContainer> siblingsContainers = null;

    @Override
    protected ArrayAdapter<CDContainer> createAdapter() {
        // Each row shows the container title, which is also used as the accessibility content
        // description.
        return new NemoListAdapter<CDContainer>(getActivity(),
                NemoListAdapter.Configuration.getNew(), new ListDataMapper<CDContainer>() {

                    @Override
                    public void fillRowData(RowData rowData, CDContainer cdContainer) {
                        rowData.title = cdContainer.getTitle();
                        rowData.contentDescription = rowData.title;
                    }

                });
    }

    @Override
    protected List<CDContainer> loadData() {
        List<CDContainer> siblingsContainers = null;

        MediaServer mediaServer = mediaServersCollection.findMediaServer(mediaServerUdn);
        if (mediaServer != null) {
            String parentContainerId = mediaServer.getParentContainerId(containerId);
            MediaServerContainer parentContainer = mediaServer.getContainer(parentContainerId);
            if (parentContainer != null) {
                siblingsContainers = parentContainer.getChildrenPlainContainers();
                this.siblingsContainers = siblingsContainers;
            }
        }

        // Null when the server is unknown or the parent container cannot be loaded.
        return siblingsContainers;
    }

    @Override
    protected int getSelectionAfterLoad() {
        // Returns -1 when containerId is not among the cached siblings or when nothing has been
        // cached yet.
        return findContainerIndex(siblingsContainers, containerId);
    }

    @Override
    protected MediaServerContainer loadDataNeededToChooseFragment(int position, CDContainer item) {
        // Fetches the complete container by id, so the view selection service can inspect it
        // before it picks a fragment.
        return mediaServersCollection.getMediaServerContainer(mediaServerUdn, item.getId());
    }

    @Override
    protected Fragment getDetailsFragment(int position, CDContainer item,
            MediaServerContainer loadedContainer) {
        // Null when the container could not be loaded from this server.
        return loadedContainer == null
                ? null
                : containerUIViewSelectionService.getDetailsFragmentForContainer(loadedContainer);
    }

    @Override
    protected void startDetailsActivity(int position, CDContainer item) {
        Intent intent = containerUIViewSelectionService.getDetailsActivityIntentForContainer(
                getActivity(), mediaServerUdn, item);
        // No intent means the selection service has no screen for this container, so only a
        // warning is logged.
        if (intent == null) {
            logger.warn("Cannot open detail activity for container: id={}  name={}", item.getId(),
                    item.getTitle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * Linear search by id. For siblings with ids a, b and c and a containerId of b, it returns 1;
     * a null containerId never matches and gives -1.
     */
    private int findContainerIndex(List<CDContainer> siblingsContainers, String containerId) {
        if (siblingsContainers != null) {
            for (int i = 0; i < siblingsContainers.size(); i++) {
                CDContainer cdContainer = siblingsContainers.get(i);
                if (cdContainer.getId().equals(containerId)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity receives selection callbacks only between onAttach and onDetach, and
        // only if it implements the listener interface.
        if (activity instanceof TwoPaneFragment.SelectedItemChangeListener) {
            setSelectedItemChangeListener((TwoPaneFragment.SelectedItemChangeListener) activity);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        removeSelectedItemChangeListener();
    }

}
