/*
 * Shows all child folders of one media-server container in a full-screen endless list that loads
 * them in pages of PAGE_SIZE. Once the views are bound, afterViews wires a list handler to a page
 * loader and to click interactions. The loader looks up the container on its first call and keeps
 * it in mediaServerContainer for later pages.
 */
package com.galravex.nemo.activities.dlna.container;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.dlna.BaseMediaServerContainersFragment;
import com.galravex.nemo.activities.dlna.common.PlainContainersListInteractions;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection;
import com.galravex.nemo.services.onmydevices.ContainerUIViewSelectionService;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessListHandler;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.melsavia.android.widget.list.OnObjectItemClickListener;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.calnevia.upnp.service.cd.CDContainer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(resName = "frag_static_fullscreen_list")
public class PlainContainersFragment extends BaseMediaServerContainersFragment {
  private final static Logger logger = LoggerFactory.getLogger(PlainContainersFragment.class);

  /**
   * One value serves both as the size of each page request and as the page size given to the list
   * handler, so the two stay in step.
   */
  private static int PAGE_SIZE = 100;

  @ViewById
  ListWithLoadingView listView;

  @FragmentArg("ID")
  String containerId;

  @FragmentArg("UDN")
  String mediaServerUdn;

  @Bean
  ContainerUIViewSelectionService containerUIViewSelectionService;

  /**
   * Left null until the first loadData call; while the lookup returns null it is retried on each
   * page request.
   */
  MediaServerContainer mediaServerContainer = null;

  @Bean
  MediaServersCollection mediaServersCollection;

  @AfterViews
  protected void afterViews() {
    PlainContainersListInteractions interactions = new PlainContainersListInteractions(getActivity(), mediaServerUdn, containerUIViewSelectionService);
    NemoEndlessListHandler.getInstance(getActivity(), listView, NemoListAdapter.Configuration.getNew(),
        interactions, new PageableDataLoader<CDContainer>() {
          @Override
          public List<CDContainer> loadData(int pageNo) {
            if (mediaServerContainer == null) {
              mediaServerContainer = mediaServersCollection.getMediaServerContainer(mediaServerUdn, containerId);
            }
            // With no container the loader returns null instead of a page.
            return mediaServerContainer != null ? mediaServerContainer.getChildrenPlainContainersPage(pageNo, PAGE_SIZE) : null;
          }
        }, new OnObjectItemClickListener(interactions), PAGE_SIZE).init();
  }

}
