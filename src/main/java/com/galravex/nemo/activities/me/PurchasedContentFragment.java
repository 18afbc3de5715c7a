/*
 * Lists the user's purchased tracks and plays them on tap. fetchData stores the tracks from
 * MeService in a field, and onDataFetched builds the list from that field with a track context
 * menu and a click handler. A tap queues the whole purchased list and starts playback at the
 * tapped track.
 */
package com.galravex.nemo.activities.me;

import android.app.Activity;
import android.view.View;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.services.MeService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.galravex.nemo.widget.PurchasedContentListAdapter;
import com.galravex.nemo.widget.contextmenu.track.TrackContextMenuHandler;
import com.melsavia.android.widget.list.ListAdapterView;
import com.calnevia.purelounge.R;

import java.util.List;

@EFragment
public class PurchasedContentFragment extends BaseLazyFragment {

  @ViewById
  ListWithLoadingView listView;
  @Bean
  MeService meService;
  @Bean
  FavouritesService favouritesService;
  @Bean
  APIService apiService;
  @Bean
  UserService userService;
  @Bean
  PureMusicService pureMusicService;
  @Bean
  NowPlayingService nowPlayingService;

  /**
   * Shared by fetchData and onDataFetched, and reused by the click handler as the play queue.
   */
  List<Track> tracks;

  @Override
  protected int getLayoutId() {
    return R.layout.actv_me_purchased_content_fragment;
  }

  @Override
  protected void fetchData() {
    tracks = meService.getPurchasedTracks();
  }

  @Override
  protected void onDataFetched() {
    Activity activity = getActivity();
    // getActivity returns null once the fragment is detached, in which case the fetched tracks are
    // not shown.
    if (activity != null) {
      TrackContextMenuHandler trackContextMenuHandler = new TrackContextMenuHandler(getSherlockActivity(), favouritesService, apiService, userService,
          pureMusicService, true);
      PurchasedContentListAdapter adapter = new PurchasedContentListAdapter(activity, trackContextMenuHandler);
      // The adapter shows the same list that the click handler later queues.
      adapter.updateData(tracks);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(ListAdapterView adapterView, View view, int position, long id) {
          // The clicked track is taken from the adapter and the full tracks list becomes the queue
          // starting at it, so tapping the third of five purchases plays it with all five queued.
          Track track = (Track) adapterView.getAdapter().getItem(position);
          nowPlayingService.setMediaItemsToPlay(PMTrackMediaItem.getMediaItemsList(tracks), new PMTrackMediaItem(track),
              ContainerInfo.createPureMusicEmptyContainer());
          NowPlayingActivity.startIfPhoneUi(getSherlockActivity());
        }
      });
    }
  }
}
