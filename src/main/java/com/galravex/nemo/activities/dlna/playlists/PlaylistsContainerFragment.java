/*
 * Lists the playlists inside one media-server container as a grid that combines four cover images
 * per cell. In afterViews it builds one cover-URL loader for the server and shares it between the
 * background data loader and the row interactions. The background step fetches the container's
 * child playlists and asks the loader for their covers before returning the list to the grid
 * handler.
 */
package com.galravex.nemo.activities.dlna.playlists;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.services.dlna.MediaServer;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.util.imageurlsloader.dlna.MediaServerPlaylistsContainerImageUrlsLoader;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.NemoGridHandler;
import com.melsavia.android.widget.list.DataLoader;
import com.calnevia.upnp.service.cd.CDPlaylistContainer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Fragment showing all playlists of a media server container in a grid. */
@EFragment(resName = "frag_fullscreen_grid")
public class PlaylistsContainerFragment extends BaseNemoFragment {

    private static final Logger logger = LoggerFactory.getLogger(PlaylistsContainerFragment.class);

    /**
     * Bundle keys for the server UDN and container id fragment arguments.
     */
    private static final String FARG_MEDIA_SERVER_UDN = "UDN";
    private static final String FARG_CONTAINER_ID = "ID";

    @Bean
    MediaServersCollection mediaServersCollection;

    @FragmentArg(FARG_MEDIA_SERVER_UDN)
    String mediaServerUdn;

    @FragmentArg(FARG_CONTAINER_ID)
    String containerId;

    @ViewById
    GridWithLoadingView itemsView;

    @AfterViews
    protected void afterViews() {

        // The same loader instance is passed to both the interactions and the background step, so
        // loading and row filling use one loader.
        MediaServer activeMediaServer = mediaServersCollection.findMediaServer(mediaServerUdn);
        final MediaServerPlaylistsContainerImageUrlsLoader playlistsContainerImageUrlsLoader = new MediaServerPlaylistsContainerImageUrlsLoader(activeMediaServer);

        // A minimum item count of 0 lets the grid show exactly what was loaded, and
        // setCombineFourImages asks for four-image cells.
        final NemoGridHandler<CDPlaylistContainer> playlistsGridHandler = NemoGridHandler.getInstance(itemsView,
                NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0).setCombineFourImages(),
                new PlaylistsContainerListInteractions(getActivity(), mediaServerUdn, playlistsContainerImageUrlsLoader));

        playlistsGridHandler.loadDataInBackground(new DataLoader<CDPlaylistContainer>() {

            @Override
            public List<CDPlaylistContainer> loadData() {
                MediaServerContainer container = mediaServersCollection.getMediaServerContainer(mediaServerUdn, containerId);
                // When the container cannot be found, null is passed both to the cover loader and
                // to the grid handler.
                List<CDPlaylistContainer> playlists = container != null
                        ? container.getChildrenPlaylistContainers()
                        : null;

                // Runs inside the background load, so covers are requested before the list is
                // returned for display.
                playlistsContainerImageUrlsLoader.loadForPlaylists(playlists);

                return playlists;
            }
        });
    }
}
