/*
 * Shows a media server container's albums in an endless grid loaded one page at a time. The
 * adapter asks the PageableDataLoader for each page number; the loader finds the container once
 * and then fetches that page of child albums. After each page is fetched, a background task fills
 * in image URLs for those albums without delaying the page. Row content and clicks both go through
 * the same MusicAlbumListInteractions, so a tap opens the album's details screen.
 */
package com.galravex.nemo.activities.dlna.albums;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.dlna.BaseMediaServerContainersFragment;
import com.galravex.nemo.services.dlna.MediaServer;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.util.imageurlsloader.dlna.MediaServerAlbumImageUrlsLoader;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessGridAdapter;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.OnObjectItemClickListener;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.upnp.service.cd.CDMusicAlbum;

import java.util.List;

@EFragment(resName = "frag_fullscreen_grid")
public class MusicAlbumsFragment extends BaseMediaServerContainersFragment {

     /**
      * Each call to loadData asks the container for at most 100 albums, and the same size is given
      * to the adapter.
      */
     private static int PAGE_SIZE = 100;

    @FragmentArg(FARG_MEDIA_SERVER_UDN)
    String mediaServerUdn;

    @FragmentArg(FARG_CONTAINER_ID)
    String containerId;

    @Bean
    MediaServersCollection mediaServersCollection;

    @ViewById
    GridWithLoadingView itemsView;

    /**
     * Found on the first page load and reused for later pages.
     */
    MediaServerContainer mediaServerContainer = null;

    @AfterViews
    protected void afterViews() {
        
        final MusicAlbumListInteractions interactions =
                new MusicAlbumListInteractions(getActivity(), mediaServerUdn);

        NemoEndlessGridAdapter<CDMusicAlbum> musicAlbumsEndlessGridAdapter =
                new NemoEndlessGridAdapter<>(getActivity(),
                        NemoGridAdapter.Configuration.getNew().setMinNumOfItems(0),
                        interactions,
                        new PageableDataLoader<CDMusicAlbum>() {

                            @Override
                            public List<CDMusicAlbum> loadData(int pageNo) {
                                // Looked up only while still null, so a failed lookup is retried
                                // on the next page request.
                                if (mediaServerContainer == null) {
                                    mediaServerContainer = mediaServersCollection
                                            .getMediaServerContainer(mediaServerUdn, containerId);
                                }

                                // Stays null when the container cannot be found, and that null is
                                // returned as the page.
                                List<CDMusicAlbum> musicalbums = null;

                                if (mediaServerContainer != null) {
                                    musicalbums = mediaServerContainer.getChildrenMusicAlbumsPage(pageNo, PAGE_SIZE);
                                }
                                // Queued rather than awaited, so the page is returned before the
                                // image URLs are loaded.
                                loadImageUrlsForAlbums(musicalbums);
                                return musicalbums;
                            }

                        }, PAGE_SIZE);

        itemsView.setAdapter(musicAlbumsEndlessGridAdapter);
        // Uses the same interactions object as the adapter, so a tapped album opens
        // MusicAlbumActivity for this server.
        itemsView.setOnItemClickListener(new OnObjectItemClickListener<CDMusicAlbum>(interactions));
    }

    /**
     * Each call queues a separate background task that finds the server by UDN and loads image
     * URLs for the given albums.
     */
    public void loadImageUrlsForAlbums(final List<CDMusicAlbum> childrenMusicAlbums) {
        BackgroundExecutor
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        MediaServer mediaServer = mediaServersCollection.findMediaServer(mediaServerUdn);
                        new MediaServerAlbumImageUrlsLoader(mediaServer)
                                .loadForAlbums(childrenMusicAlbums);
                    }
                });
    }
}
